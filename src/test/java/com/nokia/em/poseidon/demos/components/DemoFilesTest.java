package com.nokia.em.poseidon.demos.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.PoseidonStarter;
import com.nokia.em.poseidon.demos.components.certificate.DemoCertificateMediator;
import com.nokia.em.poseidon.demos.components.i18n.DemoI18nView;
import com.nokia.em.poseidon.demos.referenceapp.ui.HelpView;
import com.nokia.em.poseidon.frameworks.i18n.I18nConfigurator;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.certificate.CertificateDefaultValidator;
import com.nokia.em.poseidon.services.certificate.CertificateListener;
import com.nokia.em.poseidon.services.certificate.CertificateService;
import com.nokia.em.poseidon.services.certificate.CertificateServiceImpl;
import com.nokia.em.poseidon.services.certificate.event.ReturnCertificatesEvent;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl;

import java.awt.Component;
import java.awt.Container;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.EventObject;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The framework's demos with the files that they load: the components demo through the application registry (its
 * window stops at NavigationPanel's hidden strings, so its menu and picture are then loaded as it loads them), the
 * certificate demo's certificate and CA, the i18n demo's bundle "App" and the reference application's help page.
 */
public class DemoFilesTest {

    @Test
    public void componentsDemoMenuAndPicture() throws Exception {
        // Set before the application starts, so the close operation already holds when the demo's
        // frame is made.
        LifecycleManager.getInstance().setCloseOperation(LifecycleManager.CloseOperation.DO_NOTHING_AFTER_CLOSE);
        PoseidonStarter.init();
        // The demo asks the runtime for these services while it starts, so they are registered
        // before startApplication.
        PoseidonRuntime.getRuntime().addService(new NotificationServiceImpl(), "NotificationService", true);
        PoseidonRuntime.getRuntime().addService(new MenuBarServiceImpl(), "MenuBarService", true);
        PoseidonRuntime.getRuntime().addService(new ToolBarServiceImpl(), "ToolBarService", true);
        PoseidonRuntime.getRuntime().addService(new UserInterfaceImpl(), "UserInterface", true);
        // The demo is added to the registry directly, and started by the name it is added under.
        ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        registry.add("ComponentsDemo", new ComponentsDemo(), ApplicationGrade.MASTER);
        LifecycleManager.getInstance().startApplication("ComponentsDemo");
        // An empty task run with invokeAndWait returns only after the tasks queued before it, so
        // the window the demo builds on the event thread exists by then.
        SwingUtilities.invokeAndWait(() -> { });
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        assertEquals("Poseidon Demo Application", ui.getFrame().getTitle());

        // The demo's own window stops before loading its menu, so the menu file is loaded here the
        // way the demo loads it.
        ui.loadUIConfiguration(ComponentsDemo.class.getResource("/com/nokia/em/poseidon/demos/components/res/componentsmenu.xml"));
        JMenuBar bar = PoseidonRuntime.getRuntime().getService(MenuBarServiceImpl.class).getMenuBar();
        // The file gives three menus, and the third of them has two items.
        assertEquals(3, bar.getMenuCount());
        assertEquals(2, bar.getMenu(2).getItemCount());
        // A missing resource makes this constructor throw, and an unreadable image gives -1, so 16
        // shows the picture was found and decoded.
        assertEquals(16, new ImageIcon(ComponentsDemo.class.getResource("/com/nokia/em/poseidon/demos/components/res/poseidon.jpg")).getIconWidth());
        // Dispose so the frame does not stay open into the following tests.
        ui.getFrame().dispose();
    }

    @Test
    public void certificateDemoCertificateValidatesAgainstItsCa() throws Exception {
        // Saved here and restored in finally. The service is created only after user.dir points at
        // a temporary folder.
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", System.getProperty("java.io.tmpdir") + "/demo-certificate-test");
        CertificateServiceImpl service = new CertificateServiceImpl();
        PoseidonRuntime.getRuntime().addService(service, "CertificateService", true);
        try {
            // A blocking queue lets the test wait for events that the service may deliver from
            // another thread.
            final BlockingQueue<EventObject> heard = new LinkedBlockingQueue<EventObject>();
            PoseidonRuntime.getRuntime().getService(CertificateService.class).addListener(new CertificateListener() {
                public void processEvent(EventObject event) {
                    heard.add(event);
                }
            });
            // Creating the mediator is what leads the service to send the ReturnCertificatesEvent
            // awaited below.
            new DemoCertificateMediator();
            EventObject event;
            // Other events heard first are skipped until the ReturnCertificatesEvent arrives.
            do {
                event = heard.poll(10, TimeUnit.SECONDS);
            } while (!(event instanceof ReturnCertificatesEvent));
            X509Certificate ca = ((ReturnCertificatesEvent) event).getCaCertificates().get(0);
            X509Certificate ne = ((ReturnCertificatesEvent) event).getNeCertificate();

            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null gives an empty store, and a KeyStore must be loaded before entries
            // can be set.
            trusted.load(null, null);
            CertificateDefaultValidator validator = new CertificateDefaultValidator();
            validator.setKeyStore(trusted);
            // With no trusted CA the validator returns a non-empty list of problems.
            assertTrue(!validator.validateCertificateChain("RSA", ne, ca).isEmpty());
            // The store is handed to the validator again after the CA is added, and an empty list
            // then means the chain validates.
            trusted.setCertificateEntry("ca", ca);
            validator.setKeyStore(trusted);
            assertTrue(validator.validateCertificateChain("RSA", ne, ca).isEmpty());
        } finally {
            // Remove the service so later tests do not get it from the shared runtime.
            PoseidonRuntime.getRuntime().removeService(service);
            System.setProperty("user.dir", userDir);
        }
    }

    @Test
    public void i18nDemoViewAndHelpView() throws Exception {
        // The views take their texts and icons from the bundles, so the configuration is loaded
        // before they are built.
        I18nConfigurator.getI18nConfigurator().loadConfiguration("/com/nokia/em/poseidon/config/poseidon_i18n.xml");
        final Object[] views = new Object[2];
        // Swing components are built on the event thread. The array carries them out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> {
            views[0] = new DemoI18nView();
            views[1] = new HelpView(null);
        });
        // ConfigIcon must carry a loaded icon, and 16 is its width.
        JLabel icon = (JLabel) find((Container) views[0], "ConfigIcon");
        assertEquals(16, icon.getIcon().getIconWidth());
        // A null name returns the first editor pane, which holds the help page.
        JEditorPane help = (JEditorPane) find((Container) views[1], null);
        assertTrue(help.getText().contains("Reference application"));
    }

    /** The component of that name, or the first editor pane when the name is null. */
    private static Component find(Container root, String name) {
        // Depth-first and in component order. A matching child is returned before its own children
        // are searched.
        for (Component child : root.getComponents()) {
            if (name == null ? child instanceof JEditorPane : name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, so the caller's cast then fails with a NullPointerException
        // on use.
        return null;
    }
}
