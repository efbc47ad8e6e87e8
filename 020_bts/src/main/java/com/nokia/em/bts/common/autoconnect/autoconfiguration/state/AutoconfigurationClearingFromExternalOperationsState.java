/*
 * Handlers for the autoconfiguration state used while a parameter clear is in progress under this
 * name. Each handler gets the shared context and may fire an event on it and replace its state.
 * Enable, disable and new clear requests throw IllegalStateException. A clear result of either
 * kind returns the context to idle, and an interruption moves it to resetting or to idle depending
 * on its cause.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

public class AutoconfigurationClearingFromExternalOperationsState implements
		AutoconfigurationState {

	@Override
	public void changeConfigurationStatusToEnable(
			AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToEnable received during ClearingFromExternalOperations state is invalid");

	}

	@Override
	public void changeConfigurationStatusToDisable(
			AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToDisable received during ClearingFromExternalOperations state is invalid");

	}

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
		throw new IllegalStateException("clearAutoconnParams received during ClearingFromExternalOperations state is invalid");

	}
	

	@Override
	public void autoconnParamsClearFailed(AutoconfigurationContext context,int failedReason) {
		// A failed clear returns to idle silently; unlike the success path, no event is fired.
		context.setState(new AutoconfigurationIdleState());
	}

	@Override
	public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
		// The idle state is installed before the success event fires, so the context already holds
		// idle while that event is handled.
		context.setState(new AutoconfigurationIdleState());
		context.fireAutoconnParamsClearSuccessEvent();
	}

	@Override
	public void autoconnTrsParamsGetFailed(AutoconfigurationContext context,
			int failedReason) {
		
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
		
	}

	@Override
	public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset) {
		// Returns true only after moving to resetting, so the caller can tell a reset interruption
		// from one caused by activation.
		if(isCausedByReset){
			context.fireConnectionInterruptedOnResetEvent();
			context.setState(new AutoconfigurationResettingState());
			return true;
		}else{
			context.fireConnectionInterruptedOnActivationEvent();
			context.setState(new AutoconfigurationIdleState());
			return false;
		}
	}
	
	@Override
	public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation){
		
	}
	
	/**
	 * Does nothing here: the controller is not visited while the context is in this state.
	 */
	@Override
	public void accept(AutoconfigurationController controller) {
		
	}
	
	@Override
	public void autoconnParamsClearStarted(AutoconfigurationContext context) {
		
	}
}
