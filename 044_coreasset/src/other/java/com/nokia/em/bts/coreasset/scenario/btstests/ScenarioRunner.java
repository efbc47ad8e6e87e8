/*
 * Starts a reset scenario over a base station connection on a background ScenarioTask. That task
 * reads this object's connection, result handler, enabled flag, message target and retry counter
 * directly. The started flag rejects a second execute() until the task's finish() clears it,
 * together with retryCount. The message target defaults to BTS and can be replaced through the
 * four-argument constructor or the setter before execute().
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {

	BtsConnection connection;
	ResultHandler statusListener;
	Boolean enabled;

	public ScenarioRunner(BtsConnection connection, ResultHandler statusListener, Boolean enabled) {
		this.log = Logger.getLogger(this.getClass());
		this.connection = connection;
		this.enabled = enabled;
		this.statusListener = statusListener;
	}

	public ScenarioRunner(BtsConnection connection, ResultHandler statusListener, Boolean enabled,
			MessageTarget msgTarget) {
		this(connection, statusListener, enabled);
		this.messageType = msgTarget;
	}

	/**
	 * Set by execute() and reset only by ScenarioTask.finish(), so one runner drives at most one
	 * task at a time.
	 */
	boolean started = false;
	Logger log;

	MessageTarget messageType = MessageTarget.BTS;

	private static final int MAX_RETRIES = 2;
	private static final int RETRY_DELAY_MS = 10000; // 10s.
	/**
	 * Incremented by ScenarioTask for each unsuccessful reset confirmation; the task shares this
	 * counter and zeroes it in its finish().
	 */
	int retryCount = 0;

	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// every character is XOR-ed with a five element key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 58;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 5;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	@Override
	public void execute() {
		if (started) {
			throw new IllegalStateException(strings[1]);
		}
		started = true;
		new ScenarioTask(this).start();

	}

	@Override
	public boolean prepare() {
		log.debug(strings[0]);
		// Checks no preconditions; preparation always reports success.
		return true;
	}

	/**
	 * @return the messageType
	 */
	public MessageTarget getMessageType() {
		return messageType;
	}

	/**
	 * @param messageType
	 *            the messageType to set
	 */
	public void setMessageType(MessageTarget messageType) {
		this.messageType = messageType;
	}

}
