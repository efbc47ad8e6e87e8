/*
 * Autoconfiguration state held while a disable request is pending. The enabled-state result fires
 * a disabling success or failure event and returns to idle. Clear and retrieval results are
 * ignored, and enable, disable or clear requests throw IllegalStateException. A reset interruption
 * moves to resetting, another interruption goes to idle, and a resume keeps disabling pending.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

public class AutoconfigurationDisablingState implements AutoconfigurationState {

	@Override
	public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToEnable received during Disabling state is invalid");
	}

	@Override
	public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToDisable received during Disabling state is invalid");
	}

	@Override
	public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
		// The outcome of the enabled-state change is read as the disable result, because only a
		// disable request leads into this state.
		context.fireDisablingSuccessEvent();
		context.setState(new AutoconfigurationIdleState());
	}

	@Override
	public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
		// The failure reason is passed through unchanged before returning to idle.
		context.fireDisablingFailedEvent(reason);
		context.setState(new AutoconfigurationIdleState());
	}

	@Override
	public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID,
			boolean hasSecurity, boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
		throw new IllegalStateException("clearAutoconnParams received during Disabling state is invalid");
	}

	@Override
	public void autoconnParamsClearFailed(AutoconfigurationContext context,int failedReason) {
	}
	
	@Override
	public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
	}
	
	@Override
	public void autoconnTrsParamsGetFailed(AutoconfigurationContext context,int failedReason) {
		
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
		
	}
	
	@Override
	public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset) {
		// Example: a reset during disabling fires the reset event, installs resetting and returns
		// true. The disable result is then dropped by resetting.
		if(isCausedByReset){
			context.fireConnectionInterruptedOnResetEvent();
			context.setState(new AutoconfigurationResettingState());
			return true;
		}else{
			connectionInterruptedDueToActivation(context);
			return false;
		}
	}

	@Override
	public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
		// A fresh disabling state is installed, so the pending disable result is still handled
		// after the resume.
		context.setState(new AutoconfigurationDisablingState());
	}
	
	@Override
	public void accept(AutoconfigurationController controller) {
		controller.visit(this);
	}

	/**
	 * An interruption from activation abandons the pending disable: it fires its event and goes
	 * idle.
	 */
	private void connectionInterruptedDueToActivation(
			AutoconfigurationContext context) {
		context.fireConnectionInterruptedOnActivationEvent();
		context.setState(new AutoconfigurationIdleState());
	}
	
	@Override
	public void autoconnParamsClearStarted(AutoconfigurationContext context) {
		
	}
}
