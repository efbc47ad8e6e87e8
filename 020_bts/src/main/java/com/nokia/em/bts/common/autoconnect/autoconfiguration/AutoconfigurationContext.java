/*
 * Declares what a state object needs from its owner. It covers reading and replacing the current
 * autoconfiguration state, running the enable or disable scenario, starting the clearing of
 * autoconnection parameters, and announcing each outcome through the fire methods, several of
 * which carry an integer failure reason.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;

public interface AutoconfigurationContext {
    void setState(AutoconfigurationState state);

    AutoconfigurationState getState();

    void executeScenario(ChangeAutoconfStateListener.EnabledState enableRequest);

    void fireEnablingPendingEvent();

    void fireUpdateDataOnDisablePending();

    void fireUpdateDataOnEnableSuccess();

    void fireDisablingSuccessEvent();

    void fireEnablingFailedEvent(int failedReason);

    void fireDisablingFailedEvent(int failedReason);

    void fireClearAndRestartPendingEvent();

    void fireAutoconnParamsClearFailedEvent(int failedReason);

    void fireAutoconnParamsClearSuccessEvent();

    void fireAutoconnTrsParamsGetFailedEvent(int failedReason);

    void fireAutoconnTrsParamsGetSuccessEvent();

    /**
     * Each flag selects one group of autoconnection parameters to clear; the flags match those the
     * controller receives in onClearAndRestartConfirmed.
     */
    void startClearAutoconnParams(boolean isSiteIdSelected, boolean isSecuritySelected,
        boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected);

    void fireConnectionInterruptedOnResetEvent();

    void fireConnectionResumedAfterResetEvent();

    void fireConnectionResumedAfterConfigurationActivationEvent();

    void fireConnectionResumedAfterSWActivationEvent();

    void fireConnectionInterruptedOnActivationEvent();
}
