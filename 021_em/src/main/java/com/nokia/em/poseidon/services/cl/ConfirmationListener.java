package com.nokia.em.poseidon.services.cl;

/**
 * Receives the user's answer to a confirmation request that was sent to the Client Launcher
 * (see {@link ConfirmationRequestInfo}): the name of the chosen {@link ConfirmationAction}.
 */
public interface ConfirmationListener {

    /**
     * The chosen action arrives by its name, not as a ConfirmationAction object.
     */
    void confirmationResponseReceived(String confirmationActionName);
}
