package com.nokia.em.poseidon.trs.model;

/**
 * Listener for model current state changes
 */
public interface ModelStateListener {
    /**
     * Called synchronously from setModelState on the thread that changed the state; exceptions are
     * logged and ignored by the root.
     */
    public void stateChanged( ModelStateEvent e );
}
