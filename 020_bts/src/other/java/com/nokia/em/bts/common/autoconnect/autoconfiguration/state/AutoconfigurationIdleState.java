/*
 * Resting state of the autoconfiguration machine, and the only one that accepts requests. Enable
 * and disable run the enabled-state scenario on the context, fire a pending event and move to
 * enabling or disabling. A clear request moves to clearing and starts the clear. Stray clear
 * results are only logged, while enabled-state and retrieval results throw IllegalStateException.
 * Interruptions and resumes fire events chosen by their cause flags.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;

import org.apache.log4j.Logger;

public class AutoconfigurationIdleState implements AutoconfigurationState {

	/**
	 * A logger per instance; a new one is looked up each time an idle state is created, which
	 * happens often.
	 */
	private Logger myLogger = Logger.getLogger(AutoconfigurationIdleState.class);
	
	@Override
	public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
		// The scenario is started with the target value first; then the pending event fires, and
		// then enabling is installed to await the result.
		context.executeScenario(ChangeAutoconfStateListener.EnabledState.ENABLED);
		context.fireEnablingPendingEvent();
		context.setState(new AutoconfigurationEnablingState());
	}


	@Override
	public void autoconfEnabledStateChangedFailed(
			AutoconfigurationContext context, int reason) {
		throw new IllegalStateException("autoconfEnabledStateChangedFailed received during Idle state is invalid");
	}

	@Override
	public void autoconnParamsClearFailed(AutoconfigurationContext context,int failedReason) {
		// A clear result reaching idle is only logged, for example one that comes after a clearing
		// sequence already ended.
		myLogger.debug("autoconnParamsClearFailed event receive.");
	}

	@Override
	public void autoconnTrsParamsGetFailed(AutoconfigurationContext context, int failedReason) {
		throw new IllegalStateException("autoconnTrsParamsGetFailed received during Idle state is invalid");
	}

	@Override
	public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
		throw new IllegalStateException("autoconfEnabledStateChangeSuccess received during Idle state is invalid");

	}

	@Override
	public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
		// Same order as enabling: scenario, then pending event, then the disabling state that
		// awaits the result.
		context.executeScenario(ChangeAutoconfStateListener.EnabledState.DISABLED);
		context.fireUpdateDataOnDisablePending();
		context.setState(new AutoconfigurationDisablingState());
	}


	@Override
	public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID,
			boolean hasSecurity, boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
		// Clearing is installed before the clear starts, so a clear result reported back during
		// startClearAutoconnParams reaches clearing rather than idle.
		context.setState(new AutoconfigurationClearingState());
		// The four flags are passed through to the context in the order they were received.
		context.startClearAutoconnParams(hasSiteID,hasSecurity,hasACNonOpBackhaulParams,hasAC8021XConfParams);
		context.fireClearAndRestartPendingEvent();
	}

	@Override
	public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
		myLogger.debug("autoconnParamsClearSuccess event receive.");
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
		throw new IllegalStateException("autoconnTrsParamsGetSuccess received during Idle state is invalid");
	}
	
	@Override
	public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset) {
		// Even while idle, a reset moves to resetting and returns true, so the next resume reports
		// the after-reset event.
		if(isCausedByReset){
			context.fireConnectionInterruptedOnResetEvent();
			context.setState(new AutoconfigurationResettingState());
			return true;
		}else{
			context.fireConnectionInterruptedOnActivationEvent();
			// An interruption caused by activation leaves the machine idle; a fresh idle instance
			// is installed after the event fires.
			context.setState(new AutoconfigurationIdleState());
			return false;
		}
	}
	
	@Override
	public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
		// The flag picks which resume event fires: true for configuration activation, false for SW
		// activation. Either way the machine stays idle.
		if(isCausedByConfigurationActivation){
			context.fireConnectionResumedAfterConfigurationActivationEvent();
		}else{
			context.fireConnectionResumedAfterSWActivationEvent();
		}
		context.setState(new AutoconfigurationIdleState());
	}
	
	@Override
	public void accept(AutoconfigurationController controller) {
		controller.visit(this);
	}
	
	@Override
	public void autoconnParamsClearStarted(AutoconfigurationContext context) {
		myLogger.debug("autoconnParamsClear start.");		
	}
}
