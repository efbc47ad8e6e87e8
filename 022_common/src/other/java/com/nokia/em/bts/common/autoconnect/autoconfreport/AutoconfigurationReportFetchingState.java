/*
 * State of a report context while a report file is fetched from the BTS. Transfer results return
 * the context to idle, and save calls are rejected. A flag chosen at creation decides whether
 * fetch success and failure events are fired.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;

public class AutoconfigurationReportFetchingState implements AutoconfigurationReportState {

    /**
     * When true, transfer results still fire the data-updated event but not the fetch success or
     * failure event.
     */
    private boolean myIsFetchSilent;

    public AutoconfigurationReportFetchingState(boolean isFetchSilent) {
        myIsFetchSilent = isFetchSilent;
    }

    @Override
    public void fetchReportFileFromBTS(AutoconfigurationReportContext context, boolean logsComplete) {
        // A new fetch during a fetch aborts the running scenario and starts a fresh one, with
        // logsComplete becoming the new state's silence flag.
        context.abortScenario();
        context.executeScenario();
        context.fireFileFetchStartedEvent();
        context.setState(new AutoconfigurationReportFetchingState(logsComplete));
    }

	@Override
	public void save(AutoconfigurationReportContext autoconfigurationReportContext, AutoconfigurationReportSaver saver, File selectedFile) {
		throw new IllegalStateException("Save on Fetching State");
	}

	@Override
	public void saveSuccess(AutoconfigurationReportContext context) {
		throw new IllegalStateException("Save Success on Fetching State");

	}

	@Override
	public void saveFailed(AutoconfigurationReportContext context, Throwable ex) {
		throw new IllegalStateException("Save Failed on Fetching State");
	}

	@Override
	public void fileTransferSuccess(AutoconfigurationReportContext context) {
		context.setState(new AutoconfigurationReportIdleState());
		context.fireDataUpdatedEvent();
        // Silent fetches skip only this event.
        if (!myIsFetchSilent){
            context.fireFileFetchSuccessEvent();
        }
	}

	@Override
	public void fileTransferFailed(int failReason, AutoconfigurationReportContext context) {
		context.setState(new AutoconfigurationReportIdleState());
		context.fireDataUpdatedEvent();
        if (!myIsFetchSilent){
            context.fireFileFetchFailedEvent(failReason);
        }
	}

	@Override
	public void connectionInterrupted(AutoconfigurationReportContext context) {
		// The scenario is aborted before the context drops to idle.
		context.abortScenario();
		context.fireConnectionInterruptedEvent();
		context.setState(new AutoconfigurationReportIdleState());
	}

	@Override
	public void connectionResumed(AutoconfigurationReportContext context) {
		context.fireConnectionResumedEvent();
		// The silence flag carries over, but no scenario is restarted here.
		context.setState(new AutoconfigurationReportFetchingState(myIsFetchSilent));
	}
}
