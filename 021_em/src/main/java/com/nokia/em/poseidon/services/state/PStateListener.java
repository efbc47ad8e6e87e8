package com.nokia.em.poseidon.services.state;

/**
 * Listener that the state manager notifies of state changes and blocks.
 */
public interface PStateListener {

    /**
     * @param event the state that came into force
     */
    public void stateChanged(PStateEvent event);

    /**
     * @param event block or unblock
     */
    public void block(PBlockEvent event) throws PStateException;
}
