package com.nokia.em.arieltrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.arieltrs.gui.ipconnectivity.IpConnectivityTestView;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.LaunchParameters;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The TRS manager's views with tables, for the WCDMA (WN) and the LTE (LN) product: the application made as the
 * framework makes it (the services of its conf.xml, the application registered as the master), initialized
 * (its i18n configuration /arieltrs_i18n.xml and its product settings &lt;prefix&gt;TrsManager.properties, the
 * prefix Ln for -start LTEBTS), then asked for a configuration view as its menu actions ask for one
 * (EmMainControl.show). The views that need no model root are built (the model root stops at the hidden strings
 * of ConfFileModelXohOperationFactoryImpl, see TrsManagerLifecycleTest).
 */
public class TrsViewsTest {

    /**
     * Pairs of service name and implementation class, read two at a time by application(). An odd
     * length would make SERVICES[i + 1] run past the end.
     */
    private static final String[] SERVICES = {
        "EventService", "com.nokia.em.poseidon.services.event.EventServiceImpl",
        "NotificationService", "com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl",
        "MenuBarService", "com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl",
        "ToolBarService", "com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl",
        "UserInterface", "com.nokia.em.poseidon.services.ui.UserInterfaceImpl",
        "PStateManager", "com.nokia.em.poseidon.services.state.PStateManagerImpl",
        "PHelp", "com.nokia.em.poseidon.services.help.HelpProxy",
        "CLCommunication", "com.nokia.em.arieltrs.gui.main.CLCommunicationStubForTrsStandalone"};

    private static final File CLT_LOG = new File("clt.log");
    /**
     * Read once when the class loads, before any application can write the log. cleanUp then
     * deletes the file only if it was not there before the test.
     */
    private static final boolean CLT_LOG_EXISTED = CLT_LOG.exists();

    @AfterClass
    public static void cleanUp() {
        if (!CLT_LOG_EXISTED) {
            CLT_LOG.delete();
        }
        // This static flag outlives the class. It is put back to false so later test classes in
        // the same JVM do not start in standalone mode.
        StateControlImpl.standAloneTrsApplication = false;
    }

    /**
     * Makes the framework start happen once. A second application() call reuses the runtime and
     * its services, and only makes and registers a new application.
     */
    private static boolean started;

