package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action on mode3 select.
 */
class ModeThreeListener implements ActionListener {
    final AbstractCellSettingsView owner;

    /**
     * Constructor.
     * 
     * @param mainView the owning view
     */
    ModeThreeListener(final AbstractCellSettingsView mainView) {
    	owner = mainView;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.getModel().setState(3);
    }
}
