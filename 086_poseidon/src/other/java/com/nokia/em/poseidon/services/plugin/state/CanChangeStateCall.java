/*
 * Asks each selected holder whether it accepts the event's desired state. Any refusal ends the
 * shared loop.
 */
package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;
import com.nokia.em.poseidon.services.plugin.PStateHolder;
import com.nokia.em.poseidon.services.plugin.PStateManager;

/**
 *  Implementation of canChangeState call of PStateHolder
 *  
 * 
 */
public class CanChangeStateCall extends AbstractStateCall {

    public CanChangeStateCall(PStateManager stateManager) {
        super(stateManager);
    }
    public boolean doCall(PStateHolder holder, PStateEvent event) 
    throws PStateException {
		    // A false answer makes handleCall stop visiting holders and return false.
		    return holder.canChangeState(event.getDesiredState());
	}

}
