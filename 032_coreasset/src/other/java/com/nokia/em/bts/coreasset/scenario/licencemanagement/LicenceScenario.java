/*
 * Requests one licence, named by licenceId, over a BTS connection and reports its status through a
 * LicenceHandler. start sets running and launches a LicenceTask. That task reads connection,
 * handler, licenceId, targetType and log from this object and clears running in its cleanup.
 * cancel does not stop a task in progress.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class LicenceScenario implements Scenario {

	BtsConnection connection;
	LicenceHandler handler;
	String licenceId;

	public LicenceScenario(BtsConnection connection,
			LicenceHandler licenceHandler, String licenceId) {

		this.connection = connection;
		this.handler = licenceHandler;
		this.licenceId = licenceId;
	}

	public LicenceScenario(BtsConnection connection,
			LicenceHandler licenceHandler, String licenceId,
			BtsMessage.MessageSource targetType) {
		this(connection, licenceHandler, licenceId);
		this.targetType = targetType;
	}

	/**
	 * Cleared only by the task's cleanup; start throws while it is true.
	 */
	boolean running = false;

	Logger log = Logger.getLogger(this.getClass());

	/**
	 * The four-argument constructor assigns after this initialiser runs, so its value replaces
	 * this BTS default.
	 */
	BtsMessage.MessageSource targetType = BtsMessage.MessageSource.BTS;

	private static final String messageText = decode("");

	@Override
	public void start() {

		// Rejects a second start while a task from the previous start is still active.
		if (running) {
			throw new IllegalStateException(messageText);
		}
		running = true;

		// create task
		new LicenceTask(this).start();
	}

	@Override
	public boolean cancel() {
		// Returns true without stopping the task or touching the connection.
		return true;
	}

	public BtsMessage.MessageSource getTargetType() {
		return targetType;
	}

	public void setTargetType(BtsMessage.MessageSource targetType) {
		this.targetType = targetType;
	}

	// Decodes an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 53;
				break;
			}
			// XOR with a key chosen by index mod 5, so the same call encodes and decodes.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
