package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.gui.nora.commissioning.controller.SendParametersController;
import com.nokia.em.bts.gui.nora.core.UltraBTSApplication;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.bts.gui.nora.factory.IncompatibleFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.state.Mode;

import org.junit.After;
import org.junit.Test;

/**
 * The Ultra site manager's application (com.nokia.em.bts.gui.nora.core.UltraBTSApplication, a BTSApplication)
 * through the framework's lifecycle with its conf.xml (see ManagerRuntime), and its mode changes. Left out, besides
 * PAlarmViewService, which BtsManagerLifecycleTest leaves out too: two services whose start fails before any site is read (the
 * framework starts the services before the application): UltraSCFReceiver (gui.common.scf.SCFReceiver.start asks
 * the HW model service for a site it has not got, NullPointerException at SCFReceiver.java:80) and UltraSiteInfoData
 * (its FrequencyHistoryReceiver asks for the site model, FrequencyHistoryReceiver.java:62).
 */
public class UltraBtsManagerLifecycleTest {

    /**
     * JUnit runs this even when the test fails, so the next test's deploy never meets this test's
     * runtime.
     */
    @After
    public void cleanUp() {
        ManagerRuntime.close();
    }

    /**
     * startUp adds the Ultra objects and the application to the runtime before the common start; the connect stops
     * as the base-station manager's does (IpRules' hidden strings). The factories are those of the Ultra
     * FactoryBuilder.properties, and both can be made: a mode change needs a new factory only to or from
     * incompatible (BTSApplication.shouldCreateNewBTSFactoryAtReconnect, against the current factory's mode).
     */
    @Test
    public void startsConnectsChangesModesAndShutsDown() throws Exception {
        // These three services are left out of the deploy (see the class comment). With them in,
        // their starts fail before the application starts.
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/gui/nora/core/conf.xml", "PAlarmViewService",
                "UltraSCFReceiver", "UltraSiteInfoData");
        assertTrue(app instanceof UltraBTSApplication);
        ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        assertEquals(ApplicationStatus.READY, registry.getApplicationStatus(app));
        assertTrue(PoseidonRuntime.getRuntime().getObjects(UltraBTSApplication.class).contains(app));
        // Exactly one controller, so startUp adds the Ultra objects once and not again in the
        // common start.
        assertEquals(1, PoseidonRuntime.getRuntime().getObjects(SendParametersController.class).size());
        Session session = (Session) app.getCurrentSession();
        assertTrue(PoseidonRuntime.getRuntime().getObjects(Session.class).contains(session));

        // The argument names the frame the connect should stop at. The returned trace must show
        // that the stop comes from IpRules' static initializer and not from the socket itself.
        String connect = ManagerRuntime.connect("HttpImpl.createSocket");
        assertNotNull("the connect did not reach the socket", connect);
        assertTrue(connect, connect.contains("IpRules.<clinit>(IpRules.java:14)"));
        // The connection data is set before the stop, but the session never becomes connected.
        assertEquals("127.0.0.1", session.getConnectionData().getAddress());
        assertFalse(session.isCurrentlyConnected());

        FactoryBuilder builder = ManagerRuntime.factoryBuilder(app);
        builder.createNewFactory();
        assertTrue(builder.getFactory() instanceof GeneralFactory);
        // The session must hold the current factory before each mode check, because
        // shouldCreateNewBTSFactoryAtReconnect compares the mode against that factory's mode.
        session.setCurrentFactory(builder.getFactory());
        app.setMode(Mode.REDUCED_COMPATIBLE);
        assertFalse("a new factory between compatible modes", app.shouldCreateNewBTSFactoryAtReconnect());
        // Only the change to incompatible asks for a new factory. The builder then makes an
        // IncompatibleFactory whose mode is INCOMPATIBLE.
        app.setMode(Mode.INCOMPATIBLE);
        assertTrue("no new factory to incompatible", app.shouldCreateNewBTSFactoryAtReconnect());
        builder.createNewFactory();
        assertTrue(builder.getFactory() instanceof IncompatibleFactory);
        assertEquals(Mode.INCOMPATIBLE, builder.getFactory().getMode());
        session.setCurrentFactory(builder.getFactory());
        // Once the session holds the incompatible factory, staying incompatible needs none, and
        // leaving it needs one again.
        assertFalse(app.shouldCreateNewBTSFactoryAtReconnect());
        app.setMode(Mode.FULLY_COMPATIBLE);
        assertTrue("no new factory from incompatible", app.shouldCreateNewBTSFactoryAtReconnect());

        // Closing takes the application back to IDLE and leaves no BTSCloseDataProvider in the
        // runtime.
        LifecycleManager.getInstance().closeApplication(app);
        assertEquals(ApplicationStatus.IDLE, registry.getApplicationStatus(app));
        assertTrue(PoseidonRuntime.getRuntime().getObjects(BTSCloseDataProvider.class).isEmpty());
    }
}
