package com.nokia.em.poseidon.services.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.referenceapp.ui.CloseAction;
import com.nokia.em.poseidon.services.ui.menu.MenuBarServiceImpl;
import com.nokia.em.poseidon.services.ui.notification.NotificationServiceImpl;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarServiceImpl;

import java.awt.Component;
import java.net.URL;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The user interface service registered the way the framework does it, with the reference
 * application's UI configuration loaded into its menu bar.
 */
public class UserInterfaceImplTest {

    /**
     * The reference application's menu configuration, read from the class path.
     */
    private static final String MENU_CONF = "/com/nokia/em/poseidon/demos/referenceapp/menu.xml";

    @Test
    public void configurationAddsMenuWithRegisteredActionAndIsRemovedAgain() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        // The notification, menu bar and tool bar services are registered before the user
        // interface service.
        runtime.addService(new NotificationServiceImpl(), "NotificationService", true);
        runtime.addService(new MenuBarServiceImpl(), "MenuBarService", true);
        runtime.addService(new ToolBarServiceImpl(), "ToolBarService", true);
        UserInterfaceImpl ui = new UserInterfaceImpl();
        // Set before the service is added. The frame must exist as soon as the service is
        // registered.
        ui.setRememberFrameProperties(false);
        runtime.addService(ui, "UserInterface", true);

        assertNotNull(ui.getFrame());
        assertTrue(runtime.getService(UserInterface.class) == ui);

        URL conf = getClass().getResource(MENU_CONF);
        // The returned id is what removes this configuration again.
        String id = ui.loadUIConfiguration(conf);

        MenuBarServiceImpl menus = runtime.getService(MenuBarServiceImpl.class);
        assertTrue(menus.contains("File"));
        JMenu file = (JMenu) menus.get("File");
        // The File menu must sit in the frame's own menu bar, not only in the menu bar service's
        // index.
        assertEquals(ui.getFrame().getJMenuBar(), file.getParent());
        Component close = menus.get("CloseAction");
        assertTrue(((JMenuItem) close).getAction() instanceof CloseAction);

        ui.removeUIConfiguration(id);
        // Removing by id takes the configuration's entries out of the menu bar service.
        assertFalse(menus.contains("CloseAction"));
    }
}
