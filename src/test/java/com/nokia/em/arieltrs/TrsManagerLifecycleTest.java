package com.nokia.em.arieltrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;


import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * The TRS manager's application (EmMainControlImpl) through the framework's lifecycle, stand-alone
 * (-standalonetrs -ne 127.0.0.1 -User admin -pw secret, as CLCommunicationStubForTrsStandalone
 * reads them), with the services of its conf.xml, its i18n configuration (/arieltrs_i18n.xml) and
 * its product settings (WnTrsManager.properties, read by getSettings from the class path) as they
 * ship. PAlarmViewService is left out (its PAlarmView stops at the hidden strings of
 * PTableCellRenderer.<clinit>, PTableCellRenderer.java:44). startUp then stops in startupImpl at
 * the model root (below), shown in the start error dialog; after it, myModelRoot.addOperationListener (line 4219) meets the model root
 * that was never made, and startUp throws "TRS Plug-in failed". Closing that error asks the
 * framework to close (exitApplicationRequest).
 */
public class TrsManagerLifecycleTest {

    /**
     * Pairs of service name and implementation class. startUp reads them two at a time, so the
     * length must stay even.
     */
    private static final String[] SERVICES = {
        "EventService", "com.nokia.em.poseidon.services.event.EventServiceImpl",
        "NotificationService", "com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl",
        "MenuBarService", "com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl",
        "ToolBarService", "com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl",
        "UserInterface", "com.nokia.em.poseidon.services.ui.UserInterfaceImpl",
        "PStateManager", "com.nokia.em.poseidon.services.state.PStateManagerImpl",
        "UserAuthenticationService", "com.nokia.em.poseidon.services.userauthentication.UserAuthenticationServiceImpl",
        "CertificateService", "com.nokia.em.poseidon.services.certificate.CertificateServiceImpl",
        "PLicenceService", "com.nokia.em.poseidon.services.licence.PLicenceServiceImpl",
        "PAlarmService", "com.nokia.em.poseidon.services.alarms.PAlarmServiceImpl",
        "PSnapshotService", "com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl",
        "PHelp", "com.nokia.em.poseidon.services.help.HelpProxy",
        "CLCommunication", "com.nokia.em.arieltrs.gui.main.CLCommunicationStubForTrsStandalone",
        "PCommPathService", "com.nokia.em.poseidon.services.appcomm.PCommPathServiceImpl"};

    private final File myCltLog = new File("clt.log");
    /**
     * Checked when the test instance is made, before the test runs, so cleanUp deletes only files
     * the test created.
     */
    private boolean myCltLogExisted = myCltLog.exists();
    private final File mySettingsFile = new File("Poseidon.properties");
    private boolean mySettingsExisted = mySettingsFile.exists();

    @After
    public void cleanUp() {
        // the application opens the CLT log in the working folder when it is made
        if (!myCltLogExisted) {
            myCltLog.delete();
        }
        // closing the start error asks the framework to close, which saves its settings here
        if (!mySettingsExisted) {
            mySettingsFile.delete();
        }
        // Making the application sets this static flag. It is reset so later tests in the same JVM
        // do not run stand-alone.
        StateControlImpl.standAloneTrsApplication = false;
    }

