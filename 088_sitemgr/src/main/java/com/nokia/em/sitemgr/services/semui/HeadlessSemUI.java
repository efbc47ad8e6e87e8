/*
 * Implements SemUI with no behaviour. Every method does nothing, each addNavigationItem overload
 * returns null instead of an action, and the current item name is empty. Callers that may run
 * against this implementation must handle a null action.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;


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

    public PoseidonAction addNavigationItem(String item, SemViewProvider naviView, String itemTitle) {
        return null;
    }

    public PoseidonAction addNavigationItem(String item, SemViewProvider naviView, String itemTitle, SemUI.NavigationItemGroup placement, boolean selected, boolean resizable) {
        return null;
    }

    public PoseidonAction addNavigationItem(NavigationItem navigationItem) {
        return null;
    }

    public void removeNavigationItem(String item) {

    }

    public void invokeNavigationItem(String item) {

    }

    public void invokeCurrentNavigationItem() {

    }

    public String getCurrentNavigationItemName() {
        // The result is empty rather than null, so callers can compare or concatenate it without a
        // null check.
        return "";
    }

    public void setNavigationPanelVisible(boolean visible) {

    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {

    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {

    }
}
