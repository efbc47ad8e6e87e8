package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;

/**
 * A call that the state manager routes to its state holders or listeners.
 */
public interface StateCall {

    /**
     * @param aStateEvent the event handed on
     * @param aSkipSourceFlag true to leave out the source of the event
     * @return false if a holder stopped the call
     */
    public boolean handleCall(PStateEvent aStateEvent, boolean aSkipSourceFlag) throws PStateException, CloneNotSupportedException;
}
