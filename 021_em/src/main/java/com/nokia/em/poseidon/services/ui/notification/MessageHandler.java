package com.nokia.em.poseidon.services.ui.notification;

/**
 * Shows the messages that the notification service hands on to the user.
 */
public interface MessageHandler {

    /**
     * Called by the notification service for each message it hands on.
     */
    public void processMessage(PAbstractAppMessage message);
}
