package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportContext;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;
import com.nokia.em.bts.common.core.ManagerBundle;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * <p/>
 * Concrete implementation of interface {@link AutoconfigurationReportState}, describes behaviour of Autoconfiguration
 * FileHandler in idle state.
 */
public class AutoconfigurationReportIdleState implements AutoconfigurationReportState {
    Logger myLogger = Logger.getLogger(AutoconfigurationReportFetchingState.class);

    /**
     * Functionality: <ul>
     *                      <li> if operational state is at least commissioned or a snapshot is opening,
     *                           fire data updated and fetch success events and stay in {@link AutoconfigurationReportIdleState}
     *                      <li> otherwise execute scenario
     *                      <li> fire fetch started event
     *                      <li> set state to {@link AutoconfigurationReportFetchingState}
     *                  </ul>
     */
    @Override
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, boolean isFallback) {
        // The report is not fetched when the status is already at least commissioned or a snapshot
        // is opening. Success is reported at once, and the syncing path triggered by the
        // operational state change does the transfer.
        if (context.isOperationalStateAtLeastCommissioned() || ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            context.fireDataUpdatedEvent();
            context.fireFileFetchSuccessEvent();
            context.setState(new AutoconfigurationReportIdleState());
        } else {
            context.executeScenario();
            context.fireFileFetchStartedEvent();
            // isFallback is handed to the fetching state, which can then tell a scheduled retry
            // apart from a first request.
            context.setState(new AutoconfigurationReportFetchingState(isFallback));
        }
    }
    
    /**
     * Functionality: <ul>
     *                      <li> execute scenario
     *                      <li> fire fetch started event
     *                      <li> set state to {@link AutoconfigurationReportSyncingState}
     *                  </ul>
     */
    @Override
    public void operationalStateChanged(AutoconfigurationReportContext context) {
        // This path is entered by the crossing to commissioned. It always fetches, whatever
        // isOperationalStateAtLeastCommissioned says.
        context.executeScenario();
        context.fireFileFetchStartedEvent();
        // The syncing state starts at attempt 1, and retryFileSync reports further attempts with
        // their own numbers.
        context.setState(new AutoconfigurationReportSyncingState(1));
    }

    /**
     * Functionality: <ul>
     *                      <li> set state on {@link AutoconfigurationReportSavingState}
     *                      <li> start saving with the given saver
     *                  </ul>
     */
    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver, File selectedFile) {
        // As in the other transitions, the state is set before saving starts, so a result that
        // arrives synchronously reaches the saving state.
        context.setState(new AutoconfigurationReportSavingState());
        context.startSaving(saver, selectedFile);
    }

    /**
     * Functionality: <ul>
     *                      <li> print error to log
     *                  </ul>
     */
    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
        // A transfer result in idle is logged as an error and has no other effect. It does not
        // throw, unlike the autoconfiguration idle state.
        myLogger.error("File transfer success on Idle State");
    }

    /**
     * Functionality: <ul>
     *                      <li> print error to log
     *                  </ul>
     */
    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        myLogger.error("File transfer failed on Idle State");
    }

    /**
     * Functionality: <ul>
     *                      <li> print error to log
     *                  </ul>
     */
    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        myLogger.error("Save success on Idle State");
    }

    /**
     * Functionality: <ul>
     *                      <li> print error to log
     *                  </ul>
     */
    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable cause) {
        myLogger.error("Save failed on Idle State");
    }

    /**
     * Functionality: <ul>
     *                      <li> fire connection interrupted event
     *                      <li> set state to {@link AutoconfigurationReportIdleState}
     *                  </ul>
     */
    @Override
    public void connectionInterrupted(AutoconfigurationReportContext context) {
        context.fireConnectionInterruptedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * Functionality: <ul>
     *                      <li> fire connection resumed event
     *                      <li> set state to {@link AutoconfigurationReportIdleState}
     *                  </ul>
     */
    @Override
    public void connectionResumed(AutoconfigurationReportContext context) {
        context.fireConnectionResumedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

}
