/*
 * Action that constructs a new snapshot-saving controller on each execution and keeps no
 * reference, so all its work starts in the controller's constructor.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class SaveSnapshotAction extends PoseidonAction {

    public SaveSnapshotAction() {
        super(SaveSnapshotAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        new PSaveSnapshotController();
    }

}
