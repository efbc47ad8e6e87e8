package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Service that hands the messages meant for the user on to the registered message handlers, or
 * queues them while message processing is disabled.
 */
public interface NotificationService extends Service {

    /**
     * @return the id of the message (generated when the message has none)
     */
    public int sendMessage(PAbstractAppMessage message);

    /**
     * Hands the queued messages on to the registered handlers.
     */
    public void processMessageQueue();

    /**
     * Takes the id that sendMessage returned.
     */
    public void removeMessageFromQueue(int id);

    public void addMessageHandler(MessageHandler handler);

    public void removeMessageHandler(MessageHandler handler);

    public void addListener(NotificationHandlerListener listener);

    public void removeListener(NotificationHandlerListener listener);

    /**
     * While false, sent messages are queued instead of handed on.
     */
    public void setMessageProcessingEnabled(boolean messageProcessingEnabled);
}
