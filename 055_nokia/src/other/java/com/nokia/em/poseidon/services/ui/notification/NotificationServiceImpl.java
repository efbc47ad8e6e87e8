/*
 * Delivers application messages to registered handlers, either on the caller's thread or on a
 * shared thread pool, and holds cacheable messages in a queue while processing is disabled. start
 * must run before any other method, because it creates every collection and the logger.
 * sendMessage gives an id to any message still carrying -1, drops a message whose id is already
 * queued or on screen, and tracks in-flight messages in the on-screen list. Listeners receive
 * events keyed by message id as messages are queued, processed or removed. processMessageQueue
 * feeds queued messages back through sendMessage until the queue is empty or processing is
 * disabled again.
 */
package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.util.concurrency.ThreadPool;

import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

public class NotificationServiceImpl implements NotificationService
{
    /**
     * Generated ids start one above this value: the first message sent with id -1 gets 100001 from
     * incrementAndGet, and the next gets 100002.
     */
    protected static final int FIRST_GENERATED_ID = 100000;
    /**
     * Holds cacheable messages deferred while processing is off; sendMessage also locks on this
     * queue so that its duplicate check and the on-screen registration happen as one step.
     */
    protected Queue<PAbstractAppMessage> myMsgQueue;
    protected List<MessageHandler> myMessageHandlers;
    protected Set<NotificationHandlerListener> myListeners;
    protected Logger myLogger;
    protected AtomicInteger myCurrentId;
    /**
     * Messages whose delivery is in progress, whether on a pool thread or on the caller's thread;
     * an id found here makes sendMessage ignore a repeat send.
     */
    protected List<PAbstractAppMessage> myOnScreenMessages;
    /**
     * When false, cacheable messages are queued instead of delivered, and processMessageQueue
     * stops draining the queue.
     */
    protected boolean myMessageProcessingEnabled;

