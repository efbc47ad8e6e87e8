/*
 * Holds the context while the connection is interrupted, as a singleton state that waits for the
 * connection to return. Only a connection-resumed event acts: it runs the context's resumed
 * callback and moves to Idle. Every other event is logged at debug level and dropped, and this
 * state stores nothing to replay later. That covers commissioning changes, autoconnection results,
 * a second interruption, and any sending, reading or clear-and-restart event.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

public class ACNAcSConfigurationParamsConnectionInterrupted implements ACNAcSConfigurationParamsState {
	
	/**
	 * Eagerly created shared instance; with no per-context fields it can be handed to any context.
	 */
	private static ACNAcSConfigurationParamsConnectionInterrupted myState = new ACNAcSConfigurationParamsConnectionInterrupted();
	private org.apache.log4j.Logger myLogger;
	
	/**
	 * Private constructor for Singleton pattern
	 */
	private ACNAcSConfigurationParamsConnectionInterrupted(){
		myLogger = Logger.getLogger(getClass());
	}

	public static ACNAcSConfigurationParamsConnectionInterrupted getInstance() {
		return myState;
	}
	
	/**
	 * Commissioning changes that arrive during the interruption are lost, not deferred; the
	 * context resumes from Idle regardless.
	 */
	public void triggerCommissionedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("BTS commissioned event received.");
	}

	public void triggerUncommissionedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("BTS uncommissioned event received.");
	}

	public void triggerAutoconnectionCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Autoconnection completed event received.");
	}

	public void triggerAutoconnectionNotCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Autoconnection not completed event received.");
	}

	public void triggerSendingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Sending NAcSConfParams event received.");
	}

	public void triggerSendingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext aContext,
			ACNAcSParamsBean aNAcS) {
		myLogger.debug("Sending NAcSConfParams successful event received.");
	}

	public void triggerSendingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext aContext,
			int aFailCode) {
		myLogger.debug("Sending NAcS configuration parameters failed event received.");
	}

	/**
	 * A repeated interruption is absorbed, so doConnectionInterruptedEvent does not run again
	 * while the context stays in this state.
	 */
	public void triggerConnectionInterruptedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("ConnectionInterrupted event received.");
	}

	/**
	 * Resumption always leads to Idle, whatever state was current before the interruption, because
	 * no earlier state is kept.
	 */
	public void triggerConnectionResumedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doConnectionResumedEvent();
		aContext.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}

	public void triggerClearAndRestartingEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("ClearAndRestarting event received.");
	}

	public void triggerClearAndRestartingFailedEvent(ACNAcSConfigurationParamsContext aContext,
			int aFailCode) {
		myLogger.debug("Clear and restart failed event received.");
	}

	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Reading NAcSConfParams event received.");
	}

	public void triggerReadingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext aContext,
			ACNAcSParamsBean bNAcSStartUp) {
		myLogger.debug("Reading NAcSConfParams successful event received.");
	}

	public void triggerReadingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext aContext,
			int aFailCode) {
		myLogger.debug("Reading NAcS configuration parameters failed event received.");
	}

}
