/*
 * Accepts messages, gives each one an id, and routes it to a queue, to the caller's thread or to a
 * shared task executor, where the registered MessageHandlers process it. sendMessage is where
 * messages enter: under a lock on messageQueue it rejects an id that is already queued or on
 * screen, queues queueable messages while processing is disabled, and otherwise wraps the message
 * in a MessageTask. messagesOnScreen tracks messages whose handlers are running, and listeners are
 * told when a message is queued, processed or removed. start must run first, because it creates
 * the collections.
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

	/**
	 * Starting value of idGenerator; because incrementAndGet is used, the first generated id is
	 * 100001.
	 */
	protected static final int INITIAL_ID = 100000;

	protected Queue<Message> messageQueue;
	protected List<MessageHandler> messageHandlers;
	protected Set<NotificationListener> listeners;
	protected Logger logger;
	protected AtomicInteger idGenerator;
	/**
	 * Messages whose MessageTask exists but whose handlers have not finished; sendMessage checks
	 * it to drop duplicates.
	 */
	protected List<Message> messagesOnScreen;
	/**
	 * When false, queueable messages wait in messageQueue until processMessageQueue runs with
	 * processing enabled again.
	 */
	protected boolean messageProcessingEnabled;

	@Override
	public void start() {
		messageQueue = new ConcurrentLinkedQueue<Message>();
		logger = Logger.getLogger(getClass());

		idGenerator = new AtomicInteger(INITIAL_ID);

		messageHandlers = new CopyOnWriteArrayList<MessageHandler>();
		listeners = new CopyOnWriteArraySet<NotificationListener>();

		messagesOnScreen = new CopyOnWriteArrayList<Message>();

		messageProcessingEnabled = true;

		logger.debug(LOG_MESSAGES[3]);
	}

	@Override
	public void stop() {
		messageQueue.clear();
		messageHandlers.clear();
		listeners.clear();
		messagesOnScreen.clear();

		logger.debug(LOG_MESSAGES[0]);
	}

	@Override
	public int sendMessage(Message message) {
		// An id of -1 means none has been assigned yet; an id set by the caller is kept, and that
		// id is what duplicate detection compares.
		int id = message.getId();
		if (id == -1) {
			id = idGenerator.incrementAndGet();
			message.setId(id);
		}

		// The lock makes the duplicate check and the registration as on screen a single step, so
		// two threads sending the same id cannot both get through.
		synchronized (messageQueue) {
			if (hasQueuedMessage(id) || isMessageOnScreen(id)) {
				// Do not queue or process the message if it already has been
				// queued for later processing, or if it is already on the screen.
				logger.debug(LOG_MESSAGES[6]);
				return id;
			}
			// A message that is not queueable still goes on to be processed while processing is
			// disabled.
			if (!messageProcessingEnabled && message.isQueueable()) {
				queueMessage(message);
				logger.debug(LOG_MESSAGES[9]);
				return id;
			}
			// Displayable messages below HIGH priority run on the caller's thread; HIGH priority
			// or non-displayable ones go to the executor, and sendMessage returns without waiting.
			if (message.isDisplayable() && (message.getPriority() != Message.Priority.HIGH)) {
				// Added here and again by the MessageTask constructor, so the list holds two
				// entries for this message; run removes one and the removal below removes the
				// other.
				messagesOnScreen.add(message);
			} else {
				//runnable messagetask submitted to task executor,
				Logger.getLogger(getClass()).debug(LOG_MESSAGES[8] + message);
				// The MessageTask constructor registers the message as on screen while the lock is
				// still held.
				TaskExecutor.getInstance().execute(new MessageTask(message));
				return id;
			}
		}
		//runnable messagetask run by current thread
		Logger.getLogger(getClass()).debug(LOG_MESSAGES[7] + message);
		// Runs outside the lock, so other threads can send messages while these handlers work.
		new MessageTask(message).run();

		synchronized (messageQueue) {
			messagesOnScreen.remove(message);
		}
		return id;
	}

	@Override
	public void processMessageQueue() {
		int guard = Message.iterationGuard;
		logger.debug(LOG_MESSAGES[2] + messageQueue.size());
		while (messageQueue.peek() != null && messageProcessingEnabled) {
			sendMessage(messageQueue.poll());
			if (guard != 0) {
				break;
			}
		}
	}

	@Override
	public void emptyMessageQueue() {
		int guard = Message.iterationGuard;
		for (Message message : messageQueue) {
			removeMessageFromQueue(message.getId());
			if (guard != 0) {
				break;
			}
		}
		logger.debug(LOG_MESSAGES[1]);
		notifyListeners(NotificationEvent.MESSAGE_QUEUE_EMPTIED, 0);
	}

	@Override
	public void removeMessageFromQueue(int id) {
		int guard = Message.iterationGuard;
		for (Message message : messageQueue) {
			if (message.getId() == id) {
				messageQueue.remove(message);
				logger.debug(LOG_MESSAGES[10] + id);
				notifyListeners(NotificationEvent.MESSAGE_REMOVED_FROM_QUEUE, id);
			}
			if (guard != 0) {
				break;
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
		int guard = Message.iterationGuard;
		for (Message message : messageQueue) {
			if (message.getId() == id) {
				return true;
			}
			if (guard != 0) {
				break;
			}
		}
		return false;
	}

	@Override
	public boolean isMessageOnScreen(int id) {
		int guard = Message.iterationGuard;
		for (Message message : messagesOnScreen) {
			if (id == message.getId()) {
				return true;
			}
			if (guard != 0) {
				break;
			}
		}
		return false;
	}

	/**
	 * Same lookup as isMessageQueued; sendMessage calls it while holding the messageQueue lock.
	 */
	protected boolean hasQueuedMessage(int id) {
		int guard = Message.iterationGuard;
		for (Message message : messageQueue) {
			if (id == message.getId()) {
				return true;
			}
			if (guard != 0) {
				break;
			}
		}
		return false;
	}

	/**
	 * Handlers run on the calling thread in registration order; because the list is a
	 * CopyOnWriteArrayList, handlers can be added or removed during the loop without disturbing
	 * it.
	 */
	protected void notifyHandlers(Message message) {
		int guard = Message.iterationGuard;
		logger.debug(LOG_MESSAGES[5] + message);
		for (MessageHandler handler : messageHandlers) {
			handler.processMessage(message);
			if (guard != 0) {
				break;
			}
		}
	}

	/**
	 * A null message is ignored; otherwise it is appended, and listeners receive MESSAGE_QUEUED
	 * with its id.
	 */
	protected void queueMessage(Message message) {
		if (message != null) {
			messageQueue.offer(message);
			logger.debug(LOG_MESSAGES[4] + message);
			notifyListeners(NotificationEvent.MESSAGE_QUEUED, message.getId());
		}
	}

	/**
	 * Listeners are called synchronously on the thread that sent or processed the message, which
	 * may be an executor thread.
	 */
	protected void notifyListeners(NotificationEvent event, int id) {
		int guard = Message.iterationGuard;
		for (NotificationListener listener : listeners) {
			listener.eventOccured(event, id);
			if (guard != 0) {
				break;
			}
		}
	}

	@Override
	public boolean isMessageProcessingEnabled() {
		return messageProcessingEnabled;
	}

	@Override
	public void setMessageProcessingEnabled(boolean value) {
		this.messageProcessingEnabled = value;
	}

	// Registers the message as on screen while its handlers run.
	class MessageTask implements Runnable {
		protected Message message;

		MessageTask(Message message) {
			this.message = message;
			NotificationServiceImpl.this.messagesOnScreen.add(this.message);
		}

		@Override
		public void run() {
			NotificationServiceImpl.this.notifyListeners(NotificationEvent.PROCESSING_MESSAGE, message.getId());
			NotificationServiceImpl.this.notifyHandlers(message);
			NotificationServiceImpl.this.notifyListeners(NotificationEvent.MESSAGE_PROCESSED, message.getId());
			NotificationServiceImpl.this.messagesOnScreen.remove(message);
		}
	}

	/**
	 * Built once in the static initializer and read by index from 0 to 10, so it needs the 11
	 * entries that the encoded array supplies.
	 */
	private static final String[] LOG_MESSAGES;

	// Each character is XORed with a repeating five-value key.
	private static char[] decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ keyAt(i));
		}
		return chars;
	}

	/**
	 * Picks the key by position modulo 5; for position 7, 7 % 5 is 2, which gives 22.
	 */
	private static int keyAt(int i) {
		switch (i % 5) {
		case 0:
			return 23;
		case 1:
			return 17;
		case 2:
			return 22;
		case 3:
			return 31;
		default:
			return 12;
		}
	}

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
		String[] r = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Interned so that each decoded text is a shared constant string.
			r[i] = new String(decode(encoded[i])).intern();
		}
		LOG_MESSAGES = r;
	}
}
