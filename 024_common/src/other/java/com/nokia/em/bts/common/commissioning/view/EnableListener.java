/*
 * Copies the owning view's checkbox state into its model each time the checkbox fires an action.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action on checkbox selected.
 */
class EnableListener implements ActionListener {
    final AbstractCellSettingsView owner;

    /**
     * Constructor.
     * 
     * @param mainView the owning view
     */
    EnableListener(final AbstractCellSettingsView mainView) {
    	owner = mainView;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Swing has already toggled the checkbox here, so its new selection is the value sent.
        owner.getModel().setEnabledAndRefresh(owner.enableCheckBox.isSelected());
    }
}
