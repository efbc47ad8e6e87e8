/*
 * Handles events when no fetch, sync or save is running, and is the state the others fall back to.
 * A fetch request starts the scenario only while the operational state is below commissioned and
 * no snapshot is opening. Otherwise it reports success at once without transferring anything. An
 * operational state change starts an automatic sync at attempt 1, and a save request hands the
 * work to the saving state. Transfer and save results throw IllegalStateException here.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportContext;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;
import com.nokia.em.bts.common.core.ManagerBundle;

import java.io.File;

/**
 * This class represents idle state for autoconfiguration report.
 * <br>
 */
public class AutoconfigurationReportIdleState implements AutoconfigurationReportState {
    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchReportFileFromBTS(final AutoconfigurationReportContext context, final boolean isSilent) {
        // Check whether we can perform the operation.
        if (!context.isOperationalStateAtLeastCommissioned() && !ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            // Example: equipment not yet commissioned and no snapshot opening makes both negated
            // checks true, so the report is fetched; once commissioned, the else branch runs.
            context.executeScenario();
            context.fireFileFetchStartedEvent();
            context.setState(new AutoconfigurationReportFetchingState(isSilent));
        } else {

            // State must be rechecked so that GUI refreshes with the equipment's real state.
            context.fireDataUpdatedEvent();

            // Success is fired even though nothing was transferred, so a caller waiting for a
            // fetch outcome still receives one.
            context.fireFileFetchSuccessEvent();
            context.setState(new AutoconfigurationReportIdleState());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationalStateChanged(AutoconfigurationReportContext context) {
        context.executeScenario();
        context.fireFileFetchStartedEvent();
        context.setState(new AutoconfigurationReportSyncingState(1));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver, File selectedFile) {
        // The saving state is set before saving starts, so a result reported synchronously by
        // startSaving reaches the saving state rather than this one, which would throw.
        context.setState(new AutoconfigurationReportSavingState());
        context.startSaving(saver, selectedFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
        throw new IllegalStateException("File transfer success on Idle State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        throw new IllegalStateException("File transfer failed on Idle State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        throw new IllegalStateException("Save success on Idle State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
        throw new IllegalStateException("Save failed on Idle State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionInterrupted(AutoconfigurationReportContext context) {
        context.fireConnectionInterruptedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed(AutoconfigurationReportContext context) {
        context.fireConnectionResumedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

}
