/*
 * Serves as the resting state from which operations of the autoconfiguration state machine are
 * started and to which the other states return. Enable and disable commands run the
 * change-autoconf-state scenario with ENABLED or DISABLED, fire a pending event and move to
 * Enabling or Disabling. A clear command starts the parameter clear through the context and moves
 * to Clearing, while a clear started elsewhere moves to ClearingFromExternalOperations. Results of
 * operations that Idle never started throw IllegalStateException, since none is pending.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;

/**
 * Autoconfiguration idle state.
 */
public class AutoconfigurationIdleState implements AutoconfigurationState {
    /**
     * The scenario runs before the pending event and the state change, so Enabling is installed
     * only after executeScenario returns; if it throws, the machine stays Idle.
     */
    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        context.executeScenario(ChangeAutoconfStateListener.EnabledState.ENABLED);
        context.fireEnablingPendingEvent();
        context.setState(new AutoconfigurationEnablingState());
    }

    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
        throw new IllegalStateException("autoconfEnabledStateChangedFailed received during Idle state is invalid");
    }

    /**
     * The four flags are passed unchanged to startClearAutoconnParams, and the machine then waits
     * in Clearing for the clear result.
     */
    @Override
    public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity,
                                    boolean hasACNonOpBackhaulParams, boolean hasAC8021XConfParams) {
        context.startClearAutoconnParams(hasSiteID, hasSecurity, hasACNonOpBackhaulParams, hasAC8021XConfParams);
        context.fireClearAndRestartPendingEvent();
        context.setState(new AutoconfigurationClearingState());
    }

    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context, int failedReason) {
        throw new IllegalStateException("autoconnParamsClearFailed received during Idle state is invalid");
    }

    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconnParamsClearSuccess received during Idle state is invalid");
    }

    /**
     * A clear that Idle did not request is tracked in a separate state, which reports a failure
     * without the event that Clearing fires.
     */
    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        context.setState(new AutoconfigurationClearingFromExternalOperationsState());
    }

    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context, int failedReason) {
        throw new IllegalStateException("autoconnTrsParamsGetFailed received during Idle state is invalid");
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconnTrsParamsGetSuccess received during Idle state is invalid");
    }

    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        context.executeScenario(ChangeAutoconfStateListener.EnabledState.DISABLED);
        context.fireUpdateDataOnDisablePending();
        context.setState(new AutoconfigurationDisablingState());
    }

    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconfEnabledStateChangeSuccess received during Idle state is invalid");
    }

    /**
     * Returns true only when the interruption is not caused by file activation and the machine
     * moves to Resetting; otherwise the activation event is fired and a fresh Idle instance is
     * installed.
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByFileActivation) {
        if(!isCausedByFileActivation) {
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
     * The resume event depends on whether configuration activation or software activation caused
     * the outage; in both cases Idle stays current.
     */
    @Override
    public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
        if(isCausedByConfigurationActivation) {
            context.fireConnectionResumedAfterConfigurationActivationEvent();
        }
        else {
            context.fireConnectionResumedAfterSWActivationEvent();
        }
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void accept(AutoconfigurationController controller) {
        controller.visit(this);
    }
}
