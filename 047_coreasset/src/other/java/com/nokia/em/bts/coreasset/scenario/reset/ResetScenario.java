/*
 * Runs one BTS reset on a separate ResetTask thread, which reports the outcome to the
 * InitListener. The started flag blocks a second start until the task's cleanup clears it. The
 * static counter is shared with RetryResetScenario and ResetTask, and the reset handling branches
 * on its value.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioRequest2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.InitListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import org.apache.log4j.Logger;

/**
 * Sends a reset request to the BTS and reports the outcome to the listener.
 */
public class ResetScenario implements Scenario {

	protected InitListener listener;
	/**
	 * The value -1 means no BTS id; only the btsId constructors set another value, and
	 * createMessage picks the request form from it.
	 */
	protected int btsId = -1;
	protected BtsConnection connection;
	protected boolean started;
	Logger log;
	protected Destination destination = Destination.BTS;
    /**
     * RetryResetScenario's constructor raises this whenever CoreAssetState.instanceCount is
     * nonzero; both tasks read it at the start of runReset, and zero selects their early-return
     * paths.
     */
    public static int counter = 0;

	private static final String[] MESSAGES = {
		decode(""),
		decode("")
	};

    public ResetScenario(BtsConnection connection, InitListener listener) {
		log = Logger.getLogger(getClass());
		this.listener = listener;
		this.connection = connection;
		this.started = false;
	}

	public ResetScenario(BtsConnection connection, InitListener listener, Destination destination) {
		this(connection, listener);
		this.destination = destination;
	}

	public ResetScenario(BtsConnection connection, InitListener listener, int btsId) {
		log = Logger.getLogger(getClass());
		this.listener = listener;
		this.btsId = btsId;
		this.connection = connection;
		this.started = false;
		// This touches shared static state: the count rises only after some RetryResetScenario has
		// already raised counter.
		if (counter != 0) CoreAssetState.instanceCount++;
	}
 
	public ResetScenario(BtsConnection connection, InitListener listener, int btsId, Destination destination) {
		this(connection, listener, btsId);
		this.destination = destination;
	}

	/**
	 * Create the message. If the btsid is -1, the request is created without a BTS id. Otherwise the BTS id is included
	 * @return message
	 */
	protected ScenarioRequest2 createMessage(int scenarioId) {
		if (btsId == -1)
			return new ScenarioRequest2(scenarioId, destination);
		else
			return new ScenarioRequest2(scenarioId, btsId, destination);
		}


	@Override
	public void start() {
		// Only ResetTask.cleanup clears started, so a second start before cleanup throws.
		if (started) throw new IllegalStateException(MESSAGES[0]);
		started = true;
		new ResetTask(this).start();
	}

	/**
	 * Scenario cannot be canceled once started
	 * @return always returns false
	 */
	@Override
	public boolean cancel() {
		log.debug(MESSAGES[1]);
		return false;
	}

	/**
	 * Each character is XORed with a mask chosen by its index modulo 5, so index 7 uses mask 31;
	 * an empty input gives an empty interned string.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 23;
					break;
				default:
					mask = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
