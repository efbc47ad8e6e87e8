/*
 * Operations a state object can call on its report: swap the current state, run or abort the
 * scenario, fire fetch and sync events, notify listeners and run the fetch.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;

import com.nokia.em.bts.common.autoconnect.autoconfreport.state.AutoconfState;

public interface ScenarioContext {
	void setState(AutoconfState state);
	AutoconfState getState();
	
	void executeScenario();
	void abortScenario();
	void notifySnapshotName();
	void fireFileFetchStartedEvent();
	void notifyPause();
	void fireFileFetchFailedEvent(int errorCode);
	void fireFileSyncSuccessEvent();
	void fireFileSyncFailedEvent(int errorCode);
	void retryFileSync(int errorCode);
	void fetch(FileFetchEvent fetchHandler, File rpt);
	/**
	 * Runs the given action once the last fetch's write succeeds.
	 */
	void afterFetch(Runnable supplier);
	void notifyFailure();
	void logError(Throwable t);
	void fireConnectionInterruptedEvent();
	void fireConnectionResumedEvent();
	boolean isOperationalStateAtLeastCommissioned();
}
