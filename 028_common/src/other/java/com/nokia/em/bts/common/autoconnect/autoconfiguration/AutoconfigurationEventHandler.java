/*
 * Operations through which the autoconfiguration process is driven: read and replace the current
 * state, run a hardware-management scenario in a given enablement mode, start clearing
 * auto-connection parameters, and fire events that update the status snapshot or notify listeners.
 * The default service implements them, mostly by refreshing or rewriting status and then looping
 * over its listeners.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;

public interface AutoconfigurationEventHandler {

    void setState(AutoconfigurationState state);

    AutoconfigurationState getState();

    void executeScenario(HwManagementScenario.EnablementMode enablementMode);

    void fireEnablingPendingEvent();

    void fireUpdateDataOnDisablePending();

    void fireUpdateDataOnEnableSuccess();

    void fireDisablingSuccessEvent();

    void fireEnablingFailedEvent(int errorCode);

    void fireDisablingFailedEvent(int errorCode);

    void fireClearAndRestartPendingEvent();

    void fireAutoconnParamsClearFailedEvent();

    void fireAutoconnParamsClearSuccessEvent();

    void fireAutoconnTrsParamsGetFailedEvent();

    void fireAutoconnTrsParamsGetSuccessEvent();

    void startClearAutoconnParams(boolean isConfirmed, boolean isTrsParamErase, boolean doErase);

    void fireConnectionInterruptedOnResetEvent();

    void fireConnectionResumedAfterResetEvent();

    void fireConnectionResumedAfterConfigurationActivationEvent();

    void fireConnectionResumedAfterSWActivationEvent();

    void fireConnectionInterruptedOnActivationEvent();
}
