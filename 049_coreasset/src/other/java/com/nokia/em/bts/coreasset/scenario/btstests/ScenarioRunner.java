/*
 * Runs the initialization scenario against a BTS connection, one run at a time. start() marks the
 * runner as started and hands itself to a StartTask, which reads the connection, listener, auto
 * reset flag, mode and logger directly from these package-visible fields. StartTask's cleanup
 * clears the started flag, and until then a second start() throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.types.MessageOrigin;

public class ScenarioRunner implements Scenario {

	/**
	 * Connection to the BTS.
	 */
	BtsConnection connection;

	/**
	 * Scenarios listener.
	 */
	InitializationListener listener;

	/**
	 * Auto reset flag.
	 */
	Boolean autoReset;

	public ScenarioRunner(BtsConnection connection, InitializationListener listener,
			Boolean autoReset) {
		logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.autoReset = autoReset;
		this.listener = listener;
	}

	public ScenarioRunner(BtsConnection connection, InitializationListener listener,
			Boolean autoReset, MessageOrigin mode) {
		this(connection, listener, autoReset);
		// This runs after the field initializers, so it replaces the MessageOrigin.BTS default.
		this.mode = mode;
	}

	boolean started = false;

	Logger logger;

	MessageOrigin mode = MessageOrigin.BTS;

	/**
	 * Start the scenario. Note that the whole scenario runs in its own task.
	 */
	@Override
	public void start() {
		// StartTask.cleanup resets this flag, which lets the runner be started again.
		if (started) {
			throw new IllegalStateException(encodedStrings[1]);
		}
		started = true;
		new StartTask(this).start();
	}
	
	@Override
	public boolean isReady() {
		// The check only logs and always reports ready.
		logger.debug(encodedStrings[0]);
		return true;
	}

	public MessageOrigin getMode() {
		return this.mode;
	}

	public void setMode(MessageOrigin mode) {
		this.mode = mode;
	}

	private static final String[] encodedStrings;
	static {
		String[] strings = new String[] {
			"",
			""
		};
		// Each character is XORed with a key chosen by its index mod 5, and the result is
		// interned; for example, index 7 gives 7 % 5 = 2, which picks key 89.
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int k;
				switch (j % 5) {
				case 0:
					k = 127;
					break;
				case 1:
					k = 36;
					break;
				case 2:
					k = 89;
					break;
				case 3:
					k = 86;
					break;
				default:
					k = 99;
				}
				chars[j] ^= k;
			}
			strings[i] = new String(chars).intern();
		}
		encodedStrings = strings;
	}
}
