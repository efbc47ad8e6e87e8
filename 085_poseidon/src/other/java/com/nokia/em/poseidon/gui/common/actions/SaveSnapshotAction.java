package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.snapshot.SnapshotChooser;
import com.nokia.em.poseidon.services.ui.action.DelegatingAction;

import java.awt.event.ActionEvent;

public class SaveSnapshotAction extends DelegatingAction {

    public SaveSnapshotAction() {
        super(SaveSnapshotAction.class.getSimpleName());
    }

    @Override
    public void performAction(final ActionEvent event) {
        new SnapshotChooser();
    }
}
