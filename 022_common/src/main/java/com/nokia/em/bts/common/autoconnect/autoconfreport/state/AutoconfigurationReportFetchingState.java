/*
 * Handles events while a user-requested report fetch is running, as one of the state objects the
 * context switches between through setState. A transfer result returns to idle and refreshes data,
 * and fires the success or failure event only when the fetch was not silent. A new fetch request
 * or an operational state change aborts the running scenario and executes it again. Save events
 * throw IllegalStateException, and a connection loss aborts the scenario and goes idle.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport.state;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportContext;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;

import java.io.File;

/**
 * This class represents Fetching state for autoconfiguration report.
 * <br>
 */
public class AutoconfigurationReportFetchingState implements AutoconfigurationReportState {

    /**
     * Whether the fetching is initiated in silent mode.
     * <p>
     * Silent means: no fetch success or failure events are fired back to GUI.
     */
    private boolean myIsFetchSilent;

    /**
     * Constructor.
     * <p>
     * @param isFetchSilent whether fetch is initiated in silent mode
     */
    public AutoconfigurationReportFetchingState(final boolean isFetchSilent) {
        // The flag is fixed for this object, so any transition that keeps fetching must build a
        // new instance and pass the flag on.
        myIsFetchSilent = isFetchSilent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, final boolean isFetchSilent) {
        // The running scenario is aborted before the new one executes, and the new state takes the
        // new request's silent flag rather than this one's.
        context.abortScenario();
        context.executeScenario();
        context.fireFileFetchStartedEvent();
        context.setState(new AutoconfigurationReportFetchingState(isFetchSilent));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void operationalStateChanged(AutoconfigurationReportContext context) {
        context.abortScenario();
        context.executeScenario();
        context.fireFileFetchStartedEvent();
        // An operational state change turns the fetch into an automatic sync at attempt 1, so the
        // silent flag is dropped from here on.
        context.setState(new AutoconfigurationReportSyncingState(1));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(AutoconfigurationReportContext context, AutoconfigurationReportSaver saver, File selectedFile) {
        throw new IllegalStateException("Save on Fetching State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferSuccess(AutoconfigurationReportContext context) {
        // Idle is set before the events fire, so calls made by listeners reacting to them are
        // handled by the idle state.
        context.setState(new AutoconfigurationReportIdleState());
        context.fireDataUpdatedEvent();

        if (!myIsFetchSilent) {
            context.fireFileFetchSuccessEvent();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
        // Failure mirrors success, with failReason passed on only for a non-silent fetch.
        context.setState(new AutoconfigurationReportIdleState());
        context.fireDataUpdatedEvent();

        if (!myIsFetchSilent) {
            context.fireFileFetchFailedEvent(failReason);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveSuccess(AutoconfigurationReportContext context) {
        throw new IllegalStateException("Save Success on Fetching State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
        throw new IllegalStateException("Save Failed on Fetching State");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionInterrupted(AutoconfigurationReportContext context) {
        // The fetch is dropped entirely, and a later resume in idle does not restart it.
        context.abortScenario();
        context.fireConnectionInterruptedEvent();
        context.setState(new AutoconfigurationReportIdleState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void connectionResumed(AutoconfigurationReportContext context) {
        context.fireConnectionResumedEvent();

        // Stay in fetching state, keeping the silent mode
        context.setState(new AutoconfigurationReportFetchingState(myIsFetchSilent));
    }
}
