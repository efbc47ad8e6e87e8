/*
 * Reading state of the same machine, active while parameters are being read. A read success or
 * failure goes to the context's normal read handlers, and the machine then returns to Idle.
 * Commissioned, autoconnection-completed and connection-interrupted events run their context
 * action and move to the state of that name. Sending, clear-and-restarting, uncommissioned and the
 * remaining events are only logged, so a send or restart is never started from this state.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

/**
 * This class implements the reading state of the NAcS parameters read/send 
 * sequence in ACN process. 
 */
public class ACNAcSConfigurationParamsReading implements ACNAcSConfigurationParamsState {
	//instance of this state
	private static ACNAcSConfigurationParamsReading myState = new ACNAcSConfigurationParamsReading();
	//logger for this class objects
	private Logger myLogger = Logger.getLogger(getClass());
	/*
	 * A private constructor is needed to help in implementing the singleton pattern - to 
	 * prevent instantiation.
	 */
	private ACNAcSConfigurationParamsReading() {}
	
	/**
	 * This is the singleton pattern point of access.
	 * 
	 * @return the single instance of this state.
	 */
	public static ACNAcSConfigurationParamsReading getInstance() {
		// This is the same single shared instance for every context, created when the class is
		// loaded.
		return myState;
	}

	@Override
	public void triggerCommissionedEvent(ACNAcSConfigurationParamsContext context) {
		context.doCommissionedEvent();		
		context.setState(ACNAcSConfigurationParamsCommissioned.getInstance());
	}

	@Override
	public void triggerUncommissionedEvent(ACNAcSConfigurationParamsContext context) {
		myLogger.debug("BTS uncommissioned event received.");
	}

	@Override
	public void triggerAutoconnectionCompletedEvent(ACNAcSConfigurationParamsContext context) {
		context.doAutoconnectionCompletedEvent();		
		context.setState(ACNAcSConfigurationParamsAutoconnectionCompleted.getInstance());
	}

	@Override
	public void triggerAutoconnectionNotCompletedEvent(ACNAcSConfigurationParamsContext context) {
		myLogger.debug("Autoconnection not completed event received.");
	}

	@Override
	public void triggerSendingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext context) {
		// The event is ignored while reading, unlike in Idle, where it starts sending.
		myLogger.debug("Sending NAcSConfParams event received.");
	}

	@Override
	public void triggerSendingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean) {
		myLogger.debug("Sending NAcSConfParams successful event received.");
	}

	@Override
	public void triggerSendingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		myLogger.debug("Sending NAcSConfParams failed event received.");
	}

	@Override
	public void triggerConnectionInterruptedEvent(ACNAcSConfigurationParamsContext context) {
		context.doConnectionInterruptedEvent();		
		context.setState(ACNAcSConfigurationParamsConnectionInterrupted.getInstance());
	}

	@Override
	public void triggerConnectionResumedEvent(ACNAcSConfigurationParamsContext context) {
		myLogger.debug("ConnectionResumed event received.");
	}
	
	@Override
	public void triggerClearAndRestartingEvent(ACNAcSConfigurationParamsContext context) {
		// The clear-and-restart request has no effect here, and nothing records it for later.
		myLogger.debug("ClearAndRestart starting event received.");
	}

	@Override
	public void triggerClearAndRestartingFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		myLogger.debug("ClearAndRestart failed event received.");
	}
	
	@Override
	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext context) {
		myLogger.debug("Reading NAcSConfParams event received.");
	}

	@Override
	public void triggerReadingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean) {
		// The handler runs first with the bean, and then the machine falls back to Idle, where
		// sending or clear-and-restarting events are acted on again.
		context.doReadingNAcSConfParamsSuccessfulEvent(bean);
		context.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}

	@Override
	public void triggerReadingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		context.doReadingNAcSConfParamsFailedEvent(failReason);		
		// Failure follows the same path as success: the reason code goes to the context and the
		// state returns to Idle, and no new read is started from here.
		context.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}	
}
