/*
 * Dispatches notification messages to registered handlers and reports each stage to listeners.
 * sendMessage assigns an ID when the message has -1 and drops a message whose ID is already queued
 * or on screen. It queues queueable messages while processing is disabled. Otherwise it runs a
 * MessageTask on the TaskExecutor, or on the calling thread for blocking messages that are not
 * high priority. processMessageQueue later resends queued messages, and start must run first
 * because it creates every collection and the logger.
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

/**
 * Implementation class for the NotificationService interface. 
 * 
 */
public class NotificationServiceImpl implements NotificationService
{
	/**
	 * The counter is incremented before use, so the first generated ID is 100001.
	 */
	protected static final int INITIAL_MESSAGE_ID = 100000;
	
	protected Queue<NotificationMessage> messageQueue;
	
	protected List<MessageHandler> messageHandlers;
	
	protected Set<NotificationListener> listeners;
	
	protected Logger logger;
	
	protected AtomicInteger idCounter;
	
	/**
	 * Messages being delivered, kept so sendMessage can drop a duplicate ID while delivery is in
	 * progress.
	 */
	protected List<NotificationMessage> messagesOnScreen;
	
	protected boolean processingEnabled;
	
	/**
	 * Log message prefixes, filled once at class load and picked by index in the logging calls.
	 */
	private static final String[] strings;
	
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		
		strings = new String[encoded.length];
		
