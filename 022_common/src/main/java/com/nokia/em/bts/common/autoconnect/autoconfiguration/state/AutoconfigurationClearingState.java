/*
 * Handles events while a parameter clear started from Idle is in progress, as one state of a state
 * machine whose current state is held by AutoconfigurationContext. Each handler reacts to an event
 * by firing a context event and installing the next state through context.setState. Commands that
 * would start new work throw IllegalStateException. Clear failure and both parameter-fetch results
 * lead back to Idle, while a connection interruption leads to Resetting or Idle depending on its
 * cause.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

/**
 * State when clearing of configuration parameters is in progress.
 *
 */
public class AutoconfigurationClearingState implements AutoconfigurationState {
    /**
     * Enabled-flag results do not belong to the clear, so they leave the state unchanged.
     */
    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        // Ignore
    }

    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
        // Ignore
    }

    /**
     * Only Idle starts a clear, so a second request while one is running is rejected with an
     * exception rather than queued.
     */
    @Override
    public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity,
                                    boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
        throw new IllegalStateException("clearAutoconnParams received during Clearing state is invalid");
    }

    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToEnable received during Clearing state is invalid");
    }

    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToDisable received during Clearing state is invalid");
    }

    /**
     * The failure reason is passed unchanged to listeners before the machine returns to Idle.
     */
    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context, int failedReason) {
        context.fireAutoconnParamsClearFailedEvent(failedReason);
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        context.fireAutoconnParamsClearSuccessEvent();
        context.setState(new AutoconfigurationClearingState());
    }

    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        // Ignore
    }

    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context, int failedReason) {
        context.fireAutoconnTrsParamsGetFailedEvent(failedReason);
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        context.fireAutoconnTrsParamsGetSuccessEvent();
        context.setState(new AutoconfigurationIdleState());
    }

    /**
     * Returns true only when the interruption is not caused by activation, which is the case that
     * moves the machine to Resetting; an activation-caused interruption returns false and abandons
     * the clear for Idle.
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByActivation) {
        if (!isCausedByActivation) {
            context.fireConnectionInterruptedOnResetEvent();
            context.setState(new AutoconfigurationResettingState());
            return true;
        }
        else {
            context.fireConnectionInterruptedOnActivationEvent();
            context.setState(new AutoconfigurationIdleState());
            return false;
        }
    }

    /**
     * Resuming does not complete the clear; a fresh Clearing instance is installed so the machine
     * keeps waiting for the clear result.
     */
    @Override
    public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
        context.setState(new AutoconfigurationClearingState());
    }

    /**
     * Passing this lets the controller pick its visit overload for the Clearing state, a double
     * dispatch on the concrete state type.
     */
    @Override
    public void accept(AutoconfigurationController controller) {
        controller.visit(this);
    }
}