    protected boolean isMessageInQueue(int messageID)
    {
        for (PAbstractAppMessage msg : myMsgQueue)
        {
            if (messageID == msg.getID())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Handlers run in registration order on the current thread; an exception thrown by one handler
     * propagates and skips the handlers after it.
     */
    protected void sendMessageToHandlers(PAbstractAppMessage msg)
    {
        myLogger.debug("Send message to handlers. Message: " + msg);
        for (MessageHandler handler : myMessageHandlers)
        {
            handler.processMessage(msg);
        }
    }

    /**
     * A null message is ignored; otherwise it goes to the tail of the queue and listeners get
     * MESSAGE_QUEUED with its id.
     */
    protected void queueMessage(PAbstractAppMessage msg)
    {
        if (msg == null)
        {
            return;
        }
        myMsgQueue.offer(msg);
        myLogger.debug("Message added to queue: " + msg);
        fireEvent(NotificationHandlerEvent.MESSAGE_QUEUED, msg.getID());
    }

    protected void fireEvent(NotificationHandlerEvent event, int messageID)
    {
        for (NotificationHandlerListener listener : myListeners)
        {
            listener.eventOccured(event, messageID);
        }
    }

    /**
     * Also sets processing back to enabled and resets the id counter to 100000, so the ids of a
     * restarted service begin again at 100001.
     */
    public void start()
    {
        myMsgQueue = new ConcurrentLinkedQueue<PAbstractAppMessage>();
        myLogger = Logger.getLogger(getClass());
        myCurrentId = new AtomicInteger(FIRST_GENERATED_ID);
        myMessageHandlers = new CopyOnWriteArrayList<MessageHandler>();
        myListeners = new CopyOnWriteArraySet<NotificationHandlerListener>();
        myOnScreenMessages = new CopyOnWriteArrayList<PAbstractAppMessage>();
        myMessageProcessingEnabled = true;
        myLogger.debug("Started notification handler service");
    }


    /**
     * Empties the collections but keeps them, and leaves the processing flag and the id counter
     * unchanged.
     */
    public void stop()
    {
        myMsgQueue.clear();
        myMessageHandlers.clear();
        myListeners.clear();
        myOnScreenMessages.clear();
        myLogger.debug("NotificationHandler service stopped");
    }

    /**
     * msg must not be null, because its id is read first; the returned id is the message's own id
     * or the newly generated one.
     */
    public int sendMessage(PAbstractAppMessage msg)
    {
        int id = msg.getID();
        // -1 is the initial id of every PAbstractAppMessage, so only messages that never received
        // an id are numbered here.
        if (id == -1)
        {
            id = myCurrentId.incrementAndGet();
            msg.setID(id);
        }
        synchronized (myMsgQueue)   //in case message is handled asynchronously, this in order to avoid race conditions
        {
            if (isMessageInQueue(id) || isMessageOnScreen(id))
            {
                myLogger.debug("do not process the message if it is already on screen or in queue");
                return id; //do not process the message if it is already on screen or in queue
            }
            // Non-cacheable messages skip this branch and are delivered even while processing is
            // disabled.
            if (!myMessageProcessingEnabled && msg.isCacheable())
            {
                queueMessage(msg);
                myLogger.debug("Set message to queue if message processing is not allowed and message is cacheable");
                return id;  //set message to queue if message processing is not allowed and message is cacheable
            }
            //add message to on screen list if the request is waiting for the message to be currently shown to user, sent out and all the relevant processing is also then made synchronously
            if (msg.shouldWaitUntilShown() && msg.getPriority() != PAbstractAppMessage.Priority.HIGH)
            {
                // With the add in SendMessageTask's constructor, the list holds this message twice
                // during delivery; run removes one copy and the remove after it takes out the
                // other.
                myOnScreenMessages.add(msg);
            }
            else
            {
                // HIGH priority messages always take this path, even with waitUntilShown set, so
                // the caller returns before any handler has run.
                Logger.getLogger(getClass()).debug("Message shown asynchronously: " + msg);
                ThreadPool.getInstance().execute(new SendMessageTask(msg));
                return id;
            }
        }
        //if operation waits until the message has been shown to the end user.
        Logger.getLogger(getClass()).debug("Message shown in synchronous fashion: " + msg);
        // Runs on the caller's thread and returns only after the handlers and listeners have been
        // called.
        new SendMessageTask(msg).run();
        synchronized (myMsgQueue)
        {
            myOnScreenMessages.remove(msg);
        }
        return id;
    }

    /**
     * Each polled message goes through sendMessage again. If processing is turned off just after
     * the loop check, sendMessage puts a cacheable message back at the tail of the queue.
     */
    public void processMessageQueue()
    {
        myLogger.debug("Processing message queue. Queue size = " + myMsgQueue.size());
        //process until queue is empty or message processing has been disabled
        while (myMsgQueue.peek() != null && myMessageProcessingEnabled)
        {
            PAbstractAppMessage msg = myMsgQueue.poll();
            sendMessage(msg);
        }
    }

    /**
     * Goes through removeMessageFromQueue for each entry, so listeners get one
     * MESSAGE_REMOVED_FROM_QUEUE per message and then a single MESSAGE_QUEUE_EMPTIED with id 0.
     */
    public void emptyMessageQueue()
    {
        for (PAbstractAppMessage msg : myMsgQueue)
        {
            removeMessageFromQueue(msg.getID());
        }
        myLogger.debug("Message queue emptied");
        fireEvent(NotificationHandlerEvent.MESSAGE_QUEUE_EMPTIED, 0);
    }

    /**
     * Removes every queued message carrying this id and fires one event for each removal; an
     * unknown id does nothing.
     */
    public void removeMessageFromQueue(int id)
    {
        for (PAbstractAppMessage msg : myMsgQueue)
        {
            if (msg.getID() == id)
            {
                // Removing during the for-each does not throw, because ConcurrentLinkedQueue
                // iterators are weakly consistent.
                myMsgQueue.remove(msg);
                myLogger.debug("Message removed from the queue: " + id);
                fireEvent(NotificationHandlerEvent.MESSAGE_REMOVED_FROM_QUEUE, id);
            }
        }
    }

    public void addMessageHandler(MessageHandler handler)
    {
        myMessageHandlers.add(handler);
    }

    public void removeMessageHandler(MessageHandler handler)
    {
        myMessageHandlers.remove(handler);
    }

    public void addListener(NotificationHandlerListener listener)
    {
        // Adding the same listener twice keeps a single registration, so it receives each event
        // once.
        if (!myListeners.contains(listener))
        {
            myListeners.add(listener);
        }
    }

    public void removeListener(NotificationHandlerListener listener)
    {
        myListeners.remove(listener);
    }

    public boolean isMessageQueued(int id)
    {
        for (PAbstractAppMessage msg : myMsgQueue)
        {
            if (msg.getID() == id)
            {
                return true;
            }
        }
        return false;
    }

    public boolean isMessageOnScreen(int messageID)
    {
        for (PAbstractAppMessage msg : myOnScreenMessages)
        {
            if (messageID == msg.getID())
            {
                return true;
            }
        }
        return false;
    }

    public boolean isMessageProcessingEnabled()
    {
        return myMessageProcessingEnabled;
    }

    /**
     * Enabling does not deliver queued messages by itself; processMessageQueue has to be called
     * afterwards.
     */
    public void setMessageProcessingEnabled(boolean enableMessageProcessing)
    {
        myMessageProcessingEnabled = enableMessageProcessing;
    }

    /**
     * The constructor registers the message as on screen on the thread that creates the task, so a
     * repeat send sees it before a pool thread starts the task.
     */
    class SendMessageTask implements Runnable
    {
        protected PAbstractAppMessage myAppMessage;

        SendMessageTask(PAbstractAppMessage msg)
        {
            myAppMessage = msg;
            myOnScreenMessages.add(myAppMessage);
        }

        public void run()
        {
            // If a handler throws, MESSAGE_PROCESSED is not fired and the message stays in the
            // on-screen list.
            fireEvent(NotificationHandlerEvent.PROCESSING_MESSAGE, myAppMessage.getID());
            sendMessageToHandlers(myAppMessage);
            fireEvent(NotificationHandlerEvent.MESSAGE_PROCESSED, myAppMessage.getID());
            myOnScreenMessages.remove(myAppMessage);
        }
    }
}
