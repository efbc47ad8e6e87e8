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

/**
 * <p>Title: NotificationHandler</p>
 * <p>Description: Handles messages send to the NotificationHandler, if multiple handlers
 * are registered all messages are send to all the handlers, Supports caching and filtering
 * of incoming messages and showing only unique messages. Not thread safe as such, can be called multiple
 * times from multiple threads. Maintains object IDs using atomic ints so is thread safe in that way.</p>
 * */
public class NotificationServiceImpl implements NotificationService
{
    /** ID which is initially given for the first generated ID. */
    protected static final int FIRST_GENERATED_ID = 100000;

    /** Message queued if there is no message handler to show them. */
    protected Queue<PAbstractAppMessage> myMsgQueue;

    /** Handlers for incoming messages. */
    protected List<MessageHandler> myMessageHandlers;

    /** Event listeners. */
    protected Set<NotificationHandlerListener> myListeners;

    /** Logger. */
    protected Logger myLogger;

    /** Thread safe id generator. */
    protected AtomicInteger myCurrentId;

    /** Messages currently on the screen. */
    protected List<PAbstractAppMessage> myOnScreenMessages;

    /** Is message queue processing enabled. */
    protected boolean myMessageProcessingEnabled;


    /**
     * Checks if a message with the given id is already on the message queue.
     * @param id The ID of the message.
     * @return If the message with the given ID is in the queue or not.
     */
    protected boolean isMessageInQueue(int id)
    {
        // Linear scan over the live queue; callers that need this to agree with a following add
        // hold the queue monitor, as sendMessage does.
        for (PAbstractAppMessage message : myMsgQueue)
        {
            if (id == message.getID()) return true;
        }

        return false;
    }

    /**
     * Sends app message to all the registered handlers.
     * @param message The message to be sent to all the registered handlers.
     */
    protected void sendMessageToHandlers(PAbstractAppMessage message)
    {
        for (MessageHandler handler : myMessageHandlers)
        {
            // Handlers run on the calling thread in registration order, so a blocking handler
            // delays every later handler and the sender.
            handler.processMessage(message);
        }
    }

    /**
     * Adds message to the queue.
     * @param message The messagae to be displayed.
     */
    protected void queueMessage(PAbstractAppMessage message)
    {
        if (message != null)
        {
            // Null messages are dropped silently and fire no MESSAGE_QUEUED event.
            myMsgQueue.offer(message);
            myLogger.debug("Message added to queue: " + message);
            fireEvent(NotificationHandlerEvent.MESSAGE_QUEUED, message.getID());
        }
    }

    /**
     * Fires the given event.
     * @param handlerEvent One of the enums in <code>NotificationHandlerEvent</code> indicating which event to fire.
     * @param objId The ID of the object for which this event is fired for. Pass zero for the whole queue.
     */
    protected void fireEvent(NotificationHandlerEvent handlerEvent, int objId)
    {
        for (NotificationHandlerListener listener : myListeners)
        {
            // The copy-on-write set lets a listener add or remove listeners during dispatch
            // without a concurrent modification error; it sees the old snapshot.
            listener.eventOccured(handlerEvent, objId);
        }
    }

    /**
     * Starts the notification handler factory.
     * */
    public void start()
    {
        // concurrent so they can be accessed simultaneously by several threads.
        // sending task can also remove message, so have to be thread safe.
        myMsgQueue = new ConcurrentLinkedQueue<PAbstractAppMessage>();
        // Every collection is created here, so any other method called before start fails on a
        // null field.
        myLogger = Logger.getLogger(getClass());
        // The counter starts at 100000 and incrementAndGet is used, so the first generated ID is
        // 100001; IDs set by callers below that cannot collide with generated ones unless they
        // choose them.
        myCurrentId = new AtomicInteger(FIRST_GENERATED_ID);
        myMessageHandlers = new CopyOnWriteArrayList<MessageHandler>();
        myListeners = new CopyOnWriteArraySet<NotificationHandlerListener>();
        myOnScreenMessages = new CopyOnWriteArrayList<PAbstractAppMessage>();
        myMessageProcessingEnabled = true;
        myLogger.debug("Started notification handler service");
    }

