package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ShutdownCheckBoxListener.
 * 
 */
class ShutdownCheckBoxListener implements ActionListener {

    final AbstractCellSettingsView owner;

    ShutdownCheckBoxListener(AbstractCellSettingsView view) {
        this.owner = view;
    }

    /**
     * Passes the state of the shutdown check box to the model.
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean isEditable = owner.shutdownCheckBox.isSelected();
        owner.getLocalModel().setShutdownEnabled(isEditable);
    }
}
