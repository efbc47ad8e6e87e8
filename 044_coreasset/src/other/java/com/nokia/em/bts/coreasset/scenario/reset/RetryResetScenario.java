/*
 * Starts a reset-confirmation request that carries an enabled flag to the BTS and is repeated when
 * it fails. start() passes the scenario to a RetryResetWorker thread. That worker reads handler,
 * enabled, connection, source and log straight from this object. It counts failed replies in
 * retries and resets both retries and started when it finishes. Calling start() again while
 * started is still set throws IllegalStateException.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResultHandler;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

public class RetryResetScenario implements Scenario {
	ResultHandler handler;
	/**
	 * Passed unchanged into every ResetConfirmRequest the worker sends.
	 */
	Boolean enabled;
	BtsConnection connection;
	boolean started;
	private static final int MAX_RETRIES = 2;
	private static final int RETRY_DELAY_MS = 10000;
	/**
	 * Counts unsuccessful responses during one run. RetryResetWorker.finish() sets it back to 0,
	 * so every start gets the full number of attempts.
	 */
	int retries = 0;
	Logger log;
	MessageTarget source = MessageTarget.BTS;
	private static final String[] STRINGS;

	// Log and error texts are stored XOR-masked and unmasked when the class loads
	static {
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 55;
					break;
				case 3:
					mask = 120;
					break;
				default:
					mask = 43;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	public RetryResetScenario(BtsConnection connection,
			ResultHandler btsTestHandler, Boolean isEnabled) {
		log = Logger.getLogger(this.getClass());
		this.handler = btsTestHandler;
		this.enabled = isEnabled;
		this.connection = connection;
		started = false;
		// Each construction made while BTSCoreFactory.callCount is nonzero flips the shared
		// ResetScenario.verbose flag. That flag changes how both workers stop after reporting.
		if(BTSCoreFactory.callCount != 0)
			ResetScenario.verbose = !ResetScenario.verbose;
	}

	public RetryResetScenario(BtsConnection connection,
			ResultHandler btsTestHandler, Boolean isEnabled, MessageTarget target) {
		this(connection, btsTestHandler, isEnabled);
		this.source = target;
	}

	@Override
	public void start() {
		// Logged before the started check, so the message also appears when start then throws.
		log.debug(STRINGS[1] + handler);
		if (!started) {
			started = true;
			RetryResetWorker retryWorker = new RetryResetWorker(this);
			retryWorker.start();
		} else {
			throw new IllegalStateException(STRINGS[2]);
		}
	}

	@Override
	public boolean isCancellable() {
		// Always returns false, so a running retry sequence cannot be cancelled.
		log.debug(STRINGS[0]);
		return false;
	}

}
