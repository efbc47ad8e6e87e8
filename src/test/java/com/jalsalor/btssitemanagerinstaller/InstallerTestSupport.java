package com.jalsalor.btssitemanagerinstaller;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.registry.ProductRegistryService;

import installerhost.HostWindow;
import installerhost.InstallSession;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

/**
 * An installer session on a temporary folder, with the variables and services the installer
 * program hands to the custom code, and the controller initialised on it.
 */
public class InstallerTestSupport {

    public final File root;
    public final File install;
    public final InstallSession session;
    public final HostWindow window = new HostWindow("test");
    public final File log;

    /**
     * The install folder is always root/BTS_Site_Manager and the log is an empty file on the test
     * desktop. Tests change the seeded variables with set() before calling initialize().
     */
    public InstallerTestSupport(File root) throws Exception {
        this.root = root;
        install = new File(root, "BTS_Site_Manager");
        log = write("Desktop/BTS_Site_Manager_Install.log", "");
        Properties texts = new Properties();
        // The panel texts come from the controller's own resource, so tests compare the shipped
        // wording. A missing resource makes load fail here.
        try (InputStream in = SiteMgrInstController.class.getResourceAsStream("InstallerTexts.properties")) {
            texts.load(in);
        }
        session = new InstallSession(texts);
        set("PRODUCT_NAME", "BTS Site Manager");
        set("USER_INSTALL_DIR", install.getPath());
        set("CHOSEN_INSTALL_SET", "Typical");
        set("REG_COMPONENT_COUNT", "0");
        set("REG_COMPONENT_LOCATIONS", "NULL");
        set("TEMP_LOCATION_PREFIX", "_tmp_");
        set("DESKTOP", new File(root, "Desktop").getPath());
        set("WIN_COMMON_DESKTOP", new File(root, "PublicDesktop").getPath());
        set("WIN_START_MENU", new File(root, "StartMenu/User").getPath());
        set("WIN_COMMON_START_MENU", new File(root, "StartMenu/Common").getPath());
        set("INSTALL_SUCCESS", "SUCCESS");
        session.addService(CustomError.class, new CustomError(log));
        // 3 MB of required space, which the pre-install summary shows as "3 MB".
        session.addService(InstallerResources.class, new InstallerResources(session, 3 * 1024 * 1024));
        session.addService(ProductRegistryService.class, new ProductRegistryService());
        // The window is the GUI access service, so a panel's going back and the Next state land on
        // it, where tests query them.
        session.addService(com.zerog.ia.api.pub.GUIAccess.class, window);
    }

    public void set(String name, String value) {
        session.setVariable(name, value);
    }

    /**
     * The value is read through $NAME$ substitution; the rollback test expects "" for INSTALL_FAIL
     * before anything sets it.
     */
    public String get(String name) {
        return session.substitute("$" + name + "$");
    }

    public File write(String path, String text) throws IOException {
        File file = new File(root, path);
        // Parent folders are made first, so any nested path can be written. An existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public InstallerProxy installer() {
        return new InstallerProxy(session);
    }

    public UninstallerProxy uninstaller() {
        return new UninstallerProxy(session);
    }

    /** Runs the initialise action, as the installer does first. */
    public SiteMgrInstController initialize() throws Exception {
        // Each call runs the initialise action again and returns what getInstance holds after it.
        new BTSSiteManagerInitialize().install(installer());
        return SiteMgrInstController.getInstance();
    }

    public void close() {
        window.close();
    }

    /** Sets the panel up and displays it, as the installer does; returns what setupUI returned. */
    public boolean display(final CustomCodePanel panel) throws Exception {
        return edt(() -> {
            CustomCodePanelProxy proxy = new CustomCodePanelProxy(session);
            // The proxy is handed to the panel before setupUI, in the order the installer uses.
            panel.setCustomCodePanelProxy(proxy);
            boolean shown = panel.setupUI(proxy);
            // A panel whose setupUI returns false is never shown nor told it is displayed, as the
            // installer skips it.
            if (shown) {
                window.show(panel, panel.getTitle());
                panel.panelIsDisplayed();
            }
            return shown;
        });
    }

    /** Runs the code on the event thread, as the installer runs panel code, and returns its result. */
    public static <T> T edt(final Callable<T> code) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait blocks until the code has run. Exceptions are caught inside and rethrown
        // on the calling thread. An Error such as a failed assertion reaches the caller wrapped by
        // invokeAndWait. This must not be called from the event thread itself.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** The first component of the type under the container, or null. */
    public static <T extends Component> T find(Component component, Class<T> type) {
        // The search is depth-first in component order, and the starting component counts if it
        // already has the type.
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text an editor pane shows, without its markup. */
    public static String text(JEditorPane pane) {
        try {
            // The document holds the text with the markup already removed, so tags never appear in
            // what tests compare.
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The button with that text under the container, or null. */
    public static AbstractButton button(Component component, String text) {
        // Labels are compared trimmed, so padding spaces around a button's text do not matter.
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText().trim())) {
            return (AbstractButton) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                AbstractButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits, on another thread, for a dialog with the title to show, then presses its button as the
     * user would; the future gives the dialog's text.
     */
    public static Future<String> answer(final String title, final String buttonText) {
        final CompletableFuture<String> shown = new CompletableFuture<String>();
        Thread user = new Thread(() -> {
            // Polls every 50 ms for up to 10 seconds. If no such dialog shows, the future stays
            // incomplete and the caller's timed get fails.
            long end = System.currentTimeMillis() + 10000;
            while (!shown.isDone() && System.currentTimeMillis() < end) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
                        AbstractButton button = button(window, buttonText);
                        // The text is taken while the dialog is still up. The click is queued on
                        // the event thread, whose modal loop is running the dialog.
                        shown.complete(text(find(window, JEditorPane.class)));
                        SwingUtilities.invokeLater(button::doClick);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, a thread still waiting for a dialog cannot keep the JVM alive after the
        // tests.
        user.setDaemon(true);
        user.start();
        return shown;
    }
}
