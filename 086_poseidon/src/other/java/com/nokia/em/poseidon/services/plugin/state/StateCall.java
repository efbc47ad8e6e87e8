/*
 * A state change step that a state manager runs against its holders.
 */
package com.nokia.em.poseidon.services.plugin.state;

import com.nokia.em.poseidon.services.plugin.PStateEvent;
import com.nokia.em.poseidon.services.plugin.PStateException;

/**
 * Generic interface for state change calls
 * 
 */
public interface StateCall {
    /**
     * Returns whether the caller may go on with the next step.
     */
    boolean handleCall (PStateEvent event, boolean compatibility) throws PStateException,CloneNotSupportedException;
}
