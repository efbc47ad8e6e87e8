package com.nokia.em.poseidon.services.state;

/**
 * Party that takes part in a state change: asked whether the change may go on, told to carry it
 * out or to cancel it, and notified as a listener.
 */
public interface PStateHolder extends PStateListener {

    public boolean canChangeState(PState state);

    /**
     * Throwing PStateException reports that this holder could not carry out the change.
     */
    public void changeState(PStateEvent event) throws PStateException;

    public void cancelStateChange(PStateEvent event);
}
