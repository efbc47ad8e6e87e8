package com.nokia.em.poseidon.services.ui.notification;

/**
 * Events that the notification service fires to its listeners.
 */
public enum NotificationHandlerEvent {
    MESSAGE_QUEUED,
    /**
     * Fired with message id 0, since it concerns the whole queue.
     */
    MESSAGE_QUEUE_EMPTIED,
    MESSAGE_REMOVED_FROM_QUEUE,
    PROCESSING_MESSAGE,
    MESSAGE_PROCESSED
}
