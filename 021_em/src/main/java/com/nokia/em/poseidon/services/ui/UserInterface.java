package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.poseidon.services.ui.toolbar.ToolBarService;

import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.JFrame;

/**
 * The user interface service: the application's main frame with its menu bar and tool bar,
 * built from UI configuration files.
 */
public interface UserInterface extends Service {

    void setVisible(boolean visible);

    /**
     * The main frame of the service, the one that setVisible shows or hides.
     */
    JFrame getFrame();

    MenuBarService getMenu();

    ToolBarService getToolBar();

    /**
     * Loads a UI configuration and returns the id under which it can be removed.
     */
    String loadUIConfiguration(URL url);

    /**
     * Takes the id that loadUIConfiguration returned, not the URL.
     */
    void removeUIConfiguration(String configurationId);

    /**
     * Whether the frame properties are kept between runs.
     */
    void setRememberFrameProperties(boolean remember);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
