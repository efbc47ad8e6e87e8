/*
 * Builds the right-click popup menu for XC plugin unit buttons. createMenuForButton returns null
 * for any other component or for a plugin of unknown type; otherwise it creates an empty menu and
 * has createMenuItemsForUnit fill it from the button's installed and present flags and its unit
 * SDN.
 */
package com.nokia.em.elm.gui.equipment.xc;

import com.nokia.em.elm.gui.equipment.AbstractMouseAdapter;
import com.nokia.em.elm.gui.equipment.ActionType;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.PopupAction;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * XC plugin unit mouse adapter class.
 */
class XcPluginUnitMouseAdapter extends AbstractMouseAdapter {


    /**
     * Constructor.
     *
     * @param control
     *            equipment control
     */
    XcPluginUnitMouseAdapter(final EquipmentControl control) {
        super(control);
    }

    @Override
    protected JPopupMenu createMenuForButton(final Component component) {
        JPopupMenu menu = null;
        if (component instanceof XCPluginToggleButton) {
            final XCPluginToggleButton button = (XCPluginToggleButton) component;
            if (!XCIndoorUnitPanel.PluginType.UNKNOWN_UNIT.equals(button.getPluginType())) {
                menu = new JPopupMenu();
                this.createMenuItemsForUnit(button.isPresent(), button.isInstalled(), button.getUnitSdn(), menu);
            }
        }
        return menu;
    }

    @Override
    protected void createMenuItemsForUnit(final boolean isPresent, final boolean isInstalled, final String unitSdn, final JPopupMenu menu) {
        // Installed takes precedence: an installed unit gets only the uninstall item even when it
        // is also present. A unit that is neither installed nor present gets no item, so the menu
        // stays empty.
        if (isInstalled) {
            final JMenuItem item = new JMenuItem();
            final Action action = new PopupAction(control, unitSdn, ActionType.UNINSTALL_UNIT);
            // The item label is the localized text, a space, then the SDN, for example the
            // uninstall text followed by " XCCU-3".
            action.putValue(Action.NAME, I18n.getI18n().getBaseBundle().getString("EquipmentView.uninstallUnitMenuItem_Text") + " " + unitSdn);
            item.setAction(action);
            menu.add(item);
        } else if (isPresent) { // present but not installed
            final JMenuItem item = new JMenuItem();
            final Action action = new PopupAction(control, unitSdn, ActionType.INSTALL_UNIT);
            action.putValue(Action.NAME, I18n.getI18n().getBaseBundle().getString("EquipmentView.installUnitMenuItem_Text") + " " + unitSdn);
            item.setAction(action);
            menu.add(item);
        }
    }
}
