/*
 * Holds the settings and shared state for a reset that RetryResetTask runs on its own thread,
 * repeating the request when the BTS reports an unsuccessful reset. The force value and
 * destination go into every ResetRequest. retryCount lives here across attempts because the task
 * advances it and zeroes it in cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.InitListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import org.apache.log4j.Logger;

/**
 * Reset scenario that retries failed resets returned by the BTS, with a delay of 10s and a retry count of 2.
 * A new scenario id is created for each attempt.
 */
public class RetryResetScenario implements Scenario {

	InitListener listener;
	Boolean force;
	BtsConnection connection;
	boolean started;
	private static final int maxRetries =2;
	private static final int retryDelay = 10000; //in milliseconds
	/**
	 * Counts the failed attempts of the current run; the task stops retrying once this exceeds 2.
	 */
	int retryCount = 0;
	Logger log;
	Destination destination = Destination.BTS;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode("")
	};

	public RetryResetScenario(BtsConnection connection, InitListener listener, Boolean force) {
		log = Logger.getLogger(getClass());
		this.listener = listener;
		this.force = force; 
		this.connection = connection;
		this.started = false;
		// This touches shared static state: raising ResetScenario.counter switches both tasks onto
		// their nonzero-counter branches.
		if (CoreAssetState.instanceCount != 0) {
			ResetScenario.counter++;
		}
	}
	
	public RetryResetScenario(BtsConnection connection, InitListener listener, Boolean force, Destination destination) {
		this(connection, listener, force);
		this.destination = destination;
	}


	@Override
	public void start() {	
		log.debug(MESSAGES[1] + listener);
		// The listener is logged before this check, so a rejected second start still leaves a
		// debug line.
		if (started) throw new IllegalStateException(MESSAGES[2]);
		started = true;
		new RetryResetTask(this).start();
	}

	/**
	 * Scenario cannot be canceled once started
	 * @return always returns false
	 */
	@Override
	public boolean cancel() {
		log.debug(MESSAGES[0]);
		return false;
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 76;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
}
