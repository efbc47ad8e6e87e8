package com.nokia.em.launcher.ui.pluggable;

import com.nokia.em.launcher.model.ViewSettings;
import com.nokia.em.launcher.ui.CLMainController;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

/**
 * Interface which have to be implemented by external modules to be loaded into configuration launcher
 *
 */
public interface PluggableViewProvider {
    /**
     * Gets Name of the plugin view to be displayed, plugin's title
     * @return 
     */
    public String getViewName();
    /**
     * Gets view settings, class should provide view settings such as view index or icon address
     * @return 
     */
    public ViewSettings getViewSettings();
    /**
     * Builds controller for given view
     * @param mainController
     * @return 
     */
    public Controller getController(CLMainController mainController);
    /**
     * Gets view index used for sorting
     * @return 
     */
    public int getViewIndex();
    /**
     * Should return true for plugin views that we want use as side views only
     * @return 
     */
    public boolean isHidden();
}
