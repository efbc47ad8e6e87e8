/*
 * Waits for the result of a disable request issued from Idle, then reports it and returns to Idle.
 * Success fires the disabling-success event, and failure fires the disabling-failed event with the
 * reason; both then install Idle through the context. New enable, disable or clear commands throw
 * IllegalStateException, and clear or parameter-fetch results are dropped because they do not
 * belong to this operation. A connection interruption ends the wait: a reset-caused one moves to
 * Resetting and an activation-caused one moves to Idle.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

/**
 * State when disabling autoconfiguration is in progress.
 *
 */
public class AutoconfigurationDisablingState implements AutoconfigurationState {
    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToEnable received during Disabling state is invalid");
    }

    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToDisable received during Disabling state is invalid");
    }

    /**
     * The enabled-flag change confirms the disable that Idle started with the DISABLED scenario,
     * so it ends this state.
     */
    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        context.fireDisablingSuccessEvent();
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
        context.fireDisablingFailedEvent(reason);
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity,
                                    boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
        throw new IllegalStateException("clearAutoconnParams received during Disabling state is invalid");
    }

    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context, int failedReason) {
        // intentionaly ignored.
    }

    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        // intentionaly ignored.
    }

    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        // Ignore
    }

    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context, int failedReason) {
        // intentionaly ignored.
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        // intentionaly ignored.
    }

    /**
     * Returns true exactly when the machine moves to Resetting; the activation branch delegates to
     * a helper that returns the machine to Idle and yields false.
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByActivation) {
        if (!isCausedByActivation) {
            context.fireConnectionInterruptedOnResetEvent();
            context.setState(new AutoconfigurationResettingState());
            return true;
        }
        else {
            connectionInterruptedDueToActivation(context);
            return false;
        }
    }

    /**
     * A fresh Disabling instance keeps the machine waiting for the disable result after the
     * connection comes back.
     */
    @Override
    public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
        context.setState(new AutoconfigurationDisablingState());
    }

    @Override
    public void accept(AutoconfigurationController controller) {
        controller.visit(this);
    }

    /**
     * Fires the activation interruption event first, then abandons the pending disable by going to
     * Idle.
     */
    private void connectionInterruptedDueToActivation(AutoconfigurationContext context) {
        context.fireConnectionInterruptedOnActivationEvent();
        context.setState(new AutoconfigurationIdleState());
    }
}
