/*
 * Contract for fault log settings of a BTS: send, fetch and restore the data log level, fault
 * trigger and logging category values, register handlers for results, read cached values and
 * report progress. AbstractAutoConfReport supplies the handler and getter parts, and
 * FileAutoConfReport fills the fetches from files.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

public interface FaultLogService {
	void sendToBTSDataLogLevelAndValidity(FaultLogEvents.EventKind logLevel, FaultLogEvents.EventPayload payload);
	void sendToBTSFaultTriggerAndValidity(int trigger, Map<Long, Long> values);
	void sendToBTSLoggingCategories();
	void fetchFromBTSDataLogLevel();
	void fetchFromBTSFaultTriggerAndValidity();
	void fetchFromBTSLoggingCategories();
	void restoreLogLevelFaultTriggersAndValidityToDefault();
	void abortFetchingScenario();
	void addHandler(FaultLogHandler handler);
	void removeHandler(FaultLogHandler handler);
	List<TechLogFile> getLogCategories();
	Map<Long, Long> getDataLogLevels();
	Map<Long, Long> getFaultTriggers();
	FaultLogEvents getEvents();
	FaultCounter getCounter();
	boolean refreshCounter();
	boolean isSendingInProgress();
	boolean isFetchingInProgress();
	boolean isRestoringInProgress();
	
}
