package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Reverts the current entry when the revert button is pressed.
 *
 */
class RefreshListener implements ActionListener {

    RefreshListener(RetSettingsView retSettingsView) {
        this.view = retSettingsView;
    }

    final RetSettingsView view;

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        view.reloadFromModel();
    }
}
