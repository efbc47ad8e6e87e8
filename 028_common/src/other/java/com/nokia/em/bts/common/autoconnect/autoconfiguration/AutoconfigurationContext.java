/*
 * Read-only snapshot of autoconfiguration status: status texts, enabled, running, connected and
 * readiness flags, a state code, display strings, and report objects for each named process state.
 * The default service holds one in an atomic reference, replaces it through
 * AutoconfigurationStateFactory, and reads the running, connection and readiness flags to steer
 * connection handling.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

public interface AutoconfigurationContext {

    String getStatusText();

    String getStatusMessage();

    boolean isEnabled();

    boolean isDisabling();

    boolean isEnabling();

    boolean isRunning();

    boolean isHwConfigured();

    boolean isConnected();

    AbstractAutoConfReport getIdleState();

    AbstractAutoConfReport getEnablingState();

    AbstractAutoConfReport getEnabledState();

    AbstractAutoConfReport getDisablingState();

    AbstractAutoConfReport getDisabledState();

    AbstractAutoConfReport getClearingState();

    AbstractAutoConfReport getClearedState();

    AbstractAutoConfReport getRestartingState();

    AbstractAutoConfReport getFailedState();

    AbstractAutoConfReport getTimeoutState();

    AbstractAutoConfReport getStoppedState();

    AutoconfigurationProcess.State getConnectionEvent();

    int getStateCode();

    String getTitle();

    String getDescription();

    String getHint();

    String getLabel();

    boolean isPending();

    boolean isHwReady();

    boolean isSiteReady();
}
