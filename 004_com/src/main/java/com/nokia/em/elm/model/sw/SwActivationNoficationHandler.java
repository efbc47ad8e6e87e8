package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.frameworks.error.PErrorDescription;

/**
 * Interface for notifying about software updater events to SW panel
 * 
 * 
 */
public interface SwActivationNoficationHandler {

    /**
     * Notify that operation on specified address has failed
     * @param description PErrorDescription containing error data
     */
    void notifyOperationFailure(PErrorDescription description);

    /**
     * Ask from user response for software activation.
     *
     * @param unitId
     * @param targetVersion
     */
    void confirmActivationFromUser(String unitId, String targetVersion);

    /**
     * Notify that the socket has been closed.
     */
    public void notifySocketClosed();
}
