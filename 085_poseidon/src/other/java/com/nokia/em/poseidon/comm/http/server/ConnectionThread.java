package com.nokia.em.poseidon.comm.http.server;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.common.Constants;
import com.nokia.em.poseidon.comm.common.Listener;

/**
 * Connection thread.
 */
public abstract class ConnectionThread extends Thread implements ConnectionHandler, Cloneable {
	
	protected String name; // Handler name
	protected Logger logger; // Logger
	protected Socket socket; // Socket
	protected BufferedReader reader = null; // Input stream reader
	protected BufferedOutputStream output = null; // output stream
	protected Set<Listener> listeners = new CopyOnWriteArraySet<Listener>(); // Available listeners
	protected int counter; // Counter
	
	/**
	 * Returns the handler name
	 *
	 * @return handler name
	 */
	@Override
	public String getHandlerName() {
		return name;
	}
	
	/**
	 * Handles connection
	 *
	 * @param socket connection
	 * @return true if success
	 */
	@Override
	public boolean handle(Socket socket) {
		this.socket = socket;
		try {
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			output = new BufferedOutputStream(socket.getOutputStream());
			run();
			return true;
		} catch (IOException e) {
			logger.error(e);
		}
		return false;
	}
	
	/**
	 * Sets the handler name
	 *
	 * @param name handler name
	 * @return true
	 */
	@Override
	public boolean accept(String name) {
		this.name = name;
		return true;
	}
	
	/**
	 * Adds listener
	 *
	 * @param listener to add
	 */
	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes listener
	 *
	 * @param listener to remove
	 */
	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Reads the request from the socket reader up to the first empty line or the end of the stream
	 *
	 * @return request
	 */
	protected String readRequest() {
		
		logger.debug(strings[4]);
		StringBuffer buf = new StringBuffer();
		try {
			
			String line;
			while (!"".equalsIgnoreCase((line = reader.readLine()) == null ? "" : line)) {
				buf.append(line).append("\n");
			}
			logger.trace(strings[4] + trimAtMarker(buf.toString()));
			
		} catch (Exception e) {
			logger.error(strings[5], e);
			return "";
		}
		return buf.toString();
		
	}
	
	/**
	 * Notifies listeners
	 *
	 * @param event Event
	 */
	protected void notifyListeners(Constants event) {
		for (Listener listener : listeners) {
			try {
				listener.onEvent(event);
			} catch (Exception e) {
				logger.error(strings[1] + listener + strings[2], e);
			}
		}
	}
	
	/**
	 * Cuts the data at the first marker; returns it unchanged if there is no marker
	 *
	 * @param data original
	 * @return result string
	 */
	protected String trimAtMarker(String data) {
		try {
			data = data.substring(0, data.indexOf(strings[3]));
		} catch (IndexOutOfBoundsException e) {
		}
		return data;
	}
	
	/**
	 * Clones connection thread
	 *
	 * @return clone sharing a copy of the listeners
	 */
	@Override
	public ConnectionHandler clone() {
		try {
			ConnectionThread clone = (ConnectionThread) getClass().newInstance();
			clone.listeners = new CopyOnWriteArraySet<Listener>(listeners);
			return clone;
		} catch (InstantiationException e) {
			logger.error(strings[0] + e);
			throw new AssertionError(e);
		} catch (IllegalAccessException e) {
			logger.error(strings[0] + e);
			throw new AssertionError(e);
		}
	}
	
	
	private static final String[] strings;
	static {
		// Decodes the obfuscated message strings
		String[] encoded = {"", "", "", "", "", ""};
		String[] values = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= ((i % 5) == 0 ? 0x44 : ((i % 5) == 1 ? 0x6c : ((i % 5) == 2 ? 0x6f : ((i % 5) == 3 ? 0x78 : 0x0e))));
			values[index] = new String(chars).intern();
		}
		
		strings = values;
	}
}
