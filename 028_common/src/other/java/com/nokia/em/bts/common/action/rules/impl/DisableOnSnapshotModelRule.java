/*
 * Sets availability once, in the constructor, from the state machine's current state: a partial
 * site state disables the action and any other state enables it. This class registers no listener,
 * so later state changes are not picked up here.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.PartialSiteState;

/**
 * Allows action accessibility if the state is not a {@link PartialSiteState}.
 * 
 * 
 */
public class DisableOnSnapshotModelRule extends ActionRule {

    public DisableOnSnapshotModelRule() {
        StateMachine stateMachine = (StateMachine) PoseidonRuntime.getInstance().getService(StateMachine.class);
        setAvailable(stateMachine.getCurrentState() instanceof PartialSiteState ? false : true);
    }
}
