package com.nokia.em.sitemgr.services.commission;

import java.awt.Component;

public interface ProgressMonitor {

    /**
     * Initialize the component
     */
    void init();

    /**
     * Refresh the entries of the component
     */
    void refresh();

    /**
     * Hide the component, for example while a question is shown
     */
    void hide();

    /**
     * Get the target component
     * 
     * @return the component
     */
    public Component getComponent();
}
