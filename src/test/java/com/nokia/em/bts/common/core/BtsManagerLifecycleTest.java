package com.nokia.em.bts.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.state.Mode;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The base-station manager's application (com.nokia.em.bts.common.core.BTSApplication) through the framework's
 * lifecycle with its conf.xml (see ManagerRuntime). One of its plug-ins is left out: PAlarmViewService (its view
 * stops at the hidden strings of PTableCellRenderer.<clinit>, as in TrsManagerLifecycleTest). Its sibling
 * com.nokia.em.bts.gui.common.core.BTSApplication is this class again under another name and is not built
 * (021_em/src/other/java).
 */
public class BtsManagerLifecycleTest {

    @After
    public void cleanUp() {
        // Closing after each test gives the next deploy a fresh runtime.
        ManagerRuntime.close();
    }

    /**
     * The application starts with the rest of its configuration (the SCF receiver's SupportedSCFTypes reads its
     * file type and name prefixes from the manager's Commissioning bundle, which the i18n property loads first):
     * the settings, the session (a
     * state holder, in the runtime with the snapshot manager and the close data provider); the "started" event that
     * startUp posts stops on the event thread where the event view loads component.module.Tools, whose scaled font
     * asks the look and feel for a font under a hidden name (CustomMetalLookAndFeel.getBaseFontSize, line 369). The
     * connect that the launcher asks for makes the session's connection data from the launcher's command line
     * (quotes taken off) and stops, as CoreAssetTest shows, before the socket: HttpImpl.createSocket loads IpRules,
     * whose hidden strings fail (IpRules.java:14). A switch to incompatible needs a new factory, and the
     * incompatible one of FactoryBuilder.properties stops at its hidden strings (IncompatibleFDSWFactory.java:45).
     * shutDown closes the session and takes the close data provider out of the runtime.
     */
    @Test
    public void startsConnectsToTheLaunchersAddressAndShutsDown() throws Exception {
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        assertEquals(ApplicationStatus.READY, registry.getApplicationStatus(app));
        assertTrue(app.isInitialized());
        // the manager type is the element type that the launcher starts it for: its feature flags are read by it
        assertEquals("BTS", PoseidonRuntime.getRuntime().getRuntimeProperty("manageType"));
        // The flag reads false even with true as the default, so the setting is present in the
        // settings.
        assertFalse(app.getBTSSettings().get(FlagManager.LTE1701_SUPPORTED, true));
        Session session = (Session) app.getCurrentSession();
        assertTrue(PoseidonRuntime.getRuntime().getObjects(Session.class).contains(session));
        assertEquals(1, PoseidonRuntime.getRuntime().getObjects(BTSCloseDataProvider.class).size());
        // The empty task waits until the event thread has run what was queued before it, including
        // the started event that startUp posted, so its failure is recorded before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        String event = ManagerRuntime.failure("StaticInfo.addEvent");
        assertNotNull("the started event reached the event view", event);
        assertTrue(event, event.contains("Tools.<clinit>") && event.contains("CustomMetalLookAndFeel.getBaseFontSize(CustomMetalLookAndFeel.java:369)"));

        // Returns the failure trace at HttpImpl.createSocket, or null when the connect never got
        // that far.
        String connect = ManagerRuntime.connect("HttpImpl.createSocket");
        assertNotNull("the connect did not reach the socket", connect);
        assertTrue(connect, connect.contains("IpRules.<clinit>(IpRules.java:14)"));
        assertEquals("admin", session.getConnectionData().getUsername());
        assertEquals("secret", new String(session.getConnectionData().getPassword()));
        assertEquals("127.0.0.1", session.getConnectionData().getAddress());
        // The socket was never made, so the session is not connected.
        assertFalse(session.isCurrentlyConnected());

        FactoryBuilder builder = ManagerRuntime.factoryBuilder(app);
        // In the normal mode the first factory is the connected module factory.
        builder.createNewFactory();
        assertTrue(builder.getFactory() instanceof ModuleBTSFactoryConnected);
        // The current factory is set before the switch to INCOMPATIBLE; after the switch the
        // application asks for a new factory at reconnect.
        session.setCurrentFactory(builder.getFactory());
        app.setMode(Mode.INCOMPATIBLE);
        assertTrue(app.shouldCreateNewBTSFactoryAtReconnect());
        try {
            // ExceptionInInitializerError appears only on the first initialization of
            // IncompatibleFDSWFactory in this JVM. A second attempt would get
            // NoClassDefFoundError.
            builder.createNewFactory();
            fail("the incompatible factory was made");
        } catch (ExceptionInInitializerError e) {
            assertTrue(ManagerRuntime.trace(e), ManagerRuntime.trace(e).contains("IncompatibleFDSWFactory.<clinit>(IncompatibleFDSWFactory.java:45)"));
        }

        // Closing through the lifecycle runs shutDown: the status returns to IDLE and the close
        // data provider leaves the runtime.
        LifecycleManager.getInstance().closeApplication(app);
        assertEquals(ApplicationStatus.IDLE, registry.getApplicationStatus(app));
        assertTrue(PoseidonRuntime.getRuntime().getObjects(BTSCloseDataProvider.class).isEmpty());
    }
}
