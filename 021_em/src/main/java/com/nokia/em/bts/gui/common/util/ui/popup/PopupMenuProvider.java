package com.nokia.em.bts.gui.common.util.ui.popup;

/**
 * A popup menu provider interface.
 */
public interface PopupMenuProvider {

    /** Show menu is called when user requests for displaying popup-menu. */
    void showPopupMenu();
}
