/*
 * Waits while other state machines are reset after a connection interruption that was not caused
 * by activation, and is entered from the other states. Commands and a second interruption throw
 * IllegalStateException. All operation results arriving meanwhile are ignored, so work that was in
 * progress when the reset began is abandoned rather than resumed. The only way out is
 * connectionResumed, which fires the resumed-after-reset event and returns to Idle.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

/**
 * State when resetting of other state machines requested by autoconfiguration is in progress.
 *
 */
public class AutoconfigurationResettingState implements AutoconfigurationState {
    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        // Intentionally ignored
    }

    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason) {
        // Intentionally ignored
    }

    @Override
    public void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams) {
        throw new IllegalStateException("clearAutoconnParams received during resetting state is invalid");
    }

    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToEnable received during resetting state is invalid");
    }

    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        throw new IllegalStateException("changeConfigurationStatusToDisable received during resetting state is invalid");
    }

    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context) {
        // Ignored during resetting
    }

    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        // Ignored during resetting
    }

    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        // Ignore
    }

    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context) {
        // Intentionally ignored.
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        // Intentionally ignored.
    }

    /**
     * A second interruption before the connection resumes is treated as invalid and throws instead
     * of returning a value.
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByActivation) {
        throw new IllegalStateException("connectionInterrupted received during resetting state is invalid");
    }

    /**
     * Resumption ends the reset whatever its cause flag says, and the machine returns to Idle
     * rather than to the operation that was interrupted.
     */
    @Override
    public void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation) {
        context.fireConnectionResumedAfterResetEvent();
        context.setState(new AutoconfigurationIdleState());
    }

    /**
     * Double dispatch lets the controller handle the Resetting state through its own visit
     * overload.
     */
    @Override
    public void accept(AutoconfigurationController controller) {
        controller.visit(this);
    }
}
