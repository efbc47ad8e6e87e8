package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.services.ui.action.Action;
import com.nokia.widgets.navigation.NavigationView;

import java.beans.PropertyChangeListener;

/**
 * Empty implementation of SemUI.
 *
 */
public class HeadlessSemUI implements SemUI {
    public void start() {
    }

    public void stop() {
    }

    public Action addNavigationItem(String item, NavigationView naviView, String itemTitle) {
        return null;
    }

    public Action addNavigationItem(String item, NavigationView naviView, String itemTitle, Placement placement, boolean selected, boolean resizable) {
        return null;
    }

    public Action addNavigationItem(NavigationItem navigationItem) {
        return null;
    }

    public void removeNavigationItem(String item) {

    }

    public void invokeNavigationItem(String item) {

    }

    public void invokeCurrentNavigationItem() {

    }

    public String getCurrentNavigationItemName() {
        return "";
    }

    public void setNavigationPanelVisible(boolean visible) {

    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {

    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {

    }
}