    /** Makes the application with the runtime of conf.xml, initializes and starts it; returns the start error shown. */
    private String startUp(EmMainControlImpl[] made) throws Exception {
        // Set before anything starts, so that the close request sent when the start error is
        // closed does nothing further.
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        PoseidonStarter.init();
        // Must be set before the application is made, which decides stand-alone mode, as checked
        // just below.
        LaunchParameters.set("-standalonetrs", "-ne", "127.0.0.1", "-User", "admin", "-pw", "secret");
        // Each service is made through its public no-argument constructor and registered under its
        // name. A missing class or constructor fails the test here.
        for (int i = 0; i < SERVICES.length; i += 2) {
            PoseidonRuntime.getRuntime().addService(
                    (Service) Class.forName(SERVICES[i + 1]).getConstructor().newInstance(), SERVICES[i], true);
        }
        EmMainControlImpl app = new EmMainControlImpl();
        made[0] = app;
        assertTrue(StateControlImpl.isStandaloneApplication());
        assertEquals("FTRS", app.getDescription().getProperty("internalName"));
        app.initialize();

        // the start error dialog is modal: look at it, then close it
        AtomicReference<String> shown = new AtomicReference<String>();
        // startUp blocks on the modal dialog in this thread, so another thread has to find and
        // close it. It is a daemon so that a dialog that never closes cannot keep the JVM alive.
        Thread closer = new Thread(() -> closeStartErrorDialog(shown), "close-start-error");
        closer.setDaemon(true);
        closer.start();
        try {
            app.startUp();
            // Reached only if the start got further than the model root.
            fail("startUp went past startupImpl");
        } catch (RuntimeException e) {
            // after the caught start error, myModelRoot.addOperationListener meets no model root
            assertEquals("TRS Plug-in failed", e.getMessage());
            assertTrue(e.getCause() instanceof NullPointerException);
            assertEquals(4219, e.getCause().getStackTrace()[0].getLineNumber());
        }
        // Waits at most 10 seconds. If the closer found nothing, shown stays null and the next
        // assertion names the cause.
        closer.join(10000);
        assertNotNull("no start error dialog", shown.get());
        assertTrue(shown.get(), shown.get().contains("StartingManagerUserOp_Text"));
        // the close request that closing the error queued on the event thread
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        return shown.get();
    }

    /**
     * startupImpl adds the "TRS" path to the communication path service of conf.xml and goes on to the model
     * root: ModelFactory.createRoot (EmMainControlImpl.java:4159) -> ArielModelRootImpl
     * .createConfFileModel (ArielModelRootImpl.java:749) loads ConfFileModelXohOperationFactoryImpl,
     * whose hidden strings fail its class initialisation (ConfFileModelXohOperationFactoryImpl.java:53,
     * ArrayIndexOutOfBoundsException). No model root is made, so the state control and its connect
     * are never reached.
     */
    @Test
    public void startUpStopsAtTheConfFileFactorysHiddenStrings() throws Exception {
        EmMainControlImpl[] app = new EmMainControlImpl[1];
        String shown = startUp(app);
        // Either text is accepted, since the dialog may show the exception's message or the
        // class's name.
        assertTrue(shown, shown.contains("Index 0 out of bounds for length 0")
                || shown.contains("ConfFileModelXohOperationFactoryImpl"));
        try {
            // A class whose initialisation failed cannot be loaded again. The first attempt throws
            // ExceptionInInitializerError and later ones NoClassDefFoundError, so both are
            // accepted.
            Class.forName("com.nokia.em.bts.trs.model.conffile.xoh.ConfFileModelXohOperationFactoryImpl");
            fail("the factory's class initialised");
        } catch (NoClassDefFoundError | ExceptionInInitializerError expected) {
            // its hidden strings
        }
    }

    /** The texts of a dialog's labels, its title first. */
    private static String texts(JDialog dialog) {
        // String.valueOf turns a null title into "null" instead of failing.
        StringBuilder all = new StringBuilder(String.valueOf(dialog.getTitle()));
        collect(dialog.getContentPane(), all);
        return all.toString();
    }

    /**
     * Recurses into every container, so labels nested in panels are collected too, in depth-first
     * order.
     */
    private static void collect(Container parent, StringBuilder all) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JLabel) {
                all.append('\n').append(((JLabel) c).getText());
            } else if (c instanceof JTextComponent) {
                all.append('\n').append(((JTextComponent) c).getText());
            }
            if (c instanceof Container) {
                collect((Container) c, all);
            }
        }
    }

    private static void closeStartErrorDialog(AtomicReference<String> shown) {
        try {
            // Polls up to 200 times with 100 ms pauses, about 20 seconds, and takes the first
            // dialog that is showing.
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // The half second lets the dialog finish painting before the screen is
                        // captured.
                        Thread.sleep(500);
                        saveScreen();
                        shown.set(texts((JDialog) w));
                        // Disposed on the event thread. Once the dialog closes, the blocked
                        // startUp call goes on.
                        SwingUtilities.invokeLater(w::dispose);
                        return;
                    }
                }
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // nothing shown
        }
    }

    /** The screen as the start left it, for a look (not kept in the project). */
    private static void saveScreen() throws Exception {
        // Captures a fixed 1280 by 1024 area from the top-left corner, whatever the real screen
        // size.
        ImageIO.write(new Robot().createScreenCapture(new Rectangle(0, 0, 1280, 1024)), "png", new File("/tmp/trs-main.png"));
    }
}
