package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

/**
 * Action that opens the save snapshot controller; the action name passed to the superclass is the
 * simple class name.
 */
public class SaveSnapshotAction  extends PoseidonAction {
    
    /**
     * default constructor
     */
    public SaveSnapshotAction() {
        super(SaveSnapshotAction.class.getSimpleName());
    }
    
    /**
     * Opens the save snapshot controller.
     *
     * @param aE the action event
     */
    @Override
    public void actionExecuted(final ActionEvent aE) {
        // The controller is created for its constructor's side effects; the reference is not kept.
        new PSaveSnapshotController();
    }
}
