package com.nokia.em.poseidon.services.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * The help service as the framework serves it: the help proxy registered as a service, loading
 * the help implementation, which shows the pages of an added help set.
 */
public class HelpProxyTest {

    private HelpProxy registered;
    private Service mainWindow;
    private JFrame frame;

    @Before
    public void register() {
        // the main window service whose frame owns the help window (only its frame is used here)
        frame = new JFrame();
        // A proxy that implements both interfaces. Only getFrame gives a value; hashCode and
        // equals work by identity so the registry can hold the proxy and remove it again; every
        // other call returns null.
        mainWindow = (Service) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {UserInterface.class, Service.class},
                (proxy, method, args) -> method.getName().equals("getFrame") ? frame
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy)
                        : method.getName().equals("equals") ? proxy == args[0] : null);
        // Registered before the help proxy, so the main window's frame is there when the help is
        // loaded.
        PoseidonRuntime.getRuntime().addService(mainWindow, "UserInterface", false);
        registered = new HelpProxy();
        PoseidonRuntime.getRuntime().addService(registered, "PHelp", true);
    }

    @After
    public void unregister() {
        PoseidonRuntime.getRuntime().removeService(registered);
        PoseidonRuntime.getRuntime().removeService(mainWindow);
        // The frame is disposed so no window is left for later tests.
        frame.dispose();
    }

    @Test
    public void topicOfAnAddedHelpSetIsShownAndTheWindowClosed() throws Exception {
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        URL helpSet = getClass().getResource("TestHelp.hs");
        help.addHelpSet("test", helpSet);

        // "alarms" must be a topic of the test help set.
        help.showHelp("alarms");
        Window window = helpWindow();
        assertNotNull(window);
        assertTrue(window.isVisible());

        help.closeHelpWindow();
        assertFalse(window.isVisible());
    }

    /**
     * Finds the visible frame titled "Test help"; the stand-alone viewer's test uses it too.
     * Returns null when there is none.
     */
    static Window helpWindow() {
        for (Window window : Window.getWindows()) {
            if (window.isVisible() && window instanceof JFrame && ((JFrame) window).getTitle().equals("Test help")) {
                return window;
            }
        }
        return null;
    }
}
