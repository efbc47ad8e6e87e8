package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;

/**
 * This is a AbstractStateCall that is used to call
 * {@link PStateHolder#cancelStateChange(PStateEvent)} for StateHolders.
 * 
 */
public class AbortStateCall extends AbstractStateCall {

    /**
     * The constructor.
     * 
     * @param aStateManager
     */
    public AbortStateCall (PStateManager aStateManager) {
        // The manager is kept by the base class and supplies the holders that handleCall walks
        // over.
        super (aStateManager);
    }

    /**
     * A override to call
     * {@link PStateHolder#cancelStateChange(PStateEvent)}
     * for PStateHolders.
     * 
     * @param aStateHolder
     * @param aStateEvent
     * @return always true
     */
    @Override
    public boolean doCall (PStateHolder aStateHolder, PStateEvent aStateEvent) throws PStateException {
        // Cancellation cannot veto, so true is returned and handleCall goes on to every matching
        // holder; an exception from a holder still stops the loop.
        aStateHolder.cancelStateChange (aStateEvent);
        return true;
    }
}
