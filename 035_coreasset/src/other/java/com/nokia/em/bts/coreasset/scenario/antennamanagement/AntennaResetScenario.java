/*
 * Holds the connection, handler, antenna index and message target for one antenna reset, and start
 * hands them to a ResetRunner thread that reads these fields directly to send the reset and report
 * the outcome. The started flag lets start run once per run: a second call throws until the
 * runner's finish clears the flag, after which the same object can be started again. The target is
 * BTS unless the four-argument constructor or setMode supplies another.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Resets the antenna selected by its index.
 * 
 */
public class AntennaResetScenario implements Scenario {

	/**
	 * Package-private so that ResetRunner, in the same package, can read the connection, handler,
	 * index, mode and logger without accessors.
	 */
	BtsConnection connection;
	AntennaHandler handler;
	int antennaIndex;

	public AntennaResetScenario(BtsConnection _connection,
			AntennaHandler _handler, int _antennaIndex) {

		connection = _connection;
		handler = _handler;
		antennaIndex = _antennaIndex;
	}

	public AntennaResetScenario(BtsConnection _connection,
			AntennaHandler _handler, int _antennaIndex, MessageTarget target) {
		this(_connection, _handler, _antennaIndex);
		// The delegated constructor has already applied the BTS field default, so this assignment
		// replaces it.
		this.mode = target;
	}

	/**
	 * Set here by start and cleared by ResetRunner.finish at the end of each run.
	 */
	boolean started = false;
	MessageTarget mode = MessageTarget.BTS;

	private static final String TEXT = decode("");

	/**
	 * Decodes an obfuscated string literal (XOR with a five-value key).
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void start() {
		// Refusing a second start while a runner is active prevents two reset exchanges from
		// running for the same scenario object.
		if (started)
			throw new IllegalStateException(TEXT);
		started = true;
		ResetRunner t = new ResetRunner(this);
		t.start();
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	Logger logger = Logger.getLogger(this.getClass());

	public MessageTarget getMode() {
		return mode;
	}

	public void setMode(MessageTarget mode) {
		this.mode = mode;
	}
}
