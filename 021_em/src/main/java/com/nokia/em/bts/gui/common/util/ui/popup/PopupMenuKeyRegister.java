package com.nokia.em.bts.gui.common.util.ui.popup;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Helper class for registering keystrokes to show context menu.
 */
public class PopupMenuKeyRegister {

    /** Key-code used to show the popup menu. */
    private static final KeyStroke SHOW_POPUP_MENU_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK);

    /**
     * Register the popup menu showing in keyboard as well in the component.
     *
     * @param c The component to register the keys to
     * @param popupMenuProvider The popup menu provider
     */
    public static void register(JComponent c, final PopupMenuProvider popupMenuProvider) {
        // The stroke is Shift+F10, bound with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires
        // while focus is on the component or any of its children.
        registerKeyEvents(c, SHOW_POPUP_MENU_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                popupMenuProvider.showPopupMenu();
            }
        });
    }

    private static void registerKeyEvents(JComponent c, KeyStroke key, AbstractAction action) {
        // The action's toString() is the link between the InputMap and the ActionMap; both puts
        // must use the same key or the stroke resolves to nothing.
        c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, action.toString());
        c.getActionMap().put(action.toString(), action);
    }
}
