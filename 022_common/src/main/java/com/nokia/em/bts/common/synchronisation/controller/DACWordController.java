package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.synchronisation.model.DACWordModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Optional;

/**
 * Controller class for DACWord model.<br>
 */
public class DACWordController extends ControllerBase {

    /**
     * Null until setModel runs, so every method here throws if called first.
     */
    protected Optional<DACWordModel> myDacWordModel;

    /**
     * Set the model on which the controller can delegate the actions to
     * 
     * @param model
     */
    public void setModel(DACWordModel model) {
        myDacWordModel = Optional.ofNullable(model);
    }

    /**
     * calls read DAC word method of the model
     */
    public void readDACWord() {
        // Does nothing without a model, and no listener is told, so a view waiting for a read
        // result gets none.
        myDacWordModel.ifPresent((model) -> {
            model.readDACWord();
        });
    };

    /**
     * Change the DAC word in BTS to the given one
     * 
     * @param dacWord
     */
    public void updateDACWord(int dacWord) {
        // The value is passed on unchecked; the range is up to the model and the scenario.
        myDacWordModel.ifPresent((model) -> {
            model.updateDACWord(dacWord);
        });
    }

    public boolean isReadDACWordInProgress() {
        // With no model this returns false, the same as "no read running".
        return (boolean) myDacWordModel.map((model) -> {
            return model.isReadDACWordInProgress();
        }).orElse(false);
    }

    public boolean isUpdateDACWordInProgress() {
        return (boolean) myDacWordModel.map((model) -> {
            return model.isUpdateDACWordInProgress();
        }).orElse(false);
    }

    /**
     * Clears both in-progress flags in the model even when no scenario was running.
     */
    public void abortScenario() {
        myDacWordModel.ifPresent((model) -> model.abortOngoingOperation());
    }

}
