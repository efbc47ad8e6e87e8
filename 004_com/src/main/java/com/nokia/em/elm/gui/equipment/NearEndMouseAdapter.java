/*
 * Builds the right-click popup menus for near-end radio buttons. createMenuForButton chooses by
 * button type: a single radio button gets the items for its one unit, while a protected hop button
 * gets items for two units with a separator between them. Each unit's items are filtered from the
 * control's outdoor unit actions by whether the unit is present, whether it is installed and
 * whether its sdn is known. Each item wraps a PopupAction built from the control, sdn and action
 * type, and is labelled with localized text followed by the sdn.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * MouseListener class implementation associated to Nearend
 * Radio Elements.
 *
 */
public class NearEndMouseAdapter extends AbstractMouseAdapter {

    NearEndMouseAdapter(EquipmentControl uc) {
        super(uc);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.AbstractMouseAdapter#createMenuForButton(java.awt.Component)
     */
    @Override
    protected JPopupMenu createMenuForButton(Component c) {
        // Stays null for any component that is neither a NearEndRadioButton nor a
        // NearEndProtectedHopButton.
        JPopupMenu menu = null;
        if(c instanceof NearEndRadioButton) {
            menu = createSingleNearEndMenu((NearEndRadioButton)c);
        } else if( c instanceof NearEndProtectedHopButton) {
            menu = createProtectedNearEndMenu((NearEndProtectedHopButton)c);
        }
        return menu;
    }


    /**
     * @param hopButton protected hop button
     */
    private JPopupMenu createProtectedNearEndMenu(NearEndProtectedHopButton hopButton) {
        JPopupMenu popupMenu = new JPopupMenu();


        // first menu items
        createMenuItemsForUnit(hopButton.isPresent1(),
                hopButton.isInstalled1(), hopButton.getUnit1Sdn(), popupMenu);
        // The separator is added even when either unit gets no items, so a menu can start or end
        // with it.
        popupMenu.addSeparator();
        // second menu items
        createMenuItemsForUnit(hopButton.isPresent2(),
                hopButton.isInstalled2(), hopButton.getUnit2Sdn(), popupMenu);
        return popupMenu;
    }


    /**
     * @param nearEndRadioButton radio button
     */
    private JPopupMenu createSingleNearEndMenu(NearEndRadioButton nearEndRadioButton) {
        JPopupMenu popupMenu = new JPopupMenu();
        createMenuItemsForUnit(nearEndRadioButton.isPresent(),
                nearEndRadioButton.isInstalled(), nearEndRadioButton.getUnitSdn(), popupMenu);

        return popupMenu;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.elm.gui.equipment.AbstractMouseAdapter#createMenuItemsForUnit(boolean, boolean, java.lang.String, javax.swing.JPopupMenu)
     */
    protected void createMenuItemsForUnit(boolean present, boolean installed, String sdn, JPopupMenu popupMenu) {
        // Items appear in the order of this array, and action types without a case in the switch
        // add nothing.
        ActionType[] actionTypes = this.control.getOutdoorUnitActions();
        for(ActionType menuItem:actionTypes) {
            switch (menuItem) {
            case RESET_UNIT:
                // Reset is offered for any present unit with a known sdn, whether installed or
                // not.
                if(present && sdn != null) {
                    popupMenu.add(createMenuItemForAction(this.control, sdn, menuItem));
                }
                break;
            case INSTALL_UNIT:
                // Install needs a present, not yet installed unit with an sdn. For example,
                // present=true and installed=false yields install and, if listed, reset, but no
                // uninstall.
                if(!installed && present && sdn != null) {
                    popupMenu.add(createMenuItemForAction(this.control, sdn, menuItem));
                }
                break;
            case UNINSTALL_UNIT:
                // Uninstall checks only the installed flag, not presence or sdn.
                if(installed) {
                    popupMenu.add(createMenuItemForAction(this.control, sdn, menuItem));
                }
                break;
            }
        }
    }

    /**
     * @param control equipment control
     * @param sdn unit identified by sdn
     * @param menuItem type of action
     * @return menu item
     */
    private JMenuItem createMenuItemForAction(EquipmentControl control, String sdn, ActionType menuItem) {
        JMenuItem menuItemElement = new JMenuItem();
        final Action action = new PopupAction(this.control, sdn, menuItem);
        // The NAME value set here becomes the menu item's visible text once setAction binds the
        // action.
        action.putValue(Action.NAME, createI18nNameForAction(menuItem, sdn));
        menuItemElement.setAction(action);
        return menuItemElement;
    }
    
    /**
     * Creates I18n name for action, e.g. 'Reset unit: SDN'.
     * 
     * @param actionType type of action
     * @param sdn unit identified by sdn
     * @return created name for action
     */
    private Object createI18nNameForAction(ActionType actionType, final String sdn) {
        // Kept as the label for any action type outside the three cases. For RESET_UNIT with sdn
        // "A", the label is the bundle text, one space, then "A".
        String name =  "N/A";
        switch(actionType) {
            case RESET_UNIT:
                name = I18n.getI18n().getBaseBundle().getString("EquipmentView.resetUnitMenuItem_Text") //$NON-NLS-1$ 
                    + ' ' + sdn;
                break;
            case INSTALL_UNIT:
                  name = I18n.getI18n().getBaseBundle().getString("EquipmentView.installUnitMenuItem_Text") //$NON-NLS-1$
                      + ' ' + sdn;
                  break;
            case UNINSTALL_UNIT:
                 name = I18n.getI18n().getBaseBundle().getString("EquipmentView.uninstallUnitMenuItem_Text") //$NON-NLS-1$
                     + ' ' + sdn;
                 break;
        }
        return name;
    }
}
