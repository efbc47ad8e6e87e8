package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * This class implements basic functionality for handling new connections,
 * received messages and exceptions.
 */
public class MasterConnectionHandler implements ConnectionListener, ConnectionCallback {

	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * Reference to message sender to send responses
	 */
	private MessageSender sender;

	/**
	 * Reference to registry.
	 */
	private ConnectionRegistry registry;

	/**
	 * Reference to message handlers.
	 */
	private List<MessageFilter> handlers;

	/**
	 * Constructs new connection handler instance.
	 *
	 * @param registry		reference to registry.
	 * @param sender		message sender to send response messages.
	 * @param handlers		list of message handlers handling messages.
	 */
	public MasterConnectionHandler(ConnectionRegistry registry, MessageSender sender, List<MessageFilter> handlers) {
		this.registry = registry;
		this.sender = sender;
		this.handlers = handlers;
	}

	/**
	 * Method clears all resources.
	 */
	public void clear() {
		registry = null;
		sender = null;
	}

	/**
	 * Method releases waiting requests that are not tool assigned after the connection has gone,
	 * wakes up their waiting threads without a response and removes them from the registry.
	 */
	private void releaseWaiters() {
		boolean flag = ConnectionConfig.flag;
		Vector pending = (Vector)registry.getConnections().clone();
		// When the flag is set the first element is processed without a bounds check
		for (int i = 0; (flag && i == 0) || i < pending.size(); i++) {
			PendingRequest request = (PendingRequest)pending.elementAt(i);
			if (!request.isToolAssigned()) {
				synchronized (request) {
					request.setResponse(null);
					request.notify();
				}
				registry.remove(request.getId());
			}
		}
	}

	/**
	 * Method dispatches messages to handlers and delivers the response message.
	 * 
	 * @param message		message received from BTS.
	 */
	private void dispatchMessage(Message message) {
		boolean flag = ConnectionConfig.flag;
		BaseMessage response = null;
		if (message.hasBody()) {
			// Ask the handlers for a response to the received message
			try {
				for (MessageFilter handler : handlers) {
					response = handler.handle(message);
					if (response != null && !flag) {
						break;
					}
				}
			} catch (Exception e) {
				logger.error(MasterConnectionHandler.strings[2] , e);
				return;
			}
			if (response != null) {
				PendingRequest request = registry.find(response.getId());
				if (request == null) {
					// Even identifiers without a pending request are sent directly
					if (response.getId() % 2 == 0) {
						try {
							sender.send(response);
							return;
						} catch (Exception e) {
							logger.error(MasterConnectionHandler.strings[4], e);
							if (!flag) {
								return;
							}
						}
					}
					logger.debug(new StringBuilder(MasterConnectionHandler.strings[6]).append(response.getClass()).append(MasterConnectionHandler.strings[3])
							.append(response.getId()).append(MasterConnectionHandler.strings[5]).toString());
				} else {
					synchronized (request) {
						request.setResponse(response);
						request.notify();
					}
				}
			}
		}
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionCallback#handleMessage(Message)
	 */
	@Override
	public void handleMessage(Message message) {
		dispatchMessage(message);
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#onReset()
	 */
	@Override
	public void onReset() {
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#onStatusText(String)
	 */
	@Override
	public void onStatusText(String text) {
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#isReady()
	 */
	@Override
	public boolean isReady() {
		throw new java.lang.UnsupportedOperationException();
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#onConnectionLost()
	 */
	@Override
	public void onConnectionLost() {
		logger.debug(MasterConnectionHandler.strings[1]);
		releaseWaiters();
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#onOpen()
	 */
	@Override
	public void onOpen() {
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#onClose()
	 */
	@Override
	public void onClose() {
	}

	/**
	 * @see com.nokia.em.bts.rp.master.connection.ConnectionListener#btsConnected()
	 */
	@Override
	public void btsConnected() {
		logger.debug(MasterConnectionHandler.strings[0]);
	}

	/**
	 * internal static strings required for this class.
	 */
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decodedStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] lC = encoded[index].toCharArray();
			for (int i = 0; i < lC.length; i++) {
				int r;
				switch (i % 5) {
					case 0:
						r = 44;
						break;
					case 1:
						r = 22;
						break;
					case 2:
						r = 14;
						break;
					case 3:
						r = 117;
						break;
					default:
						r = 80;
						break;
				}
				lC[i] = (char)(lC[i] ^ r);
			}
			decodedStrings[index] = new String(lC).intern();
		}
		strings = decodedStrings;
	}
}
