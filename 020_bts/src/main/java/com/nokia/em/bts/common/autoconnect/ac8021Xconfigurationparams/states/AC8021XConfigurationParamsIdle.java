/*
 * Handles events for the 802.1X configuration parameter state machine while it is at rest. Each
 * trigger either calls the matching action on the context and then moves the context to another
 * shared state object, or only writes a debug line and leaves the state as it is. Read results
 * that arrive here go to the context's startup handlers and keep the machine in this state.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import org.apache.log4j.Logger;

public class AC8021XConfigurationParamsIdle implements AC8021XConfigurationParamsState {

	/**
	 * Created eagerly when the class loads, and every context that enters this state shares this
	 * one object, so it must hold no per-context data.
	 */
	private static AC8021XConfigurationParamsIdle myState = new AC8021XConfigurationParamsIdle();
	/**
	 * Because only one instance exists, this is in effect a single logger for the class.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Private, so getInstance is the only way to obtain this state.
	 */
	private AC8021XConfigurationParamsIdle() {

	}

	public static AC8021XConfigurationParamsIdle getInstance() {
		return myState;
	}

	@Override
	public void triggerCommissionedEvent(AC8021XConfigurationParamsContext context) {
		context.doCommissionedEvent();
		context.setState(AC8021XConfigurationParamsCommissioned.getInstance());
	}

	@Override
	public void triggerUncommissionedEvent(AC8021XConfigurationParamsContext context) {
		// Ignored here: the context gets no action and no state change.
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
		context.doSending8021XConfParamsEvent();
		context.setState(AC8021XConfigurationParamsSending.getInstance());
	}
	
	@Override
	public void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context, AC8021XParamsBean bean) {
		myLogger.debug("8021XConfParams sending successful event reveive.");		
	}

	@Override
	public void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		myLogger.debug("8021XConfParams sending failed event reveive..");		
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
		context.doClearAndRestartingEvent();
		context.setState(AC8021XConfigurationParamsClearAndRestarting.getInstance());
	}

	@Override
	public void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		myLogger.debug("ClearAndRestarting failed event reveive..");		
	}

	@Override
	public void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context) {
		myLogger.debug("Reading 802.1x configuration parameters started");		
	}

	@Override
	public void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context,	AC8021XParamsBean bean) {
		context.doReading8021XConfParamsDuringStartupSuccessfulEvent(bean);
	}

	@Override
	public void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason) {
		// The failure reason is passed through unchanged, and this state is kept whatever its
		// value.
		context.doReading8021XConfParamsDuringStartupFailedEvent(failReason);
	}

}
