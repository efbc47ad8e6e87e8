/*
 * Runs automatic synchronization of the report after operational state changes, retrying a failed
 * transfer a limited number of times. The attempt count lives in the state object, and each retry
 * builds a new syncing state with the count raised by one. Success fires the sync success event
 * and returns to idle, and a save request is refused. Connection loss goes idle, and a resume
 * returns to syncing at attempt 1.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportContext;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;

import java.io.File;

/**
 * This class represents state for autoconfiguration report where file synchronization will be executed
 * automatically.
 * <br>
 */
public class AutoconfigurationReportSyncingState implements AutoconfigurationReportState {

    /** Maximum number of auto-update iterations */
    private final int AUTOCONF_REPORT_MAX_TRIES = 4;

    /** Number of tries tried to perform the autoconfiguration report query */
    private int myRetryAttempt;

    /**
     * Constructor.
     * <p>
     * @param retryAttempt number of update iteration
     */
    public AutoconfigurationReportSyncingState(final int retryAttempt) {
        // Every new sync in these states passes 1; only a retry passes a higher value.
        myRetryAttempt = retryAttempt;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, final boolean isSilent) {
        // A fetch request restarts the scenario but keeps this state and its attempt count. It
        // fires no fetch-started event and ignores the silent flag.
        context.abortScenario();
        context.executeScenario();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationalStateChanged(AutoconfigurationReportContext context) {
        context.abortScenario();
        context.executeScenario();
        context.fireFileFetchStartedEvent();
        // Restarting here resets the attempt count to 1.
        context.setState(new AutoconfigurationReportSyncingState(1));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver, File selectedFile) {
        throw new IllegalStateException("Save on Syncing State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
        context.fireDataUpdatedEvent();
        context.fireFileSyncSuccessEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        // Data is refreshed on every failure, whether it is retried or not.
        context.fireDataUpdatedEvent();

        // Example: starting at 1, the failures at attempts 1, 2 and 3 each retry and move to 2, 3
        // and 4. The failure at attempt 4 fails 4 < 4, fires the sync failed event and goes idle,
        // giving four transfers in all.
        if (myRetryAttempt < AUTOCONF_REPORT_MAX_TRIES) {
            context.retryFileSync(myRetryAttempt);
            context.setState(new AutoconfigurationReportSyncingState(myRetryAttempt + 1));
        } else {
            context.fireFileSyncFailedEvent(failReason);
            context.setState(new AutoconfigurationReportIdleState());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        throw new IllegalStateException("Save success on Syncing State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
        throw new IllegalStateException("Save failed on Syncing State");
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
        // Resume resets counting to 1 but executes no scenario here.
        context.setState(new AutoconfigurationReportSyncingState(1));
    }

}
