/*
 * Handles events while 802.1X configuration parameters are being read. A read success or failure
 * goes to the context's regular read handlers and returns the machine to the idle state.
 * Commissioning, completed autoconnection and an interrupted connection also act on the context
 * and switch state. Every other event, including a new read, send or clear-and-restart request, is
 * only logged, so this state starts no second operation while a read is pending.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

public class AC8021XConfigurationParamsReading implements AC8021XConfigurationParamsState {

	/**
	 * Eagerly created shared instance; it keeps no per-context data, so one object serves every
	 * context.
	 */
	private static AC8021XConfigurationParamsReading myState = new AC8021XConfigurationParamsReading();
	private Logger myLogger = Logger.getLogger(this.getClass());

	private AC8021XConfigurationParamsReading() {

	}

	public static AC8021XConfigurationParamsReading getInstance() {
		return myState;
	}

	@Override
	public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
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
		// A send request during a read is dropped, not queued; it has to be triggered again after
		// the read finishes.
		myLogger.debug("Sending 802.1XConfParams event received.");		
	}

	@Override
	public void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,	AC8021XParamsBean bean) {
		myLogger.debug("Sending 802.1XConfParams successful event received.");		
	}

	@Override
	public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		myLogger.debug("Sending 802.1XConfParams failed event received.");		
	}

	@Override
	public void triggerConnectionInterruptedEvent(AC8021XConfigurationParamsContext context) {
		context.doConnectionInterruptedEvent();
		context.setState(AC8021XConfigurationParamsConnectionInterrupted.getInstance());
	}

	@Override
	public void triggerConnectionResumedEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("ConnectionResumed event received.");		
	}

	@Override
	public void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("ClearAndRestart starting event received.");
	}

	@Override
	public void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		myLogger.debug("ClearAndRestart failed event received.");		
	}

	@Override
	public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("Reading 802.1XConfParams event received.");		
	}

	@Override
	public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,	AC8021XParamsBean bean) {
		context.doReading8021XConfParamsSuccessfulEvent(bean);
		context.setState(AC8021XConfigurationParamsIdle.getInstance());		
	}

	@Override
	public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		context.doReading8021XConfParamsFailedEvent(failReason);
		context.setState(AC8021XConfigurationParamsIdle.getInstance());		
	}
}
