package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ChangeAutoconfStateListener;

/**
 * <p/>
 * Concrete implementation of interface {@link AutoconfigurationState}, describes behaviour of Autoconfiguration
 * Agent in idle state.
 *         <p/>
 * Transitions to:
 *          <ul>
 *              <li> or {@link AutoconfigurationEnablingState}
 *              <li> or {@link AutoconfigurationDisablingState}
 *              <li> or {@link AutoconfigurationClearingState}
 *              <li> or {@link AutoconfigurationResettingState}
 *              <li> or {@link AutoconfigurationClearingFromExternalOperationsState}
 *          </ul>
 */
public class AutoconfigurationIdleState implements AutoconfigurationState {

    /**
     * Functionality: <ul>
     *                      <li> execute scenario to enable autoconfiguration
     *                      <li> fire enabling pending event
     *                      <li> set state to {@link AutoconfigurationEnablingState}
     *                  </ul>
     */
    @Override
    public void changeConfigurationStatusToEnable(AutoconfigurationContext context) {
        // Scenario execution comes first, so the enabling-pending event is fired only once the
        // enable request has been issued.
        context.executeScenario(ChangeAutoconfStateListener.EnabledState.ENABLED);
        context.fireEnablingPendingEvent();
        // Later success or failure replies are handled by the enabling state, because this idle
        // state rejects them with IllegalStateException.
        context.setState(new AutoconfigurationEnablingState());
    }

    /**
     * Functionality: <ul>
     *                      <li> throws {@link IllegalStateException}
     *                  </ul>
     */
    @Override
    public void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int failReason) {
        // Idle has no outstanding enable or disable request, so a result callback reaching this
        // state is rejected rather than ignored.
        throw new IllegalStateException("autoconfEnabledStateChangedFailed received during Idle state is invalid");

    }

    /**
     * Functionality: <ul>
     *                      <li> throws {@link IllegalStateException}
     *                  </ul>
     */
    @Override
    public void autoconnParamsClearFailed(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconnParamsClearFailed received during Idle state is invalid");

    }

    /**
     * Functionality: <ul>
     *                      <li> throws {@link IllegalStateException}
     *                  </ul>
     */
    @Override
    public void autoconnTrsParamsGetFailed(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconnTrsParamsGetFailed received during Idle state is invalid");
    }

    /**
     * Functionality: <ul>
     *                      <li> throws {@link IllegalStateException}
     *                  </ul>
     */
    @Override
    public void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconfEnabledStateChangeSuccess received during Idle state is invalid");
    }

    /**
     * Functionality: <ul>
     *                      <li> execute scenario to disable autoconfiguration
     *                      <li> fire update data on disable pending event
     *                      <li> set state to {@link AutoconfigurationDisablingState}
     *                  </ul>
     */
    @Override
    public void changeConfigurationStatusToDisable(AutoconfigurationContext context) {
        context.executeScenario(ChangeAutoconfStateListener.EnabledState.DISABLED);
        context.fireUpdateDataOnDisablePending();
        // The disabling state takes over the result callbacks for the DISABLED scenario executed
        // above.
        context.setState(new AutoconfigurationDisablingState());
    }

    /**
     * Functionality: <ul>
     *                      <li> set state to {@link AutoconfigurationClearingState}
     *                      <li> start clearing of autoconnection parameters
     *                      <li> fire clear and restart pending event
     *                  </ul>
     */
    @Override
    public void clearAutoconnParams(
            AutoconfigurationContext context,
            boolean clearSiteId,
            boolean clearSecurityData,
            boolean clearNonOpBackhaul) {
        // The state is switched before clearing starts, so a result that arrives during
        // startClearAutoconnParams is delivered to the clearing state and not rejected by idle.
        context.setState(new AutoconfigurationClearingState());
        context.startClearAutoconnParams(clearSiteId, clearSecurityData, clearNonOpBackhaul);
        context.fireClearAndRestartPendingEvent();
    }

    /**
     * Functionality: <ul>
     *                      <li> throws {@link IllegalStateException}
     *                  </ul>
     */
    @Override
    public void autoconnParamsClearSuccess(AutoconfigurationContext context) {
        // A clear result is expected only in the clearing states; idle never started one.
        throw new IllegalStateException("autoconnParamsClearSuccess received during Idle state is invalid");
    }

    /**
     * Functionality: <ul>
     *                      <li> throws {@link IllegalStateException}
     *                  </ul>
     */
    @Override
    public void autoconnTrsParamsGetSuccess(AutoconfigurationContext context) {
        throw new IllegalStateException("autoconnTrsParamsGetSuccess received during Idle state is invalid");
    }

    /**
     * Functionality: <ul>
     *                      <li> fire connection interrupted on reset event
     *                      <li> or fire connection interrupted on activation event
     *                      <li> set state to {@link AutoconfigurationResettingState}
     *                      <li> or set state to {@link AutoconfigurationIdleState}
     *                  </ul>
     */
    @Override
    public boolean connectionInterrupted(AutoconfigurationContext context,
            boolean isCauseByReset) {
        // A reset moves to the resetting state and returns true. Any other cause fires the
        // activation event, stays idle and returns false.
        if (isCauseByReset) {
            context.fireConnectionInterruptedOnResetEvent();
            context.setState(new AutoconfigurationResettingState());
            return true;
        } else {
            context.fireConnectionInterruptedOnActivationEvent();
            // A new idle instance is installed here instead of keeping this one; the state carries
            // no fields, so the behaviour stays the same.
            context.setState(new AutoconfigurationIdleState());
            return false;
        }
    }

    /**
     * Functionality: <ul>
     *                      <li> fire connection resumed after configuration activation event
     *                      <li> or fire connection resumed after SW activation event
     *                      <li> set state to {@link AutoconfigurationIdleState}
     *                  </ul>
     */
    @Override
    public void connectionResumed(AutoconfigurationContext context,
            boolean isCauseByAcActivation) {
        // The event depends only on the cause. Both branches end in idle.
        if (isCauseByAcActivation) {
            context.fireConnectionResumedAfterConfigurationActivationEvent();
        } else {
            context.fireConnectionResumedAfterSWActivationEvent();
        }
        context.setState(new AutoconfigurationIdleState());
    }

    @Override
    public void accept(AutoconfigurationController autoconfigurationController) {
        // Double dispatch: the controller's visit overload for the idle state is selected by the
        // static type of this.
        autoconfigurationController.visit(this);
    }

    /**
     * Functionality: <ul>
     *                      <li> set state to {@link AutoconfigurationClearingFromExternalOperationsState}
     *                  </ul>
     */
    @Override
    public void autoconnParamsClearStarted(AutoconfigurationContext context) {
        // A clear started outside this agent needs no scenario from here; only the state changes
        // so that the coming clear results are accepted.
        context.setState(new AutoconfigurationClearingFromExternalOperationsState());
    }
}
