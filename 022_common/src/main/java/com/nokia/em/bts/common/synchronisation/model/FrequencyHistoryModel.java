package com.nokia.em.bts.common.synchronisation.model;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyData;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataScenario;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;

/**
 * A FrequencyHistoryReceiver that also keeps track of whether reading the
 * tuning history is in progress.
 */
public class FrequencyHistoryModel extends FrequencyHistoryReceiver {

    private boolean myReadTuningHistoryInProgress;

    /**
     * Creates a new frequency difference data scenario and executes it.
     */
    public void startFrequencyDifferenceDataScenario() {
        // The cast fails with ClassCastException if a subclass overrides
        // getFrequencyDifferenceDataScenario to return another Scenario type.
        myScenario = (FrequencyDifferenceDataScenario) getFrequencyDifferenceDataScenario();
        executeScenario();
        // The flag is set only after executeScenario returns, so a result delivered synchronously
        // during execution is overwritten and the flag stays true.
        myReadTuningHistoryInProgress = true;
    }

    /**
     * @return true if reading tuning history is in progress, false otherwise
     */
    public boolean isReadTuningHistoryInProgress(){
        return myReadTuningHistoryInProgress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void abortScenario() {
        // After the base abort, the failure path runs with reason 2, which clears the in-progress
        // flag and lets listeners show the fetch as cancelled.
        super.abortScenario();
        // 2: reading was aborted
        frequencyDifferenceDataFailed(2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void frequencyDifferenceDataReceived(FrequencyData [] frequencyDifferenceData) {
        super.frequencyDifferenceDataReceived(frequencyDifferenceData);
        // The flag is cleared after the base call, so code reacting to the received data still
        // sees reading in progress.
        myReadTuningHistoryInProgress = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void frequencyDifferenceDataFailed(int failReason) {
        // The flag is cleared before notifying the base class, so listeners already see reading as
        // finished.
        myReadTuningHistoryInProgress = false;
        super.frequencyDifferenceDataFailed(failReason);
    }

    /**
     * Get a new FrequencyData Scenario using the ScenarioManager.
     *
     * @return The FrequencyDifferenceDataScenario.
     */
    protected Scenario getFrequencyDifferenceDataScenario() {
        return (FrequencyDifferenceDataScenario) ManagerBundle.getScenarioManager().getFrequencyDifferenceDataScenario(
                CoreUtils.spinOver(this), new FileTransferAdapter());
    }
}
