/*
 * Delivers a state event to every listener registered with the state manager: handleCall walks the
 * manager's listener collection and passes each listener to doCall, which logs and calls
 * stateChanged. When skipSource is true, the listener that is the event's source, compared by
 * identity, is left out, so it is not told about its own change.
 */
package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;

import org.apache.log4j.Logger;

class NotifyStateCall implements StateCall { 
    private PStateManager myStateManager;
    
    public NotifyStateCall(PStateManager stateManager) {
        myStateManager = stateManager;
    }
    
    /** {@inheritDoc} */
    public boolean doCall(PStateListener listener, PStateEvent event) {
        Logger.getLogger(getClass()).trace("NotifyStateCall Notified holder" + listener + " of a state with event " + event);
        listener.stateChanged(event);
        return true;
    }

    /** {@inheritDoc} */
    public boolean handleCall(PStateEvent event, boolean skipSource) throws PStateException, CloneNotSupportedException {
        for (PStateListener each : myStateManager.getStateListeners()) {
            if (skipSource && each == event.getSource()) {
                continue;
            }
            doCall(each, event);
        }
        return true;
    }

}
