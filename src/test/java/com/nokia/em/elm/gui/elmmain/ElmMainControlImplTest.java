package com.nokia.em.elm.gui.elmmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.elm.gui.views.login.ConnectRequestListener;
import com.nokia.em.elm.gui.views.login.LoginControl;
import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.plugin.application.Application;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The element manager's start (ElmMainControlImpl) with the configuration shipped beside it
 * (conf.xml, its services given to the runtime) under Xvfb, and its log-in page as the startup
 * view's LoginWrapperPanel makes it. Where each stops:
 * <ul>
 * <li>The framework: PoseidonStarter -conffile .../elmmain/conf.xml stops, as every configuration
 * does, at ConfigurationManager.loadPlugin's probe (ProbeManager.startProbe(strings[17]), an empty
 * hidden name). Past it, loadPlugin would make the plug-in with Class.forName(...).newInstance()
 * and register it as an Application: ElmMainControlImpl has neither (it is written for the older
 * runtime, ManagedPoseidon, and is made with it: new ElmMainControlImpl(poseidon)); the program
 * holds no implementation of that runtime or of its main window PCoreView (the test's ElmRuntime
 * plays them).</li>
 * <li>Made with that runtime, the constructor gets past the i18n, the application description,
 * the state control and the settings, then stops in createInitialErrorHandler: its PErrorDialog
 * builds a com.nokia.widgets.ButtonPanel, whose class initialisation fails at its hidden strings
 * (ButtonPanel.java:44); the constructor rethrows, so no main window is shown.</li>
 * <li>The log-in page (LoginControl with the settings' login data) stops in LoginView.buildUI at
 * its progress panel: PProgressPanelView.buildGUI looks up its localizer under a hidden name
 * (PProgressPanelView.java:458), which finds none.</li>
 * </ul>
 */
public class ElmMainControlImplTest {

    @BeforeClass
    public static void startFramework() throws Exception {
        // the framework's start: its default configuration, which loads the i18n configuration
        PoseidonStarter.init();
    }

    @Test
    public void startStopsAtTheErrorDialogsHiddenStringsAndTheLogInPageAtTheProgressPanels() throws Throwable {
        Class<?> app = Class.forName("com.nokia.em.elm.gui.elmmain.ElmMainControlImpl");
        assertFalse("the framework would register it as an Application", Application.class.isAssignableFrom(app));
        try {
            app.getConstructor();
            fail("loadPlugin's newInstance would make it");
        } catch (NoSuchMethodException expected) {
            // made with its runtime only
        }

        ElmRuntime runtime = new ElmRuntime();
        try {
            new ElmMainControlImpl(runtime.start("-devmode"));
            fail("the element manager started");
        } catch (ExceptionInInitializerError e) {
            StackTraceElement failed = e.getCause().getStackTrace()[0];
            assertEquals("com.nokia.widgets.ButtonPanel.<clinit>", failed.getClassName() + "." + failed.getMethodName());
            assertTrue(e.getCause() instanceof ArrayIndexOutOfBoundsException);
            assertTrue(trace(e).contains("EmMainControlImpl.createInitialErrorHandler"));
        }

        // the log-in page as the startup view makes it: the login data from the settings
        AtomicReference<Throwable> stop = new AtomicReference<Throwable>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                new LoginControl(new ControllerBase(), runtime.settings, new ConnectRequestListener() {
                    public PProgressSource connectRequest(LoginInfo info, PProgressListener listener) {
                        return null;
                    }

                    public void connectRequestCanceled() {
                    }
                }, runtime.mainView, null, "Connect");
            } catch (Throwable t) {
                stop.set(t);
            }
        });
        assertNotNull("the log-in page was made", stop.get());
        StackTraceElement failed = stop.get().getStackTrace()[0];
        assertEquals("com.nokia.em.poseidon.gui.progress.PProgressPanelView.buildGUI", failed.getClassName() + "." + failed.getMethodName());
        assertTrue(trace(stop.get()).contains("LoginView.buildUI"));

        // nothing shown (look: /tmp/elm-main.png)
        ImageIO.write(new Robot().createScreenCapture(new Rectangle(0, 0, 1280, 1024)), "png", new File("/tmp/elm-main.png"));
        for (Window w : Window.getWindows()) {
            assertFalse(w.toString(), w.isShowing());
        }
    }

    private static String trace(Throwable t) {
        java.io.StringWriter out = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(out));
        return out.toString();
    }
}
