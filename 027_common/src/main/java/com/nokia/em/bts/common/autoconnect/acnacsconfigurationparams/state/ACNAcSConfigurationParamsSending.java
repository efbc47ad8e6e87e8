/*
 * Sending state, entered from Idle on a sending event. A send success or failure runs the matching
 * context handler and returns the machine to Idle. Commissioned, autoconnection-completed and
 * connection-interrupted events run their context action and move to the state of that name. Read
 * results go to the startup-read handlers without a state change, as in Idle, and every other
 * event, including a second sending request, is only logged.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

/**
 * This class implements the sending state of the NAcS parameters read/send 
 * sequence in ACN process. 
 */
public class ACNAcSConfigurationParamsSending implements ACNAcSConfigurationParamsState {
	//instance of this state
	private static ACNAcSConfigurationParamsSending myState = new ACNAcSConfigurationParamsSending();
	//logger for this class objects
	private Logger myLogger = Logger.getLogger(getClass());
	/*
	 * A private constructor is needed to help in implementing the singleton pattern - to 
	 * prevent instantiation.
	 */
	private ACNAcSConfigurationParamsSending() {}
	
	/**
	 * This is the singleton pattern point of access.
	 * 
	 * @return the single instance of this state.
	 */
	public static ACNAcSConfigurationParamsSending getInstance() {
		// This is the shared single instance, created eagerly when the class is loaded.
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
		// A repeated send request is only logged, and no second send is started from this state.
		myLogger.debug("Sending NAcSConfParams event received.");
	}

	@Override
	public void triggerSendingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean) {
		context.doSendingNAcSConfParamsSuccessfulEvent(bean);
		// The handler gets the bean before Idle is installed; if it throws, the machine stays in
		// Sending.
		context.setState(ACNAcSConfigurationParamsIdle.getInstance());
	}

	@Override
	public void triggerSendingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		context.doSendingNAcSConfParamsFailedEvent(failReason);		
		// The failure code goes to the context and the machine returns to Idle, where a new
		// sending event can start another attempt.
		context.setState(ACNAcSConfigurationParamsIdle.getInstance());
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
		myLogger.debug("ClearAndRestart starting event received.");
	}

	@Override
	public void triggerClearAndRestartingFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		// Clear-and-restart outcomes are not acted on while sending, so the state stays Sending.
		myLogger.debug("ClearAndRestart starting event received.");
	}
	
	@Override
	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext context) {
		myLogger.debug("Reading NAcSConfParams event received.");
	}

	@Override
	public void triggerReadingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean) {
		// Read results during a send use the startup handlers and leave Sending in place, so the
		// pending send result still finds this state.
		context.doReadingNAcSConfParamsDuringStartupSuccessfulEvent(bean);
	}

	@Override
	public void triggerReadingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		context.doReadingNAcSConfParamsDuringStartupFailedEvent(failReason);		
	}	
}
