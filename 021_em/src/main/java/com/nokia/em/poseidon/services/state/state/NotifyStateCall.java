package com.nokia.em.poseidon.services.state.state;

import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;

import org.apache.log4j.Logger;

/**
 * This is a StateCall that is used to call {@link PStateListener#stateChanged(PStateEvent)} for
 * StateListeners.
 * 
 */
class NotifyStateCall implements StateCall {

    /** The Poseidon Statemanager. */
    private PStateManager myStateManager;

    /**
     * The constructor.
     * 
     * @param aStateManager
     */
    public NotifyStateCall (PStateManager aStateManager) {
        // Only the manager's listeners are used; state holders are not notified here.
        myStateManager = aStateManager;
    }

    /**
     * The override to call {@link PStateListener#stateChanged(PStateEvent)} for PStateListeners.
     * 
     * @param aStateListener , the StateListener to the be called
     * @param aStateEvent , the StateEvent containing the new State
     * 
     * @return always true
     */
    public boolean doCall (PStateListener aStateListener, PStateEvent aStateEvent) throws PStateException {
        Logger.getLogger (getClass ()).trace ("NotifyStateCall Notified holder" + aStateListener + " of a state with event " + aStateEvent);
        aStateListener.stateChanged (aStateEvent);
        return true;
    }

    public boolean handleCall (PStateEvent aStateEvent, boolean aSkipSourceFlag) throws PStateException, CloneNotSupportedException {

        for (PStateListener stateListener : myStateManager.getStateListeners ()) {
            // Here the source is compared by identity only, unlike the plugin-and-source check
            // used for state holders.
            if (aSkipSourceFlag && stateListener == aStateEvent.getSource ()) {
                continue;
            } else {
                // The false results of doCall are ignored and the same event object, not a clone,
                // goes to every listener.
                doCall (stateListener, aStateEvent);
            }
        }
        // Notification never vetoes, so callers always get true back.
        return true;
    }
}
