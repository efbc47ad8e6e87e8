/*
 * Idle state of a state-pattern machine: the context passes each event to its current state
 * object, which either runs the matching context action and then installs the next state, or only
 * logs the event. From Idle, the commissioned, autoconnection-completed, sending,
 * connection-interrupted and clear-and-restarting events each move the machine to the state of
 * that name. Read results go to the context's startup-read handlers while the state stays Idle,
 * and all other events are only logged. The single instance holds nothing but a logger, so all
 * machine data lives in the context passed to each call.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

import org.apache.log4j.Logger;

/**
 * This class implements the idle state of the NAcS parameters read/send 
 * sequence in ACN process. 
 */
public class ACNAcSConfigurationParamsIdle implements ACNAcSConfigurationParamsState {
	//instance of this state
	private static ACNAcSConfigurationParamsIdle myState = new ACNAcSConfigurationParamsIdle();
	//logger for this class objects
	private Logger myLogger = Logger.getLogger(getClass());
	/*
	 * A private constructor is needed to help in implementing the singleton pattern - to 
	 * prevent instantiation.
	 */
	private ACNAcSConfigurationParamsIdle() {}
	
	/**
	 * This is the singleton pattern point of access.
	 * 
	 * @return the single instance of this state.
	 */
	public static ACNAcSConfigurationParamsIdle getInstance() {
		// The instance is created eagerly when the class is initialised, so every caller gets the
		// same object without any locking.
		return myState;
	}

	@Override
	public void triggerCommissionedEvent(ACNAcSConfigurationParamsContext context) {
		context.doCommissionedEvent();		
		// The context action runs before the state change, so if it throws, the context keeps Idle
		// as its state.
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
		context.doSendingNAcSConfParamsEvent();
		// Of the three states shown, only Idle reacts to a sending event; Reading and Sending just
		// log it.
		context.setState(ACNAcSConfigurationParamsSending.getInstance());
	}

	@Override
	public void triggerSendingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean) {
		myLogger.debug("NAcSConfParams sending successful event reveive.");
	}

	@Override
	public void triggerSendingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		myLogger.debug("NAcSConfParams sending failed event reveive..");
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
		context.doClearAndRestartingEvent();		
		context.setState(ACNAcSConfigurationParamsClearAndRestarting.getInstance());
	}

	@Override
	public void triggerClearAndRestartingFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		myLogger.debug("ClearAndRestarting failed event reveive..");
	}	
	
	@Override
	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext context) {
		myLogger.debug("Reading NAcS configuration parameters started");
	}

	@Override
	public void triggerReadingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean) {
		// There is no setState here: a read result that arrives while idle goes to the startup
		// variant of the handler, and the machine stays Idle.
		context.doReadingNAcSConfParamsDuringStartupSuccessfulEvent(bean);
	}

	@Override
	public void triggerReadingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason) {
		// Failures take the same route: the reason code goes to the startup failure handler and
		// the state does not change.
		context.doReadingNAcSConfParamsDuringStartupFailedEvent(failReason);		
	}
	
}
