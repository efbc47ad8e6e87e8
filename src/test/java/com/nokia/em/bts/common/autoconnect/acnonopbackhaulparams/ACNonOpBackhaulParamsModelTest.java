package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.action.impl.ACNonOpBackhaulParamsAction;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsEnum;

import java.security.InvalidParameterException;
import java.util.EnumMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Autoconnection (autoconnect): the non operator-owned backhaul parameters' model sends the user's parameters
 * through the scenario manager on the managers' connection (the base-station stand-in) and hands the result to its
 * listeners (the dialog's controller and view in the program); it refuses to send no parameters at all. Both in
 * the base-station manager's runtime (ManagerRuntime). The dialog that ACNonOpBackhaulParamsAction opens stops
 * while it builds its CMP URL link, at HyperlinkButton's hidden strings (HyperlinkButton.&lt;clinit&gt;:267).
 */
public class ACNonOpBackhaulParamsModelTest {

    @BeforeClass
    public static void deploy() throws Exception {
        // One runtime serves the whole class and is closed once in cleanUp. PAlarmViewService is
        // left out, as in the other manager tests.
        ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
    }

    @AfterClass
    public static void cleanUp() {
        ManagerRuntime.close();
    }

    @Test
    public void sentParametersReachTheListenersAndNoneAreRefused() throws Exception {
        Heard heard = new Heard();
        // Only two of the enum's parameters are set; the others are absent from the bean.
        Map<ACNonOpBackhaulParamsEnum, String> params = new EnumMap<ACNonOpBackhaulParamsEnum, String>(ACNonOpBackhaulParamsEnum.class);
        params.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN, "ioms.example");
        params.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT, "8080");
        try (StandInConnection bts = new StandInConnection()) {
            ManagerBundle.updateConnection(bts.connection());
            ACNonOpBackhaulParamsModel model = new ACNonOpBackhaulParamsModel();
            model.addACNonOpBackhaulParamsModelListener(heard.listener(ACNonOpBackhaulParamsModelListener.class));
            model.updateBackhaulParamsToBTS(new ACNonOpBackhaulParamsBean(params));
            assertTrue(heard.next().startsWith("acNonOpBackhaulParamsUpdateSuccessful"));
            // The bean handed to the listener carries the FQDN that was sent.
            assertEquals("ioms.example", ((ACNonOpBackhaulParamsBean) heard.argument(0)).getPrimaryiOMSFQDN());
            assertTrue(model.isBeanAvailable());

            try {
                // A null bean is refused with InvalidParameterException before anything is sent,
                // and the message is checked word for word.
                model.updateBackhaulParamsToBTS(null);
                fail("no parameters were sent");
            } catch (InvalidParameterException e) {
                assertEquals("Bean must not be null", e.getMessage());
            }
        }
    }

    @Test
    public void theDialogStopsAtItsLink() throws Exception {
        try {
            // ExceptionInInitializerError comes only from the first initialization of a class in
            // the JVM. If HyperlinkButton was already initialized by an earlier test, this call
            // gets NoClassDefFoundError instead and the test fails.
            new ACNonOpBackhaulParamsAction().getExecutable();
            fail("the dialog was built");
        } catch (ExceptionInInitializerError e) {
            String trace = ManagerRuntime.trace(e);
            assertTrue(trace, trace.contains("HyperlinkButton.<clinit>(HyperlinkButton.java:267)"));
            assertTrue(trace, trace.contains("ACNonOpBackhaulParamsView.initCMPURL"));
        }
    }
}
