/*
 * Delivers notifications to registered MessageHandlers and reports each stage to
 * NotificationListeners by event type and message id. sendMessage assigns an id if needed, drops
 * duplicates already queued or on screen, and queues queueable messages while processing is
 * disabled. Otherwise it dispatches non-modal or high-priority messages on TaskExecutor and runs
 * the rest on the caller's thread. processMessageQueue later resends queued messages. start must
 * run first, because every collection is created there. The messageQueue monitor guards the
 * duplicate check together with messagesOnScreen updates.
 */
package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class NotificationServiceImpl implements NotificationService {

    protected static final int INITIAL_MESSAGE_ID = 100000;
    protected boolean processingEnabled;
    protected Queue<Notification> messageQueue;
    protected List<MessageHandler> messageHandlers;
    protected Set<NotificationListener> listeners;
    protected Logger logger;
    protected AtomicInteger messageIdCounter;
    /**
     * Messages currently being dispatched; sendMessage checks this with the queue to reject a
     * second send of the same id.
     */
    protected List<Notification> messagesOnScreen;
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    // Log texts are stored masked with a repeating five-value XOR key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 92;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 77;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Linear scan of the queue; sendMessage calls it while holding the messageQueue lock.
     */
    protected boolean hasQueuedMessage(int id) {
    	for(Notification message :messageQueue){
            if (id == message.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs every handler in turn on the calling thread. If a handler throws, later handlers are
     * skipped and the caller sees the exception.
     */
    protected void dispatchMessage(Notification message) {
        logger.debug(MESSAGES[7] + message);
        for (MessageHandler handler : messageHandlers) {
        	handler.processMessage(message);
        }
    }

    /**
     * A null message is ignored and produces no event.
     */
    protected void enqueueMessage(Notification message) {
        if (message != null) {
            messageQueue.offer(message);
            logger.debug(MESSAGES[0] + message);
            notifyListeners(NotificationEvent.MESSAGE_QUEUED, message.getId());
        }
    }

    /**
     * Its constructor marks the message as on screen at creation, before any thread runs it.
     * sendMessage builds it inside the lock, so a concurrent send of the same id is seen as a
     * duplicate even before the executor starts it.
     */
    class MessageTask implements Runnable {

        protected Notification message;

        MessageTask(Notification message) {
            this.message = message;
            messagesOnScreen.add(this.message);
        }

        @Override
        public void run() {
        	notifyListeners(NotificationEvent.PROCESSING_MESSAGE, message.getId());
        	dispatchMessage(message);
            notifyListeners(NotificationEvent.MESSAGE_PROCESSED, message.getId());
            // Removes one occurrence only; in the modal path the message was added twice.
            messagesOnScreen.remove(message);
        }
    }

    protected void notifyListeners(NotificationEvent type, int messageId) {
        for (NotificationListener listener : listeners) {
        	listener.onNotificationEvent(type, messageId);
        }
    }

    /**
     * Fields stay null until this runs, so other methods throw NullPointerException before start.
     * The copy-on-write collections let handlers and listeners be added while dispatch is
     * iterating.
     */
    @Override
    public void start() {
        messageQueue = new ConcurrentLinkedQueue<Notification>();
        logger = Logger.getLogger(getClass());
        // incrementAndGet is used, so the first generated id is 100001.
        messageIdCounter = new AtomicInteger(INITIAL_MESSAGE_ID);
        messageHandlers = new CopyOnWriteArrayList<MessageHandler>();
        listeners = new CopyOnWriteArraySet<NotificationListener>();
        messagesOnScreen = new CopyOnWriteArrayList<Notification>();
        processingEnabled = true;
        logger.debug(MESSAGES[8]);
    }

    /**
     * Empties the collections but leaves processingEnabled unchanged.
     */
    @Override
    public void stop() {
        messageQueue.clear();
        messageHandlers.clear();
        listeners.clear();
        messagesOnScreen.clear();
        logger.debug(MESSAGES[10]);
    }

    @Override
    public int sendMessage(Notification notification) {
        int notificationId = notification.getId();
        // -1 marks a notification without an id; any other id is kept, even one equal to a
        // generated id.
        if(notificationId == -1) {
            notificationId = messageIdCounter.incrementAndGet();
            notification.setId(notificationId);
        }

        // Branches in order: duplicate id, deferred queueing, asynchronous dispatch, then
        // synchronous modal dispatch below.
        synchronized (messageQueue) {
            if (hasQueuedMessage(notificationId) || isMessageOnScreen(notificationId)) {
                logger.debug(MESSAGES[3]);
                return notificationId;
            } else if(!processingEnabled && notification.isQueueable()) {
                enqueueMessage(notification);
                logger.debug(MESSAGES[4]);
                return notificationId;
            } else if(!notification.isModal() || notification.getPriority() == Notification.Priority.HIGH) {
            	Logger.getLogger(getClass()).debug(MESSAGES[1] + notification);
            	TaskExecutor.getInstance().execute(new MessageTask(notification));
                return notificationId;
            } else {
                // This happens under the lock so duplicates are rejected. The handlers then run
                // outside the lock, so other senders are not blocked meanwhile. The MessageTask
                // constructor adds the message a second time; run removes one copy and the remove
                // after it removes the other.
                messagesOnScreen.add(notification);
            }
        }

        Logger.getLogger(getClass()).debug(MESSAGES[2] + notification);
        new MessageTask(notification).run();

        synchronized (messageQueue) {
            messagesOnScreen.remove(notification);
        }

        return notificationId;
    }

    /**
     * Each polled message goes back through sendMessage, so modal ones block this loop until
     * handled. If processing is switched off mid-loop, the rest stay queued.
     */
    @Override
    public void processMessageQueue() {
        logger.debug(MESSAGES[6] + messageQueue.size());
        while (messageQueue.peek() != null && processingEnabled) {
        	sendMessage(messageQueue.poll());
        }
    }

    /**
     * Fires one MESSAGE_REMOVED_FROM_QUEUE per message, then a single MESSAGE_QUEUE_EMPTIED with
     * id 0.
     */
    @Override
    public void emptyMessageQueue() {
        for (Notification message : messageQueue) {
            removeMessageFromQueue(message.getId());
        }

        logger.debug(MESSAGES[5]);
        notifyListeners(NotificationEvent.MESSAGE_QUEUE_EMPTIED, 0);
    }

    /**
     * Removes every message with this id. The queue's iterator is weakly consistent, so removing
     * while iterating does not throw.
     */
    @Override
    public void removeMessageFromQueue(int id) {
        for (Notification message : messageQueue) {
            if (message.getId() == id) {
                messageQueue.remove(message);
                logger.debug(MESSAGES[9] + id);
                notifyListeners(NotificationEvent.MESSAGE_REMOVED_FROM_QUEUE, id);
            }
        }
    }

    @Override
    public void addMessageHandler(MessageHandler handler) {
        messageHandlers.add(handler);
    }

    @Override
    public void removeMessageHandler(MessageHandler handler) {
        messageHandlers.remove(handler);
    }

    @Override
    public void addListener(NotificationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(NotificationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isMessageQueued(int id) {
        for (Notification message : messageQueue) {
            if (message.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isMessageOnScreen(int id) {
        for (Notification message : messagesOnScreen) {
            if (id == message.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isMessageProcessingEnabled() {
        return processingEnabled;
    }

    /**
     * Enabling does not drain the queue; call processMessageQueue afterwards.
     */
    @Override
    public void setMessageProcessingEnabled(boolean enabled) {
        this.processingEnabled = enabled;
    }
}
