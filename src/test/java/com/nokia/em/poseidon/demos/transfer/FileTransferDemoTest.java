package com.nokia.em.poseidon.demos.transfer;

import static org.junit.Assert.assertEquals;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The file transfer demo started by the framework as an application, with the user interface
 * services it asks the runtime for. Named with -application, the program's start stops at the
 * hidden string of ConfigurationManager.loadPlugin, so the application is added to the registry
 * here; the demo's window then stops where com.jalsalor.widgets.navigation.NavigationPanel decodes
 * its hidden strings, after the demo has named the main window.
 */
public class FileTransferDemoTest {

    @Test
    public void demoStartsAndNamesTheMainWindow() throws Exception {
        // Set before the application starts, so the close operation already holds when the demo's
        // frame is made.
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        PoseidonStarter.init();
        PoseidonRuntime.getRuntime().addService(new NotificationServiceImpl(), "NotificationService", true);
        PoseidonRuntime.getRuntime().addService(new MenuBarServiceImpl(), "MenuBarService", true);
        // The demo asks the runtime for these services while it starts, so they are registered
        // first.
        PoseidonRuntime.getRuntime().addService(new UserInterfaceImpl(), "UserInterface", true);
        ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        // The application is added here because starting the program with -application does not
        // reach this point.
        registry.add("FileTransferDemo", new FileTransferDemo(), ApplicationGrade.MASTER);

        LifecycleManager.getInstance().startApplication("FileTransferDemo");
        // the demo builds its window on the event thread
        SwingUtilities.invokeAndWait(new Runnable() {
            // Empty on purpose: invokeAndWait returns only after the tasks queued before it have
            // run.
            public void run() {
            }
        });

        // READY shows the start completed, even though the demo's window stops after naming the
        // frame.
        assertEquals(ApplicationStatus.READY, registry.getApplicationStatus("FileTransferDemo"));
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        // The demo gives the main window this title before its window stops.
        assertEquals("File transfer demo", frame.getTitle());
        // Dispose so the frame does not stay open into the following tests.
        frame.dispose();
    }
}
