/*
 * Action listener for the third option radio button; each click sets the owner's model mode to 3.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * SelectThreeActionListener.
 * 
 */
class SelectThreeActionListener implements ActionListener {

    final AbstractCellSettingsView owner;

    SelectThreeActionListener(AbstractCellSettingsView view) {
        this.owner = view;
    }

    /**
     * Sets the shutdown mode to 3.
     * 
     */

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getLocalModel().setMode(3);

    }

}
