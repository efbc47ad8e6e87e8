/*
 * Holds the context once the BTS is commissioned, as a singleton state that reacts to just two
 * events. An uncommissioned event runs the context's available callback and returns the context to
 * Idle. A connection-interrupted event runs its callback and moves to ConnectionInterrupted. All
 * other events only write a debug line and leave both the state and the context untouched. These
 * include a repeated commissioned event and any sending, reading or clear-and-restart event.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

public class ACNAcSConfigurationParamsCommissioned implements ACNAcSConfigurationParamsState {
	
	/**
	 * One instance shared by all contexts and created at class load; the only field is the logger.
	 */
	private static ACNAcSConfigurationParamsCommissioned myState = new ACNAcSConfigurationParamsCommissioned();
	private org.apache.log4j.Logger myLogger;
	
	/**
	 * Private constructor for Singleton pattern
	 */
	private ACNAcSConfigurationParamsCommissioned(){
		myLogger = Logger.getLogger(getClass());
	}

	public static ACNAcSConfigurationParamsCommissioned getInstance() {
		return myState;
	}

	public void triggerCommissionedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("BTS commissioned event received");
	}

	/**
	 * Leaving commissioning reuses doAvailableEvent, since the context offers no separate
	 * uncommissioned callback, and restarts from Idle.
	 */
	public void triggerUncommissionedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doAvailableEvent();
		aContext.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}

	public void triggerAutoconnectionCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Autoconnection completed event received.");
	}

	public void triggerAutoconnectionNotCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Autoconnection not completed event received.");
	}

	/**
	 * From here on, sending, clear-and-restart and reading events have no effect: no context
	 * callback runs, so nothing is sent, cleared or read while commissioned.
	 */
	public void triggerSendingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Sending NAcSConfParams event received.");
	}

	public void triggerSendingNAcSConfParamsSuccessfulEvent(
			ACNAcSConfigurationParamsContext aContext, ACNAcSParamsBean aNAcS) {
		myLogger.debug("Sending NAcS configuration parameters successful event received.");
	}

	public void triggerSendingNAcSConfParamsFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		myLogger.debug("Sending NAcS configuration parameters failed event received.");
	}

	/**
	 * The callback runs before setState, the same order every transition in these states keeps.
	 */
	public void triggerConnectionInterruptedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doConnectionInterruptedEvent();
		aContext.setState(ACNAcSConfigurationParamsConnectionInterrupted.getInstance());
	}

	public void triggerConnectionResumedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Sending Connection resumed event received.");
	}

	public void triggerClearAndRestartingEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("ClearAndRestart starting event received.");
	}

	public void triggerClearAndRestartingFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		myLogger.debug("Clear and restart failed event received.");
	}

	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Reading NAcSConfParams event received.");
	}

	public void triggerReadingNAcSConfParamsSuccessfulEvent(
			ACNAcSConfigurationParamsContext aContext, ACNAcSParamsBean bNAcSStartUp) {
		myLogger.debug("Reading NAcS configuration parameters successful event received.");
	}

	public void triggerReadingNAcSConfParamsFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		myLogger.debug("Reading NAcS configuration parameters failed event received.");
	}

}
