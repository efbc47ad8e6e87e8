/*
 * Contract for one state of the autoconfiguration machine. Each method receives the context it may
 * act on, and each implementation decides whether to ignore the call, fire an event, install
 * another state on the context, or throw IllegalStateException.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

public interface AutoconfigurationState {
	void changeConfigurationStatusToEnable(AutoconfigurationContext context);
	void changeConfigurationStatusToDisable(AutoconfigurationContext context);
	void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context);
	void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason);
	void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams);
	void autoconnParamsClearFailed(AutoconfigurationContext context,int failedReason);
	void autoconnParamsClearSuccess(AutoconfigurationContext context);
	void autoconnTrsParamsGetFailed(AutoconfigurationContext context,int failedReason);
	void autoconnTrsParamsGetSuccess(AutoconfigurationContext context);
	/**
	 * Implementations that handle this return true when they moved to resetting because of a
	 * reset, and false when they went idle.
	 */
	boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByReset);
	void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation);
	/**
	 * Most implementations answer with controller.visit(this), so the controller can act on the
	 * concrete state type.
	 */
	void accept(AutoconfigurationController controller);
	void autoconnParamsClearStarted(AutoconfigurationContext context);
}
