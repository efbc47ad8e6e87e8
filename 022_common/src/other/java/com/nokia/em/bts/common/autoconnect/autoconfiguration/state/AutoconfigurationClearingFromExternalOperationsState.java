/*
 * Tracks a parameter clear that was started outside this state machine, entered from Idle when a
 * clear-started notification arrives. Enable, disable and clear commands throw
 * IllegalStateException until the clear ends. Enabled-flag results, parameter-fetch results,
 * repeated clear-started notifications and connection resumes are ignored. Either clear outcome
 * returns the machine to Idle, but only success fires an event, and an interruption moves the
 * machine to Resetting or Idle depending on its cause.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

/**
 * State when clearing is triggered by external operations.
 *
 */
public class AutoconfigurationClearingFromExternalOperationsState implements AutoconfigurationState {

    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToEnable received during ClearingFromExternalOperations state is invalid");
    }

    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToDisable received during ClearingFromExternalOperations state is invalid");
    }

    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        // Intentionally ignored

    }

    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
        // Intentionally ignored
    }

    @Override
    public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity,
                                    boolean hasACNonOpBackhaulParams) {
        throw new IllegalStateException("clearAutoconnParams received during ClearingFromExternalOperations state is invalid");
    }

    /**
     * Failure returns to Idle without firing any event, unlike Clearing, which reports the failure
     * with its reason.
     */
    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context) {
        context.setState(new AutoconfigurationIdleState());
    }

    /**
     * Idle is installed before the success event is fired, the reverse of the order Clearing uses.
     */
    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        context.setState(new AutoconfigurationIdleState());
        context.fireAutoconnParamsClearSuccessEvent();
    }

    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        // Ignore
    }

    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context) {
        // Intentionally ignored

    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        // Intentionally ignored

    }

    /**
     * Returns true for a reset-caused interruption after moving to Resetting; an activation-caused
     * one falls through to the final statements, goes to Idle and returns false.
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByActivation) {
        if (!isCausedByActivation) {
            context.fireConnectionInterruptedOnResetEvent();
            context.setState(new AutoconfigurationResettingState());
            return true;
        }

        context.fireConnectionInterruptedOnActivationEvent();
        context.setState(new AutoconfigurationIdleState());
        return false;
    }

    /**
     * A resumed connection leaves the external clear pending in this state.
     */
    @Override
    public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
        // Intentionally ignored

    }

    @Override
    public void accept(AutoconfigurationController controller) {
        // Intentionaly ignored
    }
}
