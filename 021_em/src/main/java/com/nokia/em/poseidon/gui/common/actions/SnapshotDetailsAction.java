/*
 * Action that constructs a new snapshot details controller on each execution and keeps no
 * reference, so all its work starts in the controller's constructor.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.snapshot.PSnapshotDetailsController;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class SnapshotDetailsAction extends PoseidonAction {

    public SnapshotDetailsAction() {
        super(SnapshotDetailsAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        new PSnapshotDetailsController();
    }

}
