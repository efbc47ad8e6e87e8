/*
 * Autoconfiguration state held after a reset cut the connection. Enable, disable, clear and a
 * second interruption all throw IllegalStateException, and results for enabling, clearing or
 * parameter retrieval are dropped. Only a connection resume moves on: it fires the
 * resumed-after-reset event and returns to idle.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

public class AutoconfigurationResettingState implements AutoconfigurationState {

	/**
	 * Enable or disable results that arrive while resetting are ignored, and no event is fired for
	 * them.
	 */
	@Override
	public void autoconfEnabledStateChangeSuccess(
			AutoconfigurationContext context) {
		
	}

	@Override
	public void autoconfEnabledStateChangedFailed(
			AutoconfigurationContext context, int reason) {
		
	}

	@Override
	public void clearAutoconnParams(AutoconfigurationContext context,
			boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams, 
			boolean hasAC8021XConfParams) {
		throw new IllegalStateException("clearAutoconnParams received during resetting state is invalid");
	}

	@Override
	public void autoconnParamsClearFailed(AutoconfigurationContext context,
			int failedReason) {
		
	}

	@Override
	public void autoconnParamsClearSuccess(AutoconfigurationContext context) {

	}

	@Override
	public void autoconnTrsParamsGetFailed(AutoconfigurationContext context,
			int failedReason) {
		
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
		
	}

	@Override
	public void changeConfigurationStatusToDisable(
			AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToDisable received during resetting state is invalid");
	}

	@Override
	public void changeConfigurationStatusToEnable(
			AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToEnable received during resetting state is invalid");
	}

	@Override
	public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset) {
		// Other states enter resetting from connectionInterrupted with a reset cause, so any
		// further interruption before a resume is rejected here.
		throw new IllegalStateException("connectionInterrupted received during resetting state is invalid");
	}

	@Override
	public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
		// The cause flag is ignored. Every resume from this state reports the after-reset event
		// and then goes idle.
		context.fireConnectionResumedAfterResetEvent();
		context.setState(new AutoconfigurationIdleState());
	}
	
	@Override
	public void accept(AutoconfigurationController controller) {
		// Double dispatch: the controller's visit overload for the resetting type is chosen at
		// compile time.
		controller.visit(this);
	}
	
	@Override
	public void autoconnParamsClearStarted(AutoconfigurationContext context) {
	
	}
}
