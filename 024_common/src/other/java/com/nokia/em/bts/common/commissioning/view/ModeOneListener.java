package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action on mode1 select.
 */
class ModeOneListener implements ActionListener {
    final AbstractCellSettingsView owner;

    /**
     * Constructor.
     * 
     * @param mainView the owning view
     */
    ModeOneListener(final AbstractCellSettingsView mainView) {
    	owner = mainView;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        owner.getModel().setState(1);
    }
}
