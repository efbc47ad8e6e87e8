package com.nokia.em.poseidon.services.state;

/**
 * Default implementation for PStateHolder interface.
 */
public class PStateHolderAdapter implements PStateHolder {

    /**
     * Accepts every state change and ignores every callback. Subclasses override only the calls
     * they need.
     */
    public PStateHolderAdapter() {
    }


    /**
     * {@inheritDoc}
     *
     * @return Always returns true.
     */
    public boolean canChangeState(PState state) {
        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @param event State change request.
     */
    public void changeState(PStateEvent event) throws PStateException {
    }

    /**
     * {@inheritDoc}
     *
     * @param event State change request.
     */
    public void stateChanged(PStateEvent event) {
    }

    /**
     * {@inheritDoc}
     *
     * @param event State change request.
     */
    public void cancelStateChange(PStateEvent event) {
    }

    /**
     * Does nothing, so a block never raises an exception from this class.
     */
    public void block(PBlockEvent event) throws PStateException {
    }

}