    /** The framework and the services once, then an application for the product that the start parameters name. */
    private static EmMainControlImpl application(String... start) throws Exception {
        if (!started) {
            started = true;
            // The close operation is chosen before the framework starts, so closing an application
            // does nothing further.
            LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
            PoseidonStarter.init();
            // Steps through the name and class pairs. Each class needs a public no-argument
            // constructor, and must be a Service or the cast fails.
            for (int i = 0; i < SERVICES.length; i += 2) {
                PoseidonRuntime.getRuntime().addService(
                        (Service) Class.forName(SERVICES[i + 1]).getConstructor().newInstance(), SERVICES[i], true);
            }
        }
        // The base arguments of every application. The product arguments from start come after
        // them, so a call with no start arguments gives the WCDMA product, as the test asserts.
        List<String> args = new ArrayList<String>(List.of("-standalonetrs", "-ne", "127.0.0.1", "-User", "admin", "-pw", "secret"));
        args.addAll(List.of(start));
        // Global and replaced on every call. It is set before the application is made and
        // initialized, which choose the product settings from it.
        LaunchParameters.set(args.toArray(new String[0]));
        EmMainControlImpl app = new EmMainControlImpl();
        // Registered as the master before initialize(), the same order the framework uses.
        PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class).add("TrsManager", app, ApplicationGrade.MASTER);
        app.initialize();
        return app;
    }

    /** Asks for the view on the event thread; returns what it threw, if anything. */
    private static Throwable show(EmMainControlImpl app, EmMainControl.ConfigurationView view) throws Exception {
        try {
            // invokeAndWait wraps what the view threw in InvocationTargetException. Its cause is
            // returned so the caller can check where showing stopped. Any other exception
            // propagates.
            SwingUtilities.invokeAndWait(() -> app.show(view));
            return null;
        } catch (java.lang.reflect.InvocationTargetException e) {
            return e.getCause();
        }
    }

    /** The newest window of the class, painted into the PNG (for a look; not kept in the project). */
    private static Window window(Class<?> type, String png) throws Exception {
        Window[] all = Window.getWindows();
        // Walks from the end to find the newest window of the type. Returns null if there is none,
        // and the caller then fails on view.getWidth().
        for (int i = all.length - 1; i >= 0; i--) {
            Window w = all[i];
            if (type.isInstance(w)) {
                // BufferedImage rejects a zero width or height, so a window with no size still
                // gives a 1x1 image.
                BufferedImage image = new BufferedImage(Math.max(w.getWidth(), 1), Math.max(w.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
                SwingUtilities.invokeAndWait(() -> {
                    javax.swing.JRootPane root = ((javax.swing.RootPaneContainer) w).getRootPane();
                    // The root pane is sized and every container laid out by hand, so printAll
                    // paints the components in place without the window being laid out on a
                    // display.
                    root.setSize(w.getSize());
                    layout(root);
                    root.printAll(image.getGraphics());
                });
                ImageIO.write(image, "png", new File(png));
                return w;
            }
        }
        return null;
    }

    /**
     * Lays out top-down: a parent sets its children's bounds before each child lays out its own.
     */
    private static void layout(Container c) {
        c.doLayout();
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                layout((Container) child);
            }
        }
    }

    /**
     * Depth-first collection. It also descends into a JTable, which is itself a Container.
     */
    private static List<JTable> tables(Container parent, List<JTable> found) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JTable) {
                found.add((JTable) c);
            }
            if (c instanceof Container) {
                tables((Container) c, found);
            }
        }
        return found;
    }

    /**
     * The IP connectivity view (EmMainControl.show(IP_CONNECTIVITY), as its menu action asks for it): its control
     * builds the view with the result table, sized by the bundle (IpConnectivityTestDialog.MinimumWidth_Text and
     * MinimumHeight_Text); showing it then stops: the view's model asks the auto-connection monitor, which
     * startupImpl makes only after the model root (EmMainControlImpl.isAutoConnectionRunning, line 1390), so the
     * table's column widths (set when it is shown) are not reached. The other configuration views stop before
     * theirs: the subviews (ATM, IP, ... : ArielSubviewControlBase's ReadingDataPropertyControl) and the
     * synchronization dialog make a progress bar first, and ProgressBarModel's class initialisation never ends
     * (its decoder loops on its empty hidden strings, ProgressBarModel.java:305); system time, interface loops and
     * trail traces meet the missing model root (or the equipment control that startupImpl makes after it).
     */
    private static void ipConnectivityView(EmMainControlImpl app, String png) throws Exception {
        Throwable stop = show(app, EmMainControl.ConfigurationView.IP_CONNECTIVITY);
        // The message is the throwable, or "null" when showing ran through.
        assertTrue(String.valueOf(stop), stop instanceof NullPointerException);
        // Ties the stop to the auto-connection check. A NullPointerException from anywhere else
        // fails here.
        assertEquals("isAutoConnectionRunning", stop.getStackTrace()[0].getMethodName());

        Window view = window(IpConnectivityTestView.class, png);
        ResourceBundle bundle = I18n.getI18n().getBundle(IpConnectivityTestView.class);
        // The bundle holds the size as text. parseInt throws if the key holds no integer.
        assertEquals(Integer.parseInt(bundle.getString("IpConnectivityTestDialog.MinimumWidth_Text")), view.getWidth());
        assertEquals(Integer.parseInt(bundle.getString("IpConnectivityTestDialog.MinimumHeight_Text")), view.getHeight());
        List<JTable> tables = tables((Container) view, new ArrayList<JTable>());
        assertEquals(1, tables.size());
        // The three columns exist as soon as the table is made, even though their widths are never
        // set.
        assertEquals(3, tables.get(0).getColumnCount());
    }

    @Test
    public void theViewsOfTheWcdmaAndTheLteProduct() throws Exception {
        EmMainControlImpl wcdma = application();
        assertTrue(wcdma.isWnProduct());
        ipConnectivityView(wcdma, "/tmp/trs-wn-ipconnectivity.png");

        // Second application in the same JVM: the framework is not started again, and only the
        // launch parameters change.
        EmMainControlImpl lte = application("-start", "LTEBTS");
        assertTrue(lte.isLnProduct());
        assertFalse(lte.isWnProduct());
        ipConnectivityView(lte, "/tmp/trs-ln-ipconnectivity.png");
    }
}
