package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.synchronisation.model.BTSBlockUnblockModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Optional;

/**
 * This class connects external views for getting information about the current block/unblock state and allows to block
 * or unblock the BTS. Set the model via setModel
 * 
 */
public class BTSBlockUnblockController extends ControllerBase {

    /**
     * Stays null until setModel is called, so calling block, unblock or any query before that
     * throws a NullPointerException.
     */
    private Optional<BTSBlockUnblockModel> myBlockUnblockModel;

    /**
     * Set the model on which the controller can delegate the actions to
     * 
     * @param model
     */
    public void setModel(BTSBlockUnblockModel model) {
        // A null model is stored as an empty Optional, so block and unblock do nothing and the
        // queries return false.
        myBlockUnblockModel = Optional.ofNullable(model);
    }

    /**
     * Blocks the BTS
     */
    public void block() {
        myBlockUnblockModel.ifPresent(model -> model.block());
    }

    /**
     * Unblocks the BTS
     */
    public void unblock() {
        myBlockUnblockModel.ifPresent(model -> model.unblock());
    }

    /**
     * @return true if the BTS is Blocked
     */
    public boolean isBlocked() {
        // With no model this returns false, so "not blocked" and "no model" look the same to the
        // caller.
        return (boolean) myBlockUnblockModel.map((model) -> {
            return model.isBlocked();
        }).orElse(false);
    }

    public boolean isIdle() {
        return (boolean) myBlockUnblockModel.map((model) -> {
            return model.isIdle();
        }).orElse(false);
    }

    /**
     * @return true if a block/unblock-operation operation is ongoing<br>
     *         false else
     */
    public boolean isBlockUnblockOperationOngoing() {
        return (boolean) myBlockUnblockModel.map((model) -> {
            return model.isBlockUnblockOperationOngoing();
        }).orElse(false);
    }

}
