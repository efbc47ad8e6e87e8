/*
 * Declares what a fault log context offers: setState replaces the current FaultLogState, execute
 * methods start the save, fetch and restore scenarios, set methods store received values, and
 * notify methods report each scenario phase. Save, fetch and restore each have start, success,
 * failure and timeout failure notices, and the three fetches also have a no-snapshot notice.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.states.FaultLogState;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public interface FaultLogContext {
	void setState(FaultLogState state);
	void executeSaveLogDataLevelScenario();
	void executeFetchLogDataLevelScenario();
	void executeSaveFaultTriggerScenario();
	void executeFetchFaultTriggerScenario();
	void executeSaveLoggingCategoriesScenario();
	void executeFetchLoggingCategoriesScenario();
	void executeRestoreDefaultScenario();

	/**
	 * Takes the same level and payload pair that FaultLogService.sendToBTSDataLogLevelAndValidity
	 * sends.
	 */
	void setLogDataLevelAndValidity(FaultLogEvents.EventKind level, FaultLogEvents.EventPayload event);
	void setFaultTriggerValidity(int values);
	void setLogCategoriesModel(List<TechLogFile> paramItems);
	/**
	 * Takes maps shaped like those that FaultLogService.getDataLogLevels and getFaultTriggers
	 * return.
	 */
	void setLogDataLevel(Map<Long, Long> values);
	void setFaultTriggerRadParams(Map<Long, Long> values);
	
	void notifySaveLogDataLevelStart();
	void notifyFetchLogDataLevelStart();
	void notifySaveFaultTriggerStart();
	void notifyFetchFaultTriggerStart();
	void notifySaveLoggingCategoriesStart();
	void notifyFetchLoggingCategoriesStart();
	void notifySaveLogDataLevelSuccess();
	void notifySaveLogDataLevelFailure();
	void notifySaveLogDataLevelTimeoutFailure();
	void notifyFetchLogDataLevelSuccess();
	void notifyFetchLogDataLevelFailure();
	void notifyFetchLogDataLevelNoSnapshot();
	void notifyFetchLogDataLevelTimeoutFailure();
	void notifySaveFaultTriggerSuccess();
	void notifySaveFaultTriggerFailure();
	void notifySaveFaultTriggerTimeoutFailure();
	void notifyFetchFaultTriggerNoSnapshot();
	void notifyFetchFaultTriggerFailure();
	void notifyFetchFaultTriggerTimeoutFailure();
	void notifyFetchFaultTriggerSuccess();
	void notifySaveLoggingCategoriesSuccess();
	void notifySaveLoggingCategoriesFailure();
	void notifySaveLoggingCategoriesTimeoutFailure();
	void notifyFetchLoggingCategoriesSuccess();
	void notifyFetchLoggingCategoriesFailure();
	void notifyFetchLoggingCategoriesNoSnapshot();
	void notifyFetchLoggingCategoriesTimeoutFailure();
	void notifyRestoreDefaultStart();
	void notifyRestoreDefaultSuccess();
	void notifyRestoreDefaultFailure();
	void notifyRestoreDefaultTimeOutFailure();
	/**
	 * The only notice that takes an argument, a ConnectionEvent.
	 */
	void notifyConnectionInterrupt(ConnectionEvent event);

}
