package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;

/**
 * This is a AbstractStateCall that is used to call
 * {@link PStateHolder#changeState(PStateEvent)} for StateHolders.
 * 
 */
public class ChangeStateCall extends AbstractStateCall {

    /**
     * The constructor.
     * 
     * @param aStateManager
     */
    public ChangeStateCall (PStateManager aStateManager) {
        super (aStateManager);
    }

    /**
     * A override to call {@link PStateHolder#changeState(PStateEvent)} for PStateHolderes.
     */
    @Override
    public boolean doCall (PStateHolder aStateHolder, PStateEvent aStateEvent) throws PStateException {
        // The trace message is built before the call even when trace is off.
        myLogger.trace ("ChangeStateCall Calling holder" + aStateHolder + " to change State with event " + aStateEvent);
        // Always returns true, so every matching holder is changed; only an exception stops the
        // remaining holders.
        aStateHolder.changeState (aStateEvent);
        return true;
    }

}
