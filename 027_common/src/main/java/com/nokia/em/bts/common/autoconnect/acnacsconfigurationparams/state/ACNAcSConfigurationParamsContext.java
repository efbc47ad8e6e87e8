/*
 * Declares what the owner of the state machine must provide to the singleton states: a
 * current-state slot read and written through getState and setState, plus one do callback per
 * action a state can request. The states keep no data of their own, so all per-machine data sits
 * behind this interface. A state changing state calls its callback before setState.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams.state;

import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;

public interface ACNAcSConfigurationParamsContext {

	public abstract void setState(ACNAcSConfigurationParamsState state);
	public abstract ACNAcSConfigurationParamsState getState();

	public abstract void doCommissionedEvent();

	public abstract void doSendingNAcSConfParamsEvent();

	public abstract void doSendingNAcSConfParamsSuccessfulEvent(
			ACNAcSParamsBean aNAcS);

	public abstract void doSendingNAcSConfParamsFailedEvent(int aFailCode);

	public abstract void doConnectionInterruptedEvent();

	public abstract void doConnectionResumedEvent();

	public abstract void doClearAndRestartingEvent();

	public abstract void doClearAndRestartingFailedEvent(int aFailCode);

	public abstract void doReadingNAcSConfParamsEvent();
	
	/**
	 * Separate from the DuringStartup pair below; for reading results, AutoconnectionCompleted
	 * calls that pair rather than these two.
	 */
	public abstract void doReadingNAcSConfParamsSuccessfulEvent(ACNAcSParamsBean aNAcS);
	
	public abstract void doReadingNAcSConfParamsFailedEvent(int aFailCode);

	public abstract void doReadingNAcSConfParamsDuringStartupSuccessfulEvent(
			ACNAcSParamsBean bNAcSStartUp);

	public abstract void doReadingNAcSConfParamsDuringStartupFailedEvent(int aFailCode);

	public abstract void doAutoconnectionCompletedEvent();

	public abstract void doAvailableEvent();

}
