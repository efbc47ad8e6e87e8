/*
 * Action listener for the second option radio button; each click sets the owner's model mode to 2.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SelectTwoActionListener.
 * 
 */
class SelectTwoActionListener implements ActionListener {

    final AbstractCellSettingsView owner;

    SelectTwoActionListener(AbstractCellSettingsView view) {
        this.owner = view;
    }

    /**
     * Sets the shutdown mode to 2.
     * 
     */

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getLocalModel().setMode(2);

    }

}
