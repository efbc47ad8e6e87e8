package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.synchronisation.model.BTSSyncModeModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Optional;

/**
 * Controller class for Sync mode model<br>
 */
public class BTSSyncModeController extends ControllerBase {

    /**
     * Empty until setModel runs; isPhaseSyncMode before that returns false.
     */
    private Optional<BTSSyncModeModel> mySyncModeModel = Optional.empty();

    /**
     * Set the model on which the controller can delegate the actions to
     * 
     * @param model
     */
    public void setModel(BTSSyncModeModel model) {
        mySyncModeModel = Optional.ofNullable(model);
    }

    /**
     * @return true if phase sync mode is active<br>
     *         else return false
     */
    public boolean isPhaseSyncMode() {
        // An absent model reads as "not phase sync", which matches the model's own answer when it
        // has no site model.
        return (boolean) mySyncModeModel.map((model) -> {
            return model.isPhaseSyncMode();
        }).orElse(false);
    }

}
