package com.nokia.em.sitemgr.services.semui;

import java.awt.Component;

/**
 * Gives the view of a navigation item of the site manager's user interface.
 */
public interface SemViewProvider {

    /**
     * Asked each time the item is shown; null leaves the view empty.
     */
    public Component getView();

    public String getActionName();

    public SemUI.NavigationItemGroup getGroup();

    public String getOwnerName();
}
