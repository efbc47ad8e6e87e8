/*
 * Applies a state event to a single holder: doCall logs the holder and event at trace level
 * through the inherited logger, asks the holder to change its state with that event, and returns
 * true whatever the holder does; the state manager is only passed up to the superclass.
 */
package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;

public class ChangeStateCall extends AbstractStateCall {

    public ChangeStateCall(PStateManager stateManager) {
        super(stateManager);
    }

    /** {@inheritDoc} */
    public boolean doCall(PStateHolder holder, PStateEvent event) throws PStateException {
        myLogger.trace("ChangeStateCall Calling holder" + holder + " to change State with event " + event);
        holder.changeState(event);
        return true;
    }

}
