/*
 * Holds the settings for one scenario test run (connection, listener, path, mode and target) and
 * hands itself to a ScenarioWorker, which start() launches in the background. The worker reads and
 * writes these package-private fields directly. It stores the id from createScenario in scenarioId
 * and clears started in cleanup, so a second start() is rejected until that has happened.
 * sendRequest sends a ScenarioDataMessage tagged with the current scenarioId and target.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.ScenarioDataMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

/**
 * Runs one test on a scenario. Sends ScenarioDataMessage.
 */

public class ScenarioRunner implements Scenario {
	/**
	 * Filled in by ScenarioWorker from createScenario; before that it holds the int default 0.
	 */
	int scenarioId;
	int mode;
	String path;
	@SuppressWarnings("unused")
	boolean started = false;
	/**
	 * Read each time a message is built, so setTarget affects only messages created afterwards.
	 */
	BtsMessage.MessageOrigin target = BtsMessage.MessageOrigin.BTS;

	private static final String[] STRINGS;

	// Strings are stored XOR-encoded
	static {
		String[] encoded = { "", "", "" };
		char[] key = { 116, 33, 82, 34, 73 };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				// The key index wraps modulo five, so, for example, character 7 is combined with
				// key[2].
				chars[j] ^= key[j % key.length];
			}
			STRINGS[i] = new String(chars).intern();
		}
	}
	
	public ScenarioRunner(BtsConnection dl, BtsTestUnit dc, String path, int mode) {
		connection = dl;
		listener = dc;
		this.path = path;
		this.mode = mode;
	}

	public ScenarioRunner(BtsConnection dl, BtsTestUnit dc, String path, int mode, BtsMessage.MessageOrigin target) {
		this(dl, dc, path, mode);
		this.target = target;
	}

	BtsConnection connection;
	Logger logger = Logger.getLogger(this.getClass());
	BtsTestUnit listener;

	@Override
	/**
	 * Starts a worker that initializes the scenario and runs it.
	 */
	public void start() {		
		if (started)
			throw new IllegalStateException(STRINGS[2]);
		started = true;

		ScenarioWorker worker = new ScenarioWorker(this);
		worker.start();
	}

	@Override
	// Invoked from scenario. Sends ScenarioDataMessage to the scenario.
	public boolean sendRequest() {
		if (connection != null) {
			ScenarioDataMessage scenarioMessage = new ScenarioDataMessage(scenarioId, STRINGS[1], target);
			connection.sendToBTS(scenarioMessage);
			return true;
		}
		logger.error(STRINGS[0]);
		return true;
	}

	public BtsMessage.MessageOrigin getTarget() {
		return target;
	}

	public void setTarget(BtsMessage.MessageOrigin target) {
		this.target = target;
	}

}
