/*
 * Sets the enabled flag once, at construction: disabled when the state manager's current state is
 * a snapshot state, enabled otherwise. Later state changes are not followed.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.SnapshotState;

/**
 * This rule disables the action when the current state is a snapshot state.
 * 
 */
public class DisableOnSnapshotModelRule extends ActionRule
{
    /**
     * Constructor
     */
    @SuppressWarnings("squid:S2583")
    public DisableOnSnapshotModelRule() {
        PState currentState = PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
        // A null current state fails the instanceof test, so the action is enabled.
        if (currentState instanceof SnapshotState) {            
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }
}
