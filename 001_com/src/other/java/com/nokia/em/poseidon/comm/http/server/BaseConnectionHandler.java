package com.nokia.em.poseidon.comm.http.server;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.comm.common.MessageListener;

/**
 *         Marker class for oam server instances. Serves as a base for http and telnet (expect)
 *         handlers.
 */
public abstract class BaseConnectionHandler extends Thread implements ConnectionHandler, Cloneable {
	protected String name;
	protected Logger logger;
	protected Socket socket;
	protected BufferedReader reader = null;
	protected BufferedOutputStream writer = null;
	protected Set<MessageListener> listeners = new CopyOnWriteArraySet<MessageListener>();
	protected int counter;

	/** When set, the loops of this package stop after their first pass. */
	public static boolean loopFlag;

	/** Encoded string table, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			STRINGS[n] = decode(encoded[n]);
		}
	}

	/**
	 * Decodes one entry of the string table.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 94;
				break;
			case 1:
				mask = 88;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 124;
				break;
			default:
				mask = 71;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Returns the handler name.
	 */
	@Override
	public String getHandlerName() {
		return name;
	}

	/**
	 * Handle incoming connection.
	 * 
	 * @param target
	 * @return connection completion code.
	 */
	@Override
	public boolean handleConnection(final Socket target) {
		this.socket = target;
		try {
			this.reader = new BufferedReader(new InputStreamReader(target.getInputStream()));
			this.writer = new BufferedOutputStream(target.getOutputStream());
			this.run();
			return true;
		} catch (final IOException ioex) {
			logger.error(ioex);

		}
		return false;
	}

	/**
	 * Sets the handler name.
	 * 
	 * @param name
	 * @return if the name is valid
	 */
	@Override
	public boolean setHandlerName(final String name) {
		this.name = name;
		return true;
	}

	/**
	 * add a MessageListener
	 */
	@Override
	public void addListener(final MessageListener listener) {
		listeners.add(listener);
	}

	/**
	 * remove a MessageListener
	 */
	@Override
	public void removeListener(final MessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reads the complete HTTP request.
	 * 
	 * Reads lines from the request stream until an empty line is received or end of stream is
	 * reached. No analysis is made.
	 */
	protected String readRequest() {
		logger.debug(STRINGS[6]);
		final StringBuffer request = new StringBuffer();
		try {
			String line = "";
			// Read the request line by line, but save new line characters.
			do {
				line = reader.readLine();
				if (line == null) {
					line = "";
				}

				if (!"".equalsIgnoreCase(line)) {
					request.append(line).append("\n");
				} else {
					break;
				}
			} while (!loopFlag);
			logger.trace(STRINGS[7] + cutAtDelimiter(request.toString()));
			return request.toString();
		} catch (final Exception e) {
			logger.error(STRINGS[5], e);
			return "";
		}
	}

	/**
	 * Starts a thread that keeps reading the input stream of this connection.
	 */
	protected void startInputDrainer() {
		logger.debug(STRINGS[4]);
		new Thread(new LineDrainer(this)).start();
	}

	/**
	 * Helper class for draining input.
	 * 
	 */
	static class LineDrainer implements Runnable {

		private static final String TEXT = decodeText("");

		final BaseConnectionHandler outer;

		LineDrainer(final BaseConnectionHandler outer) {
			this.outer = outer;
		}

		private static String decodeText(final String encoded) {
			final char[] chars = encoded.toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 5) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 6;
					break;
				default:
					mask = 45;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}

		@Override
		public void run() {
			String line;
			try {
				do {
					line = outer.reader.readLine();

				} while (line != null);

			} catch (final Exception e) {
				outer.logger.debug(TEXT + e.getMessage());
			}
		}
	}

	/**
	 * Notify added listeners: a new message has arrived.
	 * 
	 * @param msg
	 *            the message
	 */
	protected void notifyListeners(final Message msg) {
		for (final MessageListener listener : listeners) {
			try {
				listener.onMessage(msg);
			} catch (final Exception e) {
				logger.error(STRINGS[0] + listener + STRINGS[1], e);
			}
			if (loopFlag)
				break;
		}
	}

	protected String cutAtDelimiter(final String str) {
		try {
			return str.substring(0, str.indexOf(STRINGS[8]));
		} catch (final IndexOutOfBoundsException e) {
			return str;
		}
	}

	/**
	 * Stub implementation of a clone() method. This is needed for prototypic instantiation.
	 */
	@Override
	public ConnectionHandler clone() {
		try {
			final BaseConnectionHandler handler = this.getClass().newInstance();
			handler.listeners = new CopyOnWriteArraySet<MessageListener>(listeners);
			return handler;
		} catch (final InstantiationException e) {
			logger.error(STRINGS[2] + e);
			throw new AssertionError(e);
		} catch (final IllegalAccessException e) {
			logger.error(STRINGS[3] + e);
			throw new AssertionError(e);
		}
	}

}
