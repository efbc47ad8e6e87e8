/*
 * Handles events while the report is being written to a file. A finished save fires the save-done
 * event and returns to idle, and a failed save fires its failure event first. An operational state
 * change is queued behind the save instead of aborting anything. Fetch requests, a second save and
 * transfer results throw IllegalStateException. Connection events keep the saving state.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportContext;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;

import java.io.File;

/**
 * This class represents Saving state for autoconfiguration report.
 * <br>
 */
public class AutoconfigurationReportSavingState implements AutoconfigurationReportState {

    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchReportFileFromBTS(final AutoconfigurationReportContext context,
            final boolean isSilent) {
        throw new IllegalStateException("Fetch report file from BTS on Saving State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationalStateChanged(AutoconfigurationReportContext context) {
        // The scenario is queued behind the save rather than run now, so the save in progress is
        // not disturbed; the state moves to syncing when the queued scenario runs.
        context.queueToSave(() -> {
            // Syncing is set before the scenario executes, so its transfer results reach a state
            // whose transfer handlers accept them rather than throw.
            context.setState(new AutoconfigurationReportSyncingState(1));
            context.executeScenario();
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver,
            File selectedFile) {
        throw new IllegalStateException("Save on Saving State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
        throw new IllegalStateException("File Transfer Success on Saving State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        throw new IllegalStateException("File transfer failed on Saving State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        context.fireSaveDoneEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
        // The done event fires after the failure event as well as on success, so listeners waiting
        // for the save to end see it in both cases.
        context.fireSaveFailedEvent(ex);
        context.fireSaveDoneEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionInterrupted(AutoconfigurationReportContext context) {
        // A connection loss does not end the save; only the GUI is notified.
        context.fireConnectionInterruptedEvent();
        context.setState(new AutoconfigurationReportSavingState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed(AutoconfigurationReportContext context) {
        context.fireConnectionResumedEvent();
        context.setState(new AutoconfigurationReportSavingState());
    }

}
