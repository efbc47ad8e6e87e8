/*
 * Action listener for the first option radio button; each click sets the owner's model mode to 1.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SelectOneActionListener.
 * 
 */
class SelectOneActionListener implements ActionListener {

    final AbstractCellSettingsView owner;

    SelectOneActionListener(AbstractCellSettingsView view) {
        this.owner = view;
    }

    /**
     * Sets the shutdown mode to 1.
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getLocalModel().setMode(1);
    }
}
