package com.nokia.em.bts.coreasset.configuration;

/**
 * Receives the result of a state change (block, unblock, reset) asked from a configuration
 * object. ChangeStateAdapter gives empty bodies for all of them.
 */
public interface ChangeStateListener {

    /** The state change completed successfully. */
    void stateChangeCompleted();

    /** The state change failed with the given error code. */
    void stateChangeFailed(int errorCode);

    /** The BTS accepted the state change request. */
    void stateChangeRequestAccepted();

    /** The BTS denied the state change request with the given error code. */
    void stateChangeRequestDenied(int errorCode);
}
