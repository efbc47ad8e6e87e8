package com.nokia.em.poseidon.services.state;

import java.util.List;

/**
 * The state service: runs state changes through the state holders and notifies the listeners.
 */
public interface PStateManager {

    /**
     * Asks for a change to the event's state; the holders can still refuse the change or cancel
     * it.
     */
    public void requestStateChange(PStateEvent desiredState);

    /**
     * Reports a state that has already come into force.
     */
    public void notifyStateChanged(PStateEvent state);

    public void abortStateChange(PStateEvent event);

    public void block(PBlockEvent event);

    /**
     * True while a block event is in force.
     */
    public boolean isBlocked();

    public PState getCurrentState();

    /**
     * The state that was in force before the current one.
     */
    public PState getPreviousState();

    public void addStateHolder(PStateHolder stateHolder);

    public void removeStateHolder(PStateHolder stateHolder);

    public List<PStateHolder> getStateHolders();

    /**
     * @return the state holder plug-in of the master application, null if none
     */
    public PPlugin getMaster();

    public void addStateListener(PStateListener listener);

    public void removeStateListener(PStateListener listener);

    public List<PStateListener> getStateListeners();
}
