/*
 * Waits for the result of an enable request issued from Idle. A successful enabled-flag change
 * fires the update-data-on-enable event, and a failed one fires the enabling-failed event with its
 * reason; either way the context is set back to Idle. Commands arriving meanwhile throw
 * IllegalStateException, while clear and parameter-fetch results are silently ignored.
 * Interruptions are split by cause between Resetting and Idle, and resuming the connection keeps
 * the machine in Enabling.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

/**
 * State when Enabling autoconfiguration is in progress.
 *
 */
public class AutoconfigurationEnablingState implements AutoconfigurationState {

    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToEnable received during Enabling state is invalid");
    }

    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToDisable received during Enabling state is invalid");
    }

    /**
     * Success is reported as a data update rather than as a dedicated enabling-success event,
     * after which Idle accepts new commands again.
     */
    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        context.fireUpdateDataOnEnableSuccess();
        context.setState(new AutoconfigurationIdleState());
    }

    /**
     * The reason code is forwarded unchanged with the failure event.
     */
    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
        context.fireEnablingFailedEvent(reason);
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity,
                                    boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
        throw new IllegalStateException("clearAutoconnParams received during Enabling state is invalid");
    }

    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context, int failedReason) {
        // Ignored during enabling
    }

    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        // Ignored during enabling
    }

    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        // Ignore
    }

    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context, int failedReason) {
        // Intentionally ignore incoming message.
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        // Intentionally ignore incoming message.
    }

    /**
     * The result is true only on the reset path, where the machine switches to Resetting; on the
     * activation path it is false and the pending enable is abandoned for Idle.
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByActivation) {
        if(!isCausedByActivation) {
            connectionInterruptedNotCausedByActivation(context);
            return true;
        }
        else {
            context.fireConnectionInterruptedOnActivationEvent();
            context.setState(new AutoconfigurationIdleState());
            return false;
        }
    }

    /**
     * Public helper holding the reset path used by connectionInterrupted; calling it directly
     * moves the machine to Resetting without producing the boolean result.
     */
    public void connectionInterruptedNotCausedByActivation(AutoconfigurationContext context) {
        context.fireConnectionInterruptedOnResetEvent();
        context.setState(new AutoconfigurationResettingState());
    }

    @Override
    public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
        context.setState(new AutoconfigurationEnablingState());
    }

    @Override
    public void accept(AutoconfigurationController controller) {
        controller.visit(this);
    }
}