    /**
     * Stops the notification handler.
     * */
    public void stop()
    {
        // Collections are cleared, not discarded, so a later start replaces them and the ID
        // counter restarts at 100000.
        myMsgQueue.clear();
        myMessageHandlers.clear();
        myListeners.clear();
        myOnScreenMessages.clear();
        myLogger.debug("NotificationHandler service stopped");
    }

    /**
     * Sends the given message to all registered handlers. If message processing is disabled and message
     * is cacheable the message is added to the queue. Notice that this method has a side effect. If
     * the given message has no ID yet, a new ID is generated and set to the message.
     * @param message The message to be shown to the user.
     * @return ID of the message.
     */
    public int sendMessage(PAbstractAppMessage message)
    {
        // An ID of -1 means the message has never been sent; once assigned, the same object keeps
        // its ID across resends, which is what duplicate detection relies on.
        int id = message.getID();

        if (id == -1)
        {
            id = myCurrentId.incrementAndGet();
            message.setID(id);
        }

        // Synchronize to make these methods atomic
        synchronized(myMsgQueue)
        {
            // Duplicates are judged by ID only, not by equals, so two distinct messages sharing an
            // ID are treated as one and the second is dropped.
            if (isMessageInQueue(id) || isMessageOnScreen(id)) return id;

            // Non-cacheable messages fall through and are shown even while processing is disabled.
            if(myMessageProcessingEnabled == false && message.isCacheable())
            {
                queueMessage(message);
                return id;
            }

            // HIGH priority forces asynchronous delivery even when the message asks to wait, so
            // the sender never blocks on it.
            if(message.shouldWaitUntilShown() == false || message.getPriority() == PAbstractAppMessage.Priority.HIGH)
            {
                Logger.getLogger(getClass()).trace("Message shown asynchronously: " + message);
                // The task constructor adds the message to the on-screen list while the lock is
                // still held, so a concurrent send of the same ID is rejected before the pool runs
                // it.
                TaskExecutor.getInstance().execute(new SendMessageTask(message));
                return id;
            }
            else
            {
                // Add to display messages to prevent duplicates.
                myOnScreenMessages.add(message);
            }
        }

        // A message that should be shown synchronously is shown outside of the synchronized block,
        // so sending the same message from two threads at the same time is not fully guarded.
        Logger.getLogger(getClass()).trace("Message shown in synchronous fashion: " + message);
        // The task constructor adds the message to the on-screen list again, so it is in the list
        // twice until run and the lines below each remove one entry.
        new SendMessageTask(message).run();

        synchronized (myMsgQueue)
        {
            // Taken under the same monitor as the duplicate check so the removal cannot interleave
            // with that check.
            myOnScreenMessages.remove(message);
        }

        return id;
    }

    /**
     * Sends all the messages in the queue to the handler.
     * */
    public void processMessageQueue()
    {
        myLogger.debug("Processing message queue. Queue size = " + myMsgQueue.size());
        // Stops as soon as processing is disabled mid-loop, leaving the remaining messages queued.
        while (myMsgQueue.peek() != null && myMessageProcessingEnabled)
        {
            // Re-sending a polled message keeps its ID; because it was polled first,
            // isMessageInQueue no longer rejects it as a duplicate.
            sendMessage(myMsgQueue.poll());
        }
    }

    /**
     * Empties the message queue.
     * */
    public void emptyMessageQueue()
    {
        // The concurrent queue has a weakly consistent iterator, so removing during this loop does
        // not throw.
        for (PAbstractAppMessage message : myMsgQueue)
        {
            removeMessageFromQueue(message.getID());
        }

        myLogger.debug("Message queue emptied");
        // Fired even when the queue was already empty; objId 0 stands for the whole queue.
        fireEvent(NotificationHandlerEvent.MESSAGE_QUEUE_EMPTIED, 0);
    }

