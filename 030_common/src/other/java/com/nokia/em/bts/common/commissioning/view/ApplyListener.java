package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Adds a new model entry with current view state.
 *
 */
class ApplyListener implements ActionListener {

    ApplyListener(RetSettingsView view) {
        this.view = view;
    }

    final RetSettingsView view;

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {
        view.refreshAfterSave();
    }
}
