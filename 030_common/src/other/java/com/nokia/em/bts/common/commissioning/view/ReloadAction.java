package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Reverts work in progress to the current state in the model. */
class ReloadAction extends AbstractAction {
    final RetSettingsView view;

    ReloadAction(RetSettingsView retSettingsView) {
        this.view = retSettingsView;
    }

    @Override
    public void actionPerformed(final ActionEvent arg0) {
        view.reloadFromModel();
    }
}
