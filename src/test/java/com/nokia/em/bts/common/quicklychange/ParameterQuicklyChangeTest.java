package com.nokia.em.bts.common.quicklychange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;

import org.junit.After;
import org.junit.Test;

/**
 * Changing parameters quickly (quicklychange): the model of the dialog takes the site's SCF and registers with
 * the configuration change receiver and the SCF receiver. In the base-station manager's runtime (ManagerRuntime)
 * neither runs: the SCF receiver stops at SupportedSCFTypes' bundle (see BtsManagerLifecycleTest) and the
 * configuration change receiver's start looks it up, so the model stops where it registers
 * (ParameterQuicklyChangeModel:56), before any parameter can be edited or sent.
 */
public class ParameterQuicklyChangeTest {

    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void theModelNeedsTheConfigurationChangeReceiver() throws Exception {
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService", "SCFReceiver",
                "ConfigurationChangeReceiver");
        assertNull(PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class));
        try {
            new ParameterQuicklyChangeModel(null, null);
            fail("the model registered");
        } catch (NullPointerException e) {
            StackTraceElement at = e.getStackTrace()[0];
            assertEquals(ParameterQuicklyChangeModel.class.getName(), at.getClassName());
            assertEquals(56, at.getLineNumber());
        }
    }
}
