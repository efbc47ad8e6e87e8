/*
 * Autoconfiguration state held while an enable request is pending. A successful enabled-state
 * change fires a data update event, not a success event, and a failure fires the enabling-failed
 * event; both return to idle. Enable, disable and clear requests throw IllegalStateException. An
 * interruption goes to resetting or to idle depending on its cause, and a resume keeps enabling
 * pending.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

public class AutoconfigurationEnablingState implements AutoconfigurationState {

	@Override
	public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToEnable received during Enabling state is invalid");
	}

	@Override
	public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToDisable received during Enabling state is invalid");
	}
	
	@Override
	public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
		// Success is reported through the data update event, and then the machine goes idle.
		context.fireUpdateDataOnEnableSuccess();
		context.setState(new AutoconfigurationIdleState());
	}
	
	@Override
	public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
	}
	
	@Override
	public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
		// The failure reason is passed on unchanged, and enabling ends in idle.
		context.fireEnablingFailedEvent(reason);
		context.setState(new AutoconfigurationIdleState());
	}

	@Override
	public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID,
			boolean hasSecurity, boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
		throw new IllegalStateException("clearAutoconnParams received during Enabling state is invalid");
	}

	@Override
	public void autoconnParamsClearFailed(AutoconfigurationContext context,int failedReason) {
	}

	@Override
	public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset) {
		if(isCausedByReset){
			// The reset path is delegated to the public helper below, which fires the reset event
			// and installs resetting. The result is the same as in the other states.
			connectionInterruptedNotCausedByActivation(context);
			return true;
		}else{
			context.fireConnectionInterruptedOnActivationEvent();
			context.setState(new AutoconfigurationIdleState());
			return false;
		}
	}
	
	@Override
	public void accept(AutoconfigurationController controller) {
		controller.visit(this);
	}


	@Override
	public void autoconnTrsParamsGetFailed(AutoconfigurationContext context,
			int failedReason) {
	}
	/**
	 * Public but not part of the state contract. It switches to resetting no matter what called
	 * it, so outside callers skip the cause check in connectionInterrupted.
	 */
	public void connectionInterruptedNotCausedByActivation(
			AutoconfigurationContext context) {
		context.fireConnectionInterruptedOnResetEvent();
		context.setState(new AutoconfigurationResettingState());
	}
	@Override
	public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
	}
	
	@Override
	public void autoconnParamsClearStarted(AutoconfigurationContext context) {
	}

	@Override
	public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
		// A resume installs a fresh enabling state, so the pending enable result is still handled
		// after the connection comes back.
		context.setState(new AutoconfigurationEnablingState());
	}
}
