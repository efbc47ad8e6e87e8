package com.nokia.em.bts.coreasset.configuration;

/**
 * Interface for EAC output.
 *
 */
public interface EACOutput extends EACObject
{

    /**
     * Tries to change EAC output state.
     *
     * @param listener
     *            Listener for answers.
     * @param newState
     *            New State
     */
    void changeState(EACControlListener listener, int newState);
}
