/*
 * Plugs a file transfer demo into the runtime and builds its window. initialize stores the
 * UserInterface service, which createUI later relies on, so it has to run before ready. ready
 * queues createUI on the Swing event thread and then shows the frame. createUI titles the frame,
 * puts a navigation panel on the west and the transfer main panel in the center, and fills the
 * navigation panel with four actions taken from the main panel. It also registers a "Transfer
 * menu" whose Exit item asks the lifecycle manager to close.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.menu.MenuItemLocation;
import com.jalsalor.widgets.navigation.NavigationPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * File transfer demo application. Its navigation panel offers views for an
 * http server, an http client, an ftp server and an ftp client.
 */
public class FileTransferDemo implements Application {
    protected UserInterface myUI;

    public AppDescription getDescription() {
        return new AppDescription("File transfer demo", "File transfer demo");
    }

    public void initialize() {
        myUI = PoseidonRuntime.getRuntime().getService(UserInterface.class);
    }

    public void ready() {
        // Swing components should be built and shown on the event dispatch thread, so all UI work
        // runs inside this runnable rather than on the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Create the main UI.
                createUI();
                // The frame becomes visible only after createUI has added its contents, so it
                // first appears already populated.
                PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame().setVisible(true);
            }
        });
    }

    public void shutDown() {
    }

    public void startUp() {
    }

    public void exit() {
    }

    private void createUI() {
        // Set the title of the main frame.
        myUI.getFrame().setTitle("File transfer demo");

        // Create a navigation panel and add it to the main frame.
        NavigationPanel navigationPanel = new NavigationPanel();
        // The navigation panel and the main panel share the frame through BorderLayout regions,
        // west and center, so neither replaces the other.
        myUI.getFrame().add(navigationPanel, BorderLayout.WEST);

        TransferMainPanel mainPanel = new TransferMainPanel(myUI);
        myUI.getFrame().add(mainPanel, BorderLayout.CENTER);

        // Only the first action, the http server one, is added with the extra true argument; the
        // other three use the one-argument form.
        navigationPanel.add(mainPanel.createHttpServerAcion(), true);
        navigationPanel.add(mainPanel.createHttpClientAcion());
        navigationPanel.add(mainPanel.createFtpServerAcion());
        navigationPanel.add(mainPanel.createFtpClientAcion());

        MenuBarService menuBarService = PoseidonRuntime.getRuntime().getService(MenuBarService.class);
        // The menu is registered before the Exit item because the item's MenuItemLocation names it
        // by the same "Transfer menu" text.
        menuBarService.add(new JMenu("Transfer menu"));
        ImageIcon exitIcon = new ImageIcon(getClass().getResource("/com/nokia/em/poseidon/demos/res/Exit_Normal.gif"));
        menuBarService.add(new JMenuItem(new AbstractAction("Exit", exitIcon) {
            public void actionPerformed(ActionEvent aE) {
                // Exit goes through the lifecycle manager's close request instead of closing the
                // frame directly.
                LifecycleManager.getInstance().closeRequest();
            }
        }), new MenuItemLocation("Transfer menu"));
    }
}
