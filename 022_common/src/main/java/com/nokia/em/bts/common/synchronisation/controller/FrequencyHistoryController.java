package com.nokia.em.bts.common.synchronisation.controller;

import com.nokia.em.bts.common.synchronisation.model.FrequencyHistoryModel;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.Optional;

/**
 * This clas connects external views to the FrequencyHistoryModel. Via setModel You just get access to the FrequencyModel
 * 
 */
public class FrequencyHistoryController extends ControllerBase {

    /**
     * Null until setModel runs, so each method throws if called first.
     */
    protected Optional<FrequencyHistoryModel> myFreqHistoryModel;

    /**
     * Set the model on which the controller can delegate the actions to
     * 
     * @param model
     */
    public void setModel(FrequencyHistoryModel model) {
        myFreqHistoryModel = Optional.ofNullable(model);
    }

    public void startFrequencyDifferenceDataScenario() {
        // Does nothing without a model, and no failure callback follows.
        myFreqHistoryModel.ifPresent((model) -> {
            model.startFrequencyDifferenceDataScenario();
        });
    }

    public void abortScenario() {
        myFreqHistoryModel.ifPresent((model) -> {
            model.abortScenario();
        });
    }

    public boolean isReadTuningHistoryInProgress() {
        // Returns false when there is no model.
        return (boolean) myFreqHistoryModel.map((model) -> {
            return model.isReadTuningHistoryInProgress();
        }).orElse(false);

    }
}
