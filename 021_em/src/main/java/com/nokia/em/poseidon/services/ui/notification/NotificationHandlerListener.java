package com.nokia.em.poseidon.services.ui.notification;

/**
 * Listener of the notification service's events.
 */
public interface NotificationHandlerListener {

    /**
     * @param event the event
     * @param messageId id of the message, 0 for the whole queue
     */
    public void eventOccured(NotificationHandlerEvent event, int messageId);
}
