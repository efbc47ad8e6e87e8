package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

/**
 * This interface defines reactions of the state machine implementing 
 * the NAcS parameters read/send sequence in ACN process.
 *
 */
public interface ACNAcSConfigurationParamsState {
	/**
	 * This method is used by context to trigger commissioned event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerCommissionedEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger uncommissioned event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerUncommissionedEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger autoconnection completed 
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerAutoconnectionCompletedEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger autoconnection not completed
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerAutoconnectionNotCompletedEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger sending NAcSConfParams
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerSendingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger sending NAcSConfParams 
	 * successful event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 * @param bean ACNAcSParamsBean containing AcS parameters.
	 */
	public void triggerSendingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean);
	/**
	 * This method is used by context to trigger sending NAcSConfParams failed
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 * @param failReason failure reason.
	 */
	public void triggerSendingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason);
	/**
	 * This method is used by context to trigger connection interrupted 
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerConnectionInterruptedEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger connection resumed event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerConnectionResumedEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger clear and restarting 
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerClearAndRestartingEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger clear and restarting failed
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 * @param failReason failure reason.
	 */
	public void triggerClearAndRestartingFailedEvent(ACNAcSConfigurationParamsContext context, int failReason);
	/**
	 * This method is used by context to trigger reading NAcSConfParams
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 */
	public void triggerReadingNAcSConfParamsEvent(ACNAcSConfigurationParamsContext context);
	/**
	 * This method is used by context to trigger reading NAcSConfParams 
	 * successful event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 * @param bean ACNAcSParamsBean containing AcS parameters.
	 */
	public void triggerReadingNAcSConfParamsSuccessfulEvent(ACNAcSConfigurationParamsContext context, ACNAcSParamsBean bean);
	/**
	 * This method is used by context to trigger reading NAcSConfParams failed
	 * event.
	 * 
	 * @param context ACN AcS configuration parameters context of this state 
	 *  		  machine.
	 * @param failReason failure reason.
	 */
	public void triggerReadingNAcSConfParamsFailedEvent(ACNAcSConfigurationParamsContext context, int failReason);
}
