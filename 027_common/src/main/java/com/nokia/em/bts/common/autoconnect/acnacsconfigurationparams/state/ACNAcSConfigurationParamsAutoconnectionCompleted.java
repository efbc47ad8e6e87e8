/*
 * Holds the context once autoconnection has completed, as one of the singleton states that each
 * answer every event of ACNAcSConfigurationParamsState. The context hands each event to its
 * current state together with itself. This state either asks the context to act through a do
 * callback, switches the context to another state, or only logs. Commissioned,
 * autoconnection-not-completed and connection-interrupted events move the context to Commissioned,
 * Idle and ConnectionInterrupted. Sending, clear-and-restart and reading events run their
 * callbacks but keep this state. A connection-resumed event is rejected. Each transition runs the
 * callback before setState.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

public class ACNAcSConfigurationParamsAutoconnectionCompleted implements ACNAcSConfigurationParamsState {
	
	/**
	 * One shared instance, created when the class loads; it keeps no per-context data, so the same
	 * object can serve any number of contexts.
	 */
	private static ACNAcSConfigurationParamsAutoconnectionCompleted myState = new ACNAcSConfigurationParamsAutoconnectionCompleted();
	private org.apache.log4j.Logger myLogger;
	
	/**
	 * Private constructor for Singleton pattern
	 */
	private ACNAcSConfigurationParamsAutoconnectionCompleted(){
		myLogger = Logger.getLogger(getClass());
	}

	public static ACNAcSConfigurationParamsAutoconnectionCompleted getInstance() {
		return myState;
	}
	
	public void triggerCommissionedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doCommissionedEvent();
		aContext.setState(ACNAcSConfigurationParamsCommissioned.getInstance());
	}

	public void triggerUncommissionedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("BTS uncommissioned event received.");
	}

	public void triggerAutoconnectionCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Autoconnection completed event received");
	}

	/**
	 * Losing autoconnection reuses doAvailableEvent, the same callback Commissioned runs on an
	 * uncommissioned event, and sends the context back to Idle.
	 */
	public void triggerAutoconnectionNotCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doAvailableEvent();
		aContext.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}

	public void triggerSendingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Sending NAcSConfParams event received.");
	}

	public void triggerSendingNAcSConfParamsSuccessfulEvent(
			ACNAcSConfigurationParamsContext aContext, ACNAcSParamsBean aNAcS) {
		aContext.doSendingNAcSConfParamsSuccessfulEvent(aNAcS);
	}

	public void triggerSendingNAcSConfParamsFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		aContext.doSendingNAcSConfParamsFailedEvent(aFailCode);
	}

	public void triggerConnectionInterruptedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doConnectionInterruptedEvent();
		aContext.setState(ACNAcSConfigurationParamsConnectionInterrupted.getInstance());
	}

	/**
	 * A resumed connection is not accepted in this state: the call throws IllegalStateException
	 * before any callback or setState, so the context's state stays as it was.
	 */
	public void triggerConnectionResumedEvent(ACNAcSConfigurationParamsContext aContext) {
		throw new IllegalStateException();
	}

	public void triggerClearAndRestartingEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doClearAndRestartingEvent();
	}

	public void triggerClearAndRestartingFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		aContext.doClearAndRestartingFailedEvent(aFailCode);
	}

	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doReadingNAcSConfParamsEvent();
	}

	/**
	 * Reading results here go to the start-up variants of the context callbacks, not to
	 * doReadingNAcSConfParamsSuccessfulEvent or doReadingNAcSConfParamsFailedEvent.
	 */
	public void triggerReadingNAcSConfParamsSuccessfulEvent(
			ACNAcSConfigurationParamsContext aContext, ACNAcSParamsBean bNAcSStartUp) {
		aContext.doReadingNAcSConfParamsDuringStartupSuccessfulEvent(bNAcSStartUp);
	}

	public void triggerReadingNAcSConfParamsFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		aContext.doReadingNAcSConfParamsDuringStartupFailedEvent(aFailCode);
	}

}
