package com.nokia.em.elm.gui.elmmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bts.BaseStationStandIn;

import com.nokia.em.elm.comm.soap.SoapStackConnectTest;
import com.nokia.em.elm.gui.views.login.ConnectRequestListener;
import com.nokia.em.elm.gui.views.login.LoginControl;
import com.nokia.em.elm.gui.views.login.LoginInfo;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.ModelFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.PoseidonCore;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.gui.main.PCoreViewImpl;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The element manager started as a user starts it,
 * PoseidonStarter -conffile com/nokia/em/elm/gui/elmmain/conf.xml -devmode, under Xvfb. Where each
 * step stops:
 * <ul>
 * <li>The framework's start stops at ConfigurationManager.loadPlugin's probe (ElmUserStartTest).</li>
 * <li>Past it (ElmRuntime deploys conf.xml as loadPlugin would), the application plug-in
 * ElmApplication makes the core (PoseidonCore: the configuration's services, the command line,
 * the settings, the main frame PCoreViewImpl) and, at start-up, ElmMainControlImpl on it. Its
 * constructor gets past the i18n (/elmEm_i18n.xml), the application description, the state
 * control and the settings, then stops in createInitialErrorHandler: its PErrorDialog builds a
 * com.nokia.widgets.ButtonPanel, whose class initialisation fails at its hidden strings
 * (ButtonPanel.java:44); the constructor rethrows, so the main frame is never filled or shown.</li>
 * <li>The log-in page (LoginControl with the core's settings and main frame) stops in
 * LoginView.buildUI at its progress panel: PProgressPanelView.buildGUI looks up its localizer
 * under a hidden name (PProgressPanelView.java:458), which finds none.</li>
 * <li>Connect and read, as ElmMainControlImpl.createModelRoot makes its root (with the core's
 * settings), against the stand-in's XC node: the read ends by adding the CONNECTED event to the
 * core's ConnectionInfo service, the one conf.xml names.</li>
 * </ul>
 */
public class ElmMainControlImplTest {

    /**
     * One FHXC with one XCOM child is enough for connect and read here; the test checks no
     * parameter values of the node.
     */
    private static final String NODE = "<raml version=\"2.0\"><cmData type=\"actual\">"
            + "<managedObject class=\"FHXC\" distName=\"FHXC-1\" version=\"2.1\"/>"
            + "<managedObject class=\"XCOM\" distName=\"FHXC-1/XCOM-1\" version=\"2.1\">"
            + "<p name=\"operationMode\">protectedTerminal</p><p name=\"protectionMethod\">HSB</p></managedObject>"
            + "</cmData></raml>";

    @Test
    public void startedAsAUserStartsItTheElementManagerStopsAtTheErrorDialogAndConnectsThroughItsCore() throws Throwable {
        // A one-element array lets ElmRuntime.deploy hand back the start-up's failure and still
        // return the application plug-in.
        Throwable[] stop = new Throwable[1];
        ElmApplication app = ElmRuntime.deploy(stop, "-devmode");
        // The start-up must end in a class initialisation error; the message shows what was thrown
        // instead, or "null" when nothing was.
        assertTrue(String.valueOf(stop[0]), stop[0] instanceof ExceptionInInitializerError);
        // Frame 0 of the cause is where the static initialiser itself threw, so it names the class
        // whose initialisation failed.
        StackTraceElement failed = stop[0].getCause().getStackTrace()[0];
        assertEquals("com.nokia.widgets.ButtonPanel.<clinit>", failed.getClassName() + "." + failed.getMethodName());
        assertTrue(trace(stop[0]).contains("EmMainControlImpl.createInitialErrorHandler"));
        assertTrue(trace(stop[0]).contains("ElmApplication.startUp"));
        // The failed start-up leaves no main control, but the core made in initialize stays usable
        // for the rest of the test.
        assertNull(app.getMainControl());
        PoseidonCore core = app.getCore();
        assertTrue(core.getParameters().isDefined("devmode"));
        assertTrue(core.getMainView() instanceof PCoreViewImpl);

        // the log-in page as the startup view makes it: the login data from the core's settings
        AtomicReference<Throwable> loginStop = new AtomicReference<Throwable>();
        // Any Throwable is caught inside the lambda so the test sees it unwrapped; otherwise
        // invokeAndWait would wrap it in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                new LoginControl(core.getPoseidonMainController(), core.getSettings(), new ConnectRequestListener() {
                    public PProgressSource connectRequest(LoginInfo info, PProgressListener listener) {
                        return null;
                    }

                    public void connectRequestCanceled() {
                    }
                }, core.getMainView(), null, "Connect");
            } catch (Throwable t) {
                loginStop.set(t);
            }
        });
        // Passes only when construction threw; a page that gets made leaves the reference empty
        // and fails here.
        assertNotNull("the log-in page was made", loginStop.get());
        // Frame 0 of the error itself, not of a cause: buildGUI throws directly, with no
        // initialiser in between.
        failed = loginStop.get().getStackTrace()[0];
        assertEquals("com.nokia.em.poseidon.gui.progress.PProgressPanelView.buildGUI", failed.getClassName() + "." + failed.getMethodName());
        assertTrue(trace(loginStop.get()).contains("LoginView.buildUI"));

        // nothing shown (look: /tmp/elm-main.png)
        ImageIO.write(new Robot().createScreenCapture(new Rectangle(0, 0, 1280, 1024)), "png", new File("/tmp/elm-main.png"));
        // Window.getWindows lists every window made in this JVM, shown or not; none may be
        // showing.
        for (Window w : Window.getWindows()) {
            assertFalse(w.toString(), w.isShowing());
        }

        // connect and read on the core: its settings, its connection information service
        BaseStationStandIn bts = new BaseStationStandIn(0, "admin", "secret", Files.createTempDirectory("elm").toFile());
        bts.addElementObjects(NODE);
        bts.start();
        ElmModelRootImpl root = (ElmModelRootImpl) ModelFactory.createRoot(core.getSettings());
        try {
            // Port 0 goes to the constructor; the address uses whatever getPort() reports
            // afterwards, plus one. A null result is what counts as a successful connect and read.
            assertNull(SoapStackConnectTest.connectAndRead(root, "127.0.0.1:" + (bts.getPort() + 1)));
            assertTrue(root.isConnectedState());
            ConnectionInfo connectionInfo = core.getService(ConnectionInfo.class);
            // The core must hand out the very instance the runtime registered from conf.xml, so
            // the event added by the read is on the object the core reads.
            assertSame(PoseidonRuntime.getRuntime().getService(ConnectionInfo.class), connectionInfo);
            // Only the latest event is checked; the read's last step is adding CONNECTED.
            assertEquals(ConnectionStatus.CONNECTED, connectionInfo.getLatestConnectionEvent().getConnectionStatus());
        } finally {
            // Released in finally, so the root and the server are freed even when an assertion
            // fails.
            root.destroy();
            bts.stop();
        }
    }

    /**
     * The full printed trace includes the "Caused by" sections, so contains() also finds frames of
     * wrapped causes.
     */
    private static String trace(Throwable t) {
        java.io.StringWriter out = new java.io.StringWriter();
        t.printStackTrace(new java.io.PrintWriter(out));
        return out.toString();
    }
}
