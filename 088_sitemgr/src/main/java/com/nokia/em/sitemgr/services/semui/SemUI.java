package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.beans.PropertyChangeListener;

/**
 * The site manager's user interface service: the navigation items (views) that
 * the applications add to the navigation panel, and which of them is shown.
 */
public interface SemUI extends Service {

    /** Group of the navigation panel in which a navigation item stands. */
    public enum NavigationItemGroup {
        /**
         * Renaming or reordering these constants changes name() and ordinal() for any code that
         * stores or compares them.
         */
        DEFAULT,
        COMMON,
        HW
    }

    /** Mode in which a view opens. */
    public enum Mode {
        DEFAULT
    }

    /**
     * The short form leaves group, selection and resizing to the implementation. The returned
     * action belongs to the added item.
     */
    public PoseidonAction addNavigationItem(String item, SemViewProvider viewProvider, String itemTitle);

    public PoseidonAction addNavigationItem(String item, SemViewProvider viewProvider, String itemTitle,
                                            NavigationItemGroup group, boolean selected, boolean resizable);

    public PoseidonAction addNavigationItem(NavigationItem navigationItem);

    public void removeNavigationItem(String item);

    public void invokeNavigationItem(String item);

    public void invokeCurrentNavigationItem();

    public String getCurrentNavigationItemName();

    public void setNavigationPanelVisible(boolean visible);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
