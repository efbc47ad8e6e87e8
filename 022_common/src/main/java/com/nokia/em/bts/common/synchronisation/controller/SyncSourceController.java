package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.synchronisation.model.AbstractSyncSourceModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Optional;

/**
 * Controller class for the SyncSource Models
 */
public class SyncSourceController extends ControllerBase {

    /**
     * Null until setModel runs; initialiseModel before that throws.
     */
    protected Optional<AbstractSyncSourceModel> mySyncSourceModel;

    /**
     * Set the model on which the controller can delegate the actions to
     * 
     * @param model
     */
    public void setModel(AbstractSyncSourceModel model) {
        mySyncSourceModel = Optional.ofNullable(model);
    }

    public void initialiseModel() {
        // Without a model no listeners are registered and the current clock is never read.
        mySyncSourceModel.ifPresent((model) -> model.initialise());
    }

}
