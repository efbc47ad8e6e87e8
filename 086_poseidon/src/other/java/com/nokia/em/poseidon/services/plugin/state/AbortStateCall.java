/*
 * Cancels a pending state change on each holder that the shared loop in AbstractStateCall selects.
 * It passes the given event to cancelStateChange.
 */
package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;
import com.nokia.em.poseidon.services.plugin.PStateHolder;
import com.nokia.em.poseidon.services.plugin.PStateManager;

/**
 * Implementation of abort call (cancelStateChange of PStateHolder)
 * 
 */
public class AbortStateCall extends AbstractStateCall {

    public AbortStateCall(PStateManager stateManager) {
        super(stateManager);
    }
    
    public boolean doCall(PStateHolder holder, PStateEvent event) throws PStateException {
        holder.cancelStateChange(event);
        // Returns true on every call, so an abort never stops the loop early.
        return true;
    }

}
