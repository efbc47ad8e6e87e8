/*
 * Handles events while a clear-and-restart is in progress, as one of the singleton states the
 * context delegates to. Commissioned, autoconnection-completed and connection-interrupted events
 * run the matching context callback and move to Commissioned, AutoconnectionCompleted and
 * ConnectionInterrupted. A failed clear-and-restart reports its fail code and falls back to Idle.
 * A reading event starts reading and moves to Reading. Every other event is only logged at debug
 * level and leaves the state as it is, including a repeated clear-and-restart and any sending or
 * reading result.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

public class ACNAcSConfigurationParamsClearAndRestarting implements ACNAcSConfigurationParamsState {

	/**
	 * Single eager instance shared by all contexts; the state carries only its logger, so sharing
	 * it is harmless.
	 */
	private static ACNAcSConfigurationParamsClearAndRestarting myState = new ACNAcSConfigurationParamsClearAndRestarting();
	private org.apache.log4j.Logger myLogger;
	
	/**
	 * Private constructor for Singleton pattern
	 */
	private ACNAcSConfigurationParamsClearAndRestarting(){
		myLogger = Logger.getLogger(getClass());
	}

	public static ACNAcSConfigurationParamsClearAndRestarting getInstance() {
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
		aContext.doAutoconnectionCompletedEvent();
		aContext.setState(ACNAcSConfigurationParamsAutoconnectionCompleted.getInstance());
	}

	public void triggerAutoconnectionNotCompletedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Autoconnection not completed event received.");
	}

	/**
	 * Sending events and their results do nothing in this state; no callback runs, so a send is
	 * neither started nor reported.
	 */
	public void triggerSendingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Sending NAcSConfParams Event received.");
	}

	public void triggerSendingNAcSConfParamsSuccessfulEvent(
			ACNAcSConfigurationParamsContext aContext, ACNAcSParamsBean aNAcS) {
		myLogger.debug("Sending NAcSConfParams successful Event received.");
	}

	public void triggerSendingNAcSConfParamsFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		myLogger.debug("Sending NAcSConfParams failed Event received.");
	}

	public void triggerConnectionInterruptedEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doConnectionInterruptedEvent();
		aContext.setState(ACNAcSConfigurationParamsConnectionInterrupted.getInstance());
	}

	public void triggerConnectionResumedEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("Connection resumed event received.");
	}

	public void triggerClearAndRestartingEvent(ACNAcSConfigurationParamsContext aContext) {
		myLogger.debug("ClearAndRestart starting event received.");
	}

	/**
	 * The fail code reaches the context before the state becomes Idle, so the callback runs while
	 * this state is still set.
	 */
	public void triggerClearAndRestartingFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		aContext.doClearAndRestartingFailedEvent(aFailCode);
		aContext.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}

	/**
	 * This is the only way from here into Reading; once the state is switched, the reading results
	 * that follow are handled by Reading instead of being logged here.
	 */
	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext aContext) {
		aContext.doReadingNAcSConfParamsEvent();
		aContext.setState(ACNAcSConfigurationParamsReading.getInstance());
	}

	/**
	 * A reading result that arrives before the reading event is only logged and then dropped.
	 */
	public void triggerReadingNAcSConfParamsSuccessfulEvent(
			ACNAcSConfigurationParamsContext aContext, ACNAcSParamsBean bNAcSStartUp) {
		myLogger.debug("Reading NAcSConfParams successful event received.");
	}

	public void triggerReadingNAcSConfParamsFailedEvent(
			ACNAcSConfigurationParamsContext aContext, int aFailCode) {
		myLogger.debug("Reading NAcSConfParams failed event received.");
	}

}
