package com.nokia.em.bts.common.quicklychange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

/**
 * Changing parameters quickly (quicklychange): the model of the dialog takes the site's SCF and registers with
 * the configuration change receiver and the SCF receiver, both of which run in the base-station manager's runtime
 * (ManagerRuntime; see BtsManagerLifecycleTest). The model is built and the SCF receiver's deliveries reach it:
 * a failed SCF transfer is reported to the model under the file's name. No action or subclass in any part makes
 * the model with an SCF bean, and a bean over the site's RAML metadata cannot be built (ManagerCommissioningTest),
 * so no parameter is edited or sent here.
 */
public class ParameterQuicklyChangeTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void theModelRegistersWithTheReceivers() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        // Both receivers must be services of the deployed runtime, because the model registers
        // with them when it is built.
        assertNotNull(PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class));
        SCFReceiver receiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        List<String> failed = new CopyOnWriteArrayList<String>();
        // With both arguments null the model is built without an SCF bean; only the overridden
        // delivery callback is watched.
        new ParameterQuicklyChangeModel(null, null) {
            @Override
            public void scfDeliveryFailed(String fileId) {
                failed.add(fileId);
            }
        };
        // The failure is handed on under the file's name without its directory:
        // "/ram/SCF_site.xml" reaches the model as "SCF_site.xml".
        receiver.fileTransferFailed("/ram/SCF_site.xml");
        assertEquals(Arrays.asList("SCF_site.xml"), failed);
    }
}
