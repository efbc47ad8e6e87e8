/*
 * Idle state of the report state machine. It takes a fetch or save request and hands the context
 * to the Fetching or Saving state, rejects save and transfer outcome callbacks with
 * IllegalStateException, and passes connection events on while staying Idle. Each transition
 * installs a fresh state object through context.setState.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.core.ManagerBundle;

import java.io.File;

public class AutoconfigurationReportIdleState implements AutoconfigurationReportState {

    @Override
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, boolean isSilent) {
        // While a snapshot is opening no transfer runs: listeners get the data-updated and
        // fetch-success events at once and the machine stays Idle.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            context.fireDataUpdatedEvent();
            context.fireFileFetchSuccessEvent();
            context.setState(new AutoconfigurationReportIdleState());
        } else {
            // Otherwise the scenario is started before the started event fires, and isSilent is
            // carried into the Fetching state.
            context.executeScenario();
            context.fireFileFetchStartedEvent();
            context.setState(new AutoconfigurationReportFetchingState(isSilent));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver,
            File selectedFile) {
        // The Saving state is installed before startSaving runs, so it is already current when the
        // save's success or failure is reported.
        context.setState(new AutoconfigurationReportSavingState());
        context.startSaving(saver, selectedFile);
    }

    /** {@inheritDoc} */
    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        // No save or transfer is pending in Idle, so each outcome callback here is rejected with
        // an exception.
        throw new IllegalStateException("Save success on Idle State");
    }

    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        throw new IllegalStateException("File transfer failed on Idle State");
    }

    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
        throw new IllegalStateException("Save failed on Idle State");
    }

    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
        throw new IllegalStateException("File transfer success on Idle State");
    }

    @Override
    public void connectionInterrupted(AutoconfigurationReportContext context) {
        // Connection events are only forwarded to listeners; the machine remains Idle.
        context.fireConnectionInterruptedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    @Override
    public void connectionResumed(AutoconfigurationReportContext context) {
        context.fireConnectionResumedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }
}
