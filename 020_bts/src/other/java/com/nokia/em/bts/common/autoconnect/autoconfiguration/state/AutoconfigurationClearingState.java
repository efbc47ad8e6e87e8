/*
 * Autoconfiguration state installed by idle when a parameter clear is requested. A successful
 * clear keeps the machine here, waiting for the parameter retrieval result. That result, success
 * or failure, or a failed clear, fires its event and returns to idle. Enable, disable and repeated
 * clear requests throw IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

public class AutoconfigurationClearingState implements AutoconfigurationState {

	@Override
	public void autoconfEnabledStateChangedFailed(
			AutoconfigurationContext context, int reason) {
	}

	@Override
	public void clearAutoconnParams(AutoconfigurationContext context,
			boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams, 
			boolean hasAC8021XConfParams) {
		throw new IllegalStateException("clearAutoconnParams received during Clearing state is invalid");
	}

	@Override
	public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToDisable received during Clearing state is invalid");
	}

	@Override
	public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
		throw new IllegalStateException("changeConfigurationStatusToEnable received during Clearing state is invalid");
	}
	
	@Override
	public void autoconnParamsClearFailed(AutoconfigurationContext context,int failedReason) {
		// A failed clear ends the sequence: the reason is passed on, and no retrieval result is
		// awaited. The event fires before the switch, so listeners run while this state is still
		// current.
		context.fireAutoconnParamsClearFailedEvent(failedReason);
		context.setState(new AutoconfigurationIdleState());
	}

	@Override
	public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
		// A resume keeps the clear sequence alive by installing a fresh clearing state, whatever
		// the cause flag says.
		context.setState(new AutoconfigurationClearingState());
	}
	
	@Override
	public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
		// A successful clear does not end the sequence. A fresh clearing state is installed, so
		// the retrieval result that follows is still handled here.
		context.fireAutoconnParamsClearSuccessEvent();
		context.setState(new AutoconfigurationClearingState());
	}
	
	@Override
	public void accept(AutoconfigurationController controller) {
		controller.visit(this);
	}

	@Override
	public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
	}

	@Override
	public void autoconnTrsParamsGetFailed(AutoconfigurationContext context,
			int failedReason) {
		// The retrieval outcome is the last step of the sequence. Its event and failure reason are
		// reported before the machine returns to idle.
		context.fireAutoconnTrsParamsGetFailedEvent(failedReason);
		context.setState(new AutoconfigurationIdleState());
	}

	@Override
	public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
		context.fireAutoconnTrsParamsGetSuccessEvent();
		context.setState(new AutoconfigurationIdleState());
	}
	
	@Override
	public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset) {
		// The result flag mirrors the transition: true with resetting installed, false with idle
		// installed.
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
	public void autoconnParamsClearStarted(AutoconfigurationContext context) {
	}
}
