package com.nokia.em.bts.rp.master.snapshot.saving;

import org.apache.log4j.Logger;

/**
 * Defines a logger and a task name for a task that will be used a status
 * messages prefix.
 * 
 */
public class SnapshotLoggingData {

	/**
	 * Both fields may be null. The notifier checks isValid and falls back to its own logger when
	 * either is missing.
	 */
	private Logger myLogger;

	private String myLoggerTaskName;

	/**
	 * Constructor.
	 * 
	 * @param aLogger
	 *            logger used in activity tracking.
	 * @param aLoggerTaskName
	 *            name for the activities to be logged by the given logger
	 */
	public SnapshotLoggingData(Logger aLogger, String aLoggerTaskName) {
		myLogger = aLogger;
		myLoggerTaskName = aLoggerTaskName;
	}

	/**
	 * @return name for the activities to be logged by the returned logger
	 */
	public String getLoggerTaskName() {
		return myLoggerTaskName;
	}

	/**
	 * @return inner logger used in activity tracking.
	 */
	public Logger getLogger() {
		return myLogger;
	}

	/**
	 * Verifies if the object contains valid data, which is considered to be a
	 * not-null.
	 * 
	 * @return true if valid, else false.
	 */
	public boolean isValid() {
		// An empty task name still counts as valid; only null fails.
		if (getLogger() != null && getLoggerTaskName() != null) {
			return true;
		}
		return false;
	}

}
