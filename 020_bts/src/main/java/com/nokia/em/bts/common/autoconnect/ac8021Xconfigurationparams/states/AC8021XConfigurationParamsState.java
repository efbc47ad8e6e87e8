/*
 * Declares one callback for each event of the 802.1X configuration parameter state machine. Each
 * callback receives the context, so a shared, stateless state object can act on the context it is
 * given and switch it.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams.states;

import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

public interface AC8021XConfigurationParamsState {

	/**
	 * Implementations either call the context's matching action and then set a new state, or only
	 * log the event.
	 */
	void triggerCommissionedEvent(AC8021XConfigurationParamsContext fsmContext);

	void triggerUncommissionedEvent(AC8021XConfigurationParamsContext fsmContext);

	void triggerAutoconnectionCompletedEvent(AC8021XConfigurationParamsContext fsmContext);
	
	void triggerAutoconnectionNotCompletedEvent(AC8021XConfigurationParamsContext fsmContext);
	
	void triggerSending8021XConfParamsEvent(AC8021XConfigurationParamsContext fsmContext);
	
	/**
	 * Success events carry the parameters bean, and the failure events carry an int reason code
	 * instead.
	 */
	void triggerSending8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext fsmContext, AC8021XParamsBean bean);
	
	void triggerSending8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext fsmContext, int failReason);
	
	void triggerConnectionInterruptedEvent(AC8021XConfigurationParamsContext context);

	void triggerConnectionResumedEvent(AC8021XConfigurationParamsContext context);

	void triggerClearAndRestartingEvent(AC8021XConfigurationParamsContext context);

	void triggerClearAndRestartingFailedEvent(AC8021XConfigurationParamsContext context, int failReason);

	void triggerReading8021XConfParamsEvent(AC8021XConfigurationParamsContext context);

	/**
	 * Implementations handle read results in two ways: the reading state uses the regular
	 * handlers, while the idle and sending states use the startup handlers.
	 */
	void triggerReading8021XConfParamsSuccessfulEvent(AC8021XConfigurationParamsContext context, AC8021XParamsBean bean);

	void triggerReading8021XConfParamsFailedEvent(AC8021XConfigurationParamsContext context, int failReason);
}