		for (int i = 0; i < encoded.length; i++)
		{
			strings[i] = decode(encoded[i]);
		}
	}
	
	/*
	 * XOR each character with a key cycling over five values.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key = 49;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 55;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
	
	/*
	 * Determine if a message with the same ID already exists on the queue.
	 */
	
	protected boolean hasMessageWithId(int id)
	{
		for (NotificationMessage message : messageQueue)
		{
			if (id == message.getId())
			{
				return true;
			}
		}
		
		return false;		
	}
	
	/*
	 * Send message to message handlers.
	 */
	protected void deliverToHandlers(NotificationMessage message)
	{
		logger.debug(strings[6] + message);
		
		for (MessageHandler handler : messageHandlers)
		{
			handler.processMessage(message);
		}
	}
	
	protected void queueMessage(NotificationMessage message)
	{
		if (message != null)
		{
			messageQueue.offer(message);
			
			logger.debug(strings[5] + message);
			
			notifyListeners(NotificationEvent.MESSAGE_QUEUED, message.getId());
		}
	}
	
	/*
	 *  Send event to listeners.
	 */
	protected void notifyListeners(NotificationEvent event, int messageID)
	{
		for (NotificationListener listener : listeners)
		{
			listener.onEvent(event, messageID);
		}
	}
	
	
	/*
	 * Initialize queue and necessary data structures.
	 */
	@Override
	public void start()
	{
		messageQueue = new ConcurrentLinkedQueue<NotificationMessage>();
		logger = Logger.getLogger(getClass());
		idCounter = new AtomicInteger(INITIAL_MESSAGE_ID);
		messageHandlers = new CopyOnWriteArrayList<MessageHandler>();
		listeners = new CopyOnWriteArraySet<NotificationListener>();
		messagesOnScreen = new CopyOnWriteArrayList<NotificationMessage>();
		processingEnabled = true;
		
		logger.debug(strings[8]);
	}

	@Override
	public void stop()
	{
		messageQueue.clear();
		messageHandlers.clear();
		listeners.clear();
		messagesOnScreen.clear();
		
		logger.debug(strings[9]);
	}
	
	@Override
	public int sendMessage(NotificationMessage message)
	{
		int id = message.getId();
		
		if (id == -1)
		{
			// Set unique ID only if its not already set.
			
			id = idCounter.incrementAndGet();
			
			message.setId(id);
		}

		// Holding the queue's lock joins the duplicate check with the queueing or on-screen
		// marking that follows, so a second send of the same ID sees the first.
		synchronized (messageQueue)
		{
			if (hasMessageWithId(id) || isMessageOnScreen(id))
			{
				logger.debug(strings[4]);
				
				return id;
			}
			
			// While processing is disabled, a message that is not queueable falls through and is
			// delivered as usual.
			if (!processingEnabled && message.isQueueable())
			{
				queueMessage(message);
				
				logger.debug(strings[2]);
				
				return id;
			}
			
			// The MessageTask constructor marks the message on screen before the lock is released,
			// ahead of the asynchronous run.
			if (!message.isBlocking() || (message.getPriority() == NotificationMessage.Priority.HIGH))
			{
				Logger.getLogger(getClass()).debug(strings[1] + message);
		
				TaskExecutor.getInstance().execute(new MessageTask(message));
				
				return id;
			}
			else
			{				
				// Blocking messages are marked here, then run outside the lock so other senders
				// are not held up during delivery.
				messagesOnScreen.add(message);
			}
		}
		
		Logger.getLogger(getClass()).debug(strings[3] + message);
		
		new MessageTask(message).run();
		
		synchronized (messageQueue)
		{
			// The MessageTask constructor added the message a second time; run removes one copy
			// and this line the other, so both are needed to clear the ID.
			messagesOnScreen.remove(message);
		}
		
		return id;
	}
	
	@Override
	public void processMessageQueue()
	{
		logger.debug(strings[7] + messageQueue.size());
		
		// The flag is checked before each poll, so disabling processing stops the loop; each
		// message goes back through sendMessage and its checks.
		while (messageQueue.peek() != null && processingEnabled)
		{
			sendMessage(messageQueue.poll());
		}
	}
	
	@Override
	public void emptyMessageQueue()
	{
		// Listeners get MESSAGE_REMOVED_FROM_QUEUE for each message, then one
		// MESSAGE_QUEUE_EMPTIED with ID 0; the concurrent queue's iterator allows removal during
		// the loop.
		for (NotificationMessage message : messageQueue)
		{
			removeMessageFromQueue(message.getId());
		}
		
		logger.debug(strings[10]);
		
		notifyListeners(NotificationEvent.MESSAGE_QUEUE_EMPTIED, 0);
	}
	
	@Override
	public void removeMessageFromQueue(int messageID)
	{
		// The loop does not stop at the first match, so every queued message with this ID is
		// removed and reported.
		for (NotificationMessage message : messageQueue)
		{
			if (message.getId() == messageID)
			{
				messageQueue.remove(message);
				
				logger.debug(strings[0] + messageID);
				
				notifyListeners(NotificationEvent.MESSAGE_REMOVED_FROM_QUEUE, messageID);
			}
		}
	}
	
	@Override
	public void addMessageHandler(MessageHandler handler)
	{
		this.messageHandlers.add(handler);		
	}

	@Override
	public void removeMessageHandler(MessageHandler handler)
	{
		this.messageHandlers.remove(handler);
	}
	
	@Override
	public void addListener(NotificationListener listener)
	{
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	@Override
	public void removeListener(NotificationListener listener)
	{
		listeners.remove(listener);
	}
	
	@Override
	public boolean isMessageQueued(int messageID)
	{
		for (NotificationMessage message : messageQueue)
		{
			if (message.getId() == messageID)
			{
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isMessageOnScreen(int messageID)
	{
		for (NotificationMessage message : messagesOnScreen)
		{
			if (messageID == message.getId())
			{
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public boolean isMessageProcessingEnabled()
	{
		return processingEnabled;
	}
	
	@Override
	public void setMessageProcessingEnabled(boolean enabled)
	{
		this.processingEnabled = enabled;
	}
	
	/*
	 * Inner class that delivers the message to the handlers and notifies the listeners.
	 * This class is also the task that is called by the executor.
	 */
	class MessageTask implements Runnable
	{
		protected NotificationMessage message;
		
		MessageTask(NotificationMessage message)
		{
			this.message = message;
			
			// Marking at construction rather than in run covers the gap before an executor thread
			// starts the task.
			messagesOnScreen.add(this.message);
		}

		@Override
		public void run()
		{
			/*
			 * notify all listeners that this message is in processing
			 */
			notifyListeners(NotificationEvent.PROCESSING_MESSAGE, message.getId());
			
			/*
			 * notify all message handlers that this message should be processed
			 */
			deliverToHandlers(message);
			
			/*
			 * notify all listeners that this message has been processed
			 */
			notifyListeners(NotificationEvent.MESSAGE_PROCESSED, message.getId());
			
			// If a handler or listener throws, run ends before this line and the message stays
			// marked on screen.
			messagesOnScreen.remove(this.message);
		}
	}
}
