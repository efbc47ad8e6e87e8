package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.ManagedThread;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Thread that performs periodic XML-RPC polling.
 * 
 */
public class XmlRpcPollingThread extends ManagedThread {

	/** Polling interval in milliseconds. */
	private int pollIntervalMs = 20000; // 20 seconds

	/** Indicator if polling thread is running. */
	private boolean running = false;

	/** Expected result of XML-RPC method. */
	private String expectedResult = "";

	/** XML-RPC listeners for informing about results received. */
	private Vector listeners;

	/** XML-RPC client for invoking the method. */
	private XmlRpcClient client;

	/** Logger. */
	private Logger log = org.apache.log4j.Logger.getLogger(this.getClass());

	/**
	 * Constructor.
	 * 
	 * @param expected
	 *            value of the expected result
	 * @param listeners
	 *            listeners informed about each result
	 * @param client
	 *            XML-RPC client
	 */
	public XmlRpcPollingThread(String expected, Vector listeners,
			XmlRpcClient client) {
		this.expectedResult = expected;
		this.listeners = listeners;
		this.client = client;
		this.listeners = listeners;
	}

	/**
	 * Reconfigures the thread.
	 * 
	 * @param expectedResult
	 *            value of the expected result
	 * @param listeners
	 *            listeners informed about each result
	 * @param client
	 *            XML-RPC client
	 */
	public void reconfigure(String expectedResult, Vector listeners,
			XmlRpcClient client) {
		this.expectedResult = expectedResult;
		this.client = client;
		this.listeners = listeners;
	}

	/**
	 * Stops polling the XML-RPC operation.
	 */
	public synchronized void stopPolling() {
		running = false;
		this.notifyAll(); // wakes up a pending wait in the run loop
	}

	@SuppressWarnings("unchecked")
	public synchronized void run() {
		log.debug(STRINGS[4]);
		running = true;
		Vector params = new Vector();
		while (running) {
			try {
				Object result = client.execute(STRINGS[2], params);
				log.debug(STRINGS[3] + result.toString());
				if (result.toString().equalsIgnoreCase(expectedResult)) {
					running = false;
				}
				for (int i = 0; i < listeners.size(); i++) {
					((TiltListener) listeners.elementAt(i)).onResult(result
							.toString());
				}
			} catch (XmlRpcException e) {
				log.error(STRINGS[5] + Integer.toString(e.code)
						+ STRINGS[0], e);
			} catch (IOException e) {
				log.error(e);
			}

			try {
				this.wait(pollIntervalMs);
			} catch (Exception ie) {
				log.error(ie);
			}
		}
		log.debug(STRINGS[1]);
	}

	private static final String[] STRINGS;
	static {
		String[] bytes = new String[6];
		/* 0 */bytes[0] = "";
		/* 1 */bytes[1] = "";
		/* 2 */bytes[2] = "";
		/* 3 */bytes[3] = "";
		/* 4 */bytes[4] = "";
		/* 5 */bytes[5] = "";
		STRINGS = bytes;
		char[] data;
		for (int i = 0; i < STRINGS.length; i++) {
			data = STRINGS[i].toCharArray();
			for (int j = 0; j < data.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 113;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 12;
					break;
				}
				data[j] ^= key;
			}
			STRINGS[i] = new String(data).intern();
		}
	}

}
