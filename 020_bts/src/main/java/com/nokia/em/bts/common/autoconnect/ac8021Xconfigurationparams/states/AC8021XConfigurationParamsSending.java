/*
 * Handles events while 802.1X configuration parameters are being sent. A send success or failure
 * is reported to the context and returns the machine to the idle state. Commissioning, completed
 * autoconnection and an interrupted connection act on the context and switch state, even with the
 * send still pending. Read results go to the context's startup handlers without leaving this
 * state, and the remaining events are only logged.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

public class AC8021XConfigurationParamsSending implements AC8021XConfigurationParamsState {

	/**
	 * Eagerly created shared instance; the private constructor and getInstance keep it the only
	 * one.
	 */
	private static AC8021XConfigurationParamsSending myState = new AC8021XConfigurationParamsSending();
	private Logger myLogger = Logger.getLogger(this.getClass());

	private AC8021XConfigurationParamsSending() {

	}

	public static AC8021XConfigurationParamsSending getInstance() {
		return myState;
	}

	@Override
	public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
		// The action runs before the state switch, so an exception from it leaves the machine in
		// the sending state.
		context.doCommissionedEvent();
		context.setState(AC8021XConfigurationParamsCommissioned.getInstance());
	}

	@Override
	public void triggerUncommissionedEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("BTS uncommissioned event received.");
	}
	
	@Override
	public void triggerAutoconnectionCompletedEvent(AC8021XConfigurationParamsContext context) {
		context.doAutoconnectionCompletedEvent();
		context.setState(AC8021XConfigurationParamsAutoconnectionCompleted.getInstance());

	}
	
	@Override
	public void triggerAutoconnectionNotCompletedEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("Autoconnection not completed event received.");	
	}
	
	@Override
	public void triggerSending8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("Sending 802.1XConfParams event received.");		
	}

	@Override
	public void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,	AC8021XParamsBean bean) {
		// The bean carries the result that is handed to the context, and the state then goes back
		// to idle, ready for the next send.
		context.doSending8021XConfParamsSuccessfulEvent(bean);
		context.setState(AC8021XConfigurationParamsIdle.getInstance());
	}

	@Override
	public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		// failReason is passed through unchanged, and the machine returns to idle whatever its
		// value.
		context.doSending8021XConfParamsFailedEvent(failReason);
		context.setState(AC8021XConfigurationParamsIdle.getInstance());		
	}

	@Override
	public void triggerConnectionInterruptedEvent(AC8021XConfigurationParamsContext context) {
		// Interruption leaves the sending state even though the send result has not arrived.
		context.doConnectionInterruptedEvent();
		context.setState(AC8021XConfigurationParamsConnectionInterrupted.getInstance());
	}

	@Override
	public void triggerConnectionResumedEvent(	AC8021XConfigurationParamsContext context) {
		myLogger.debug("ConnectionResumed event received.");	
	}

	@Override
	public void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context) {
		// Clear-and-restart is not started while sending; the request is only logged.
		myLogger.debug("ClearAndRestart starting event received.");
	}

	@Override
	public void triggerClearAndRestartingFailedEvent(	AC8021XConfigurationParamsContext context, int failReason) {
		myLogger.debug("ClearAndRestart starting event received.");		
	}

	@Override
	public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("Reading 802.1XConfParams event received.");		
	}

	@Override
	public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,	AC8021XParamsBean bean) {
		// Read results that arrive during a send go to the startup variants and leave the send
		// pending in this state.
		context.doReading8021XConfParamsDuringStartupSuccessfulEvent(bean);
	}

	@Override
	public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		context.doReading8021XConfParamsDuringStartupFailedEvent(failReason);
	}

}