    /**
     * Removes the messages matching the given ID from message queue.
     * @param id The ID for which the message should be removed.
     * */
    public void removeMessageFromQueue(int id)
    {
        for (PAbstractAppMessage message : myMsgQueue)
        {
            if (message.getID() == id)
            {
                // Removes by equals, which compares content rather than ID, so it can take out an
                // equal message with a different ID first.
                myMsgQueue.remove(message);
                myLogger.debug("Message removed from the queue: " + id);
                fireEvent(NotificationHandlerEvent.MESSAGE_REMOVED_FROM_QUEUE, id);
            }
        }
    }

    /**
     * Adds new message handler.
     * @param handler The new message handler.
     * */
    public void addMessageHandler(MessageHandler handler)
    {
        myMessageHandlers.add(handler);
    }

    /**
     * Removes the given message hanlder.
     * @param handler The handler to remove.
     * */
    public void removeMessageHandler(MessageHandler handler)
    {
        myMessageHandlers.remove(handler);
    }

    /**
     * Adds new listener.
     * @param listener The very new listener.
     * */
    public void addListener(NotificationHandlerListener listener)
    {
        // The set already ignores duplicates; the check only avoids a needless copy of the backing
        // array.
        if (myListeners.contains(listener) == false) myListeners.add(listener);
    }

    /**
     * Removes listener.
     * @param listener The listener to remove.
     * */
    public void removeListener(NotificationHandlerListener listener)
    {
        myListeners.remove(listener);
    }

    /**
     * Checks if the message with given ID is in the queue.
     * @param id The id of the message to check.
     * @return If message is in the queue or not.
     */
    public boolean isMessageQueued(int id)
    {
        for (PAbstractAppMessage message : myMsgQueue)
        {
            if (message.getID() == id) return true;
        }

        return false;
    }

    /**
     * Checks if a message with the given id is already on the screen.
     * @param id The ID of the message.
     * @return If the message with the given ID is on the screen.
     */
    public boolean isMessageOnScreen(int id)
    {
        for (PAbstractAppMessage message : myOnScreenMessages)
        {
            if(id == message.getID()) return true;
        }

        return false;
    }

    /**
     * Sends added messages to handlers immediately or adds them to queue. Default is true.
     * {@link PAppMessage#isCacheable()} controls if non displayable message is added to cache.
     * @return If message sending is enabled.
     */
    public boolean isMessageProcessingEnabled()
    {
        return myMessageProcessingEnabled;
    }

    /**
     * Enable or disable message processing. <code>true</code>: all messages added are sent to the
     * message handlers immediately. <code>false</code>: messages are cached in the message queue.
     * @param messageProcessingEnabled New state for message processing.
     */
    public void setMessageProcessingEnabled(boolean messageProcessingEnabled)
    {
        myMessageProcessingEnabled = messageProcessingEnabled;
    }

    /**
     * Sends messages to handlers implemented as a task in order to fire events in the case
     * of asynchronous sending.
     */
    class SendMessageTask implements Runnable
    {
        /** Message to send. */
        protected PAbstractAppMessage myAppMessage;

        /**
         * Creates new send task.
         * @param appMessage The message to be send to handlers.
         */
        SendMessageTask(PAbstractAppMessage appMessage)
        {
            myAppMessage = appMessage;

            // Registering in the constructor makes the message count as on screen from the moment
            // the task exists, before the pool thread starts it.
            myOnScreenMessages.add(myAppMessage);
        }

        /**
         * Notifies the message handlers that a new message is here. Also fires start and end events.
         */
        public void run()
        {
            // PROCESSING_MESSAGE and MESSAGE_PROCESSED bracket delivery on the thread that runs
            // the task, which is the pool thread for asynchronous sends.
            fireEvent(NotificationHandlerEvent.PROCESSING_MESSAGE, myAppMessage.getID());
            sendMessageToHandlers(myAppMessage);
            fireEvent(NotificationHandlerEvent.MESSAGE_PROCESSED, myAppMessage.getID());

            // Skipped if a handler or listener throws, leaving the ID marked on screen so later
            // sends with that ID are ignored.
            myOnScreenMessages.remove(myAppMessage);
        }
    }
}
