/*
 * Callback contract through which an autoconfiguration service reports events to its observers:
 * connection resetting, activation outcomes, clear-and-restart progress, enable and disable
 * progress, data updates and an unresponsive BTS. Any implementer must supply every callback, even
 * those it ignores.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

public interface AutoconfigurationServiceListener {
    public void onConnectionResetting();

    public void onConfigurationSuccessWhenActivation();

    public void onConfigurationFailedWhenActivation();

    public void onUnitAdded();

    public void onClearAndRestartPending();

    public void onAutoconnParamsClearSuccess();

    public void onAutoconnTrsParamsGetSuccess();

    public void onAutoconnParamsClearFailed(int failedReason);

    public void onEnablingPending();

    public void onDisablingPending();

    public void onEnablingFailed();

    public void onDisablingFailed();

    public void onDataUpdated();

    public void onBTSDoesNotRespond();
}
