package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;

/**
 * This is a AbstractStateCall that is used to call
 * PStateHolder#canChangeState for StateHolers.
 * 
 */
public class CanChangeStateCall extends AbstractStateCall {

    /**
     * The constructor.
     * 
     * @param aStateManager
     */
    public CanChangeStateCall (PStateManager aStateManager) {
        // Used alone for a dry check, or inside CarryChangeStateCall before any change is made.
        super (aStateManager);
    }

    /**
     * A override to call
     * PStateHolder#canChangeState with the desired state for
     * PStateHolderes.
     */
    @Override
    public boolean doCall (PStateHolder aStateHolder, PStateEvent aStateEvent) throws PStateException {
        // The holder's answer is returned as is, so any false ends handleCall and works as a veto.
        return aStateHolder.canChangeState (aStateEvent.getDesiredState ());
    }
}
