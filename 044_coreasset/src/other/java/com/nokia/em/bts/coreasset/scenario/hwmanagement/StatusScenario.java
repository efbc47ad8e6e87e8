/*
 * Asks the base station for its hardware settings once per start and delivers the answer to a
 * HwScenarioCallback. start marks the scenario busy and launches a StatusTask with it. execute
 * performs the query and calls back with the settings or a status code. It then clears started and
 * deletes the connection scenario id, so start may be called again. stop interrupts nothing and
 * only returns true.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage;
import com.nokia.em.bts.coreasset.message.ScenarioQueryMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

public class StatusScenario implements Scenario {
	private Logger logger = Logger.getLogger(this.getClass());

	private BtsConnection connection;
	private HwScenarioCallback callback;
	private int scenarioId;
	boolean started;
	public static final int TIMEOUT_MS = 10000;
	// Strings are stored XOR-encoded and decoded on class load.
	private static final String[] TEXTS = { decode(""), decode(""),
			decode("") };

	/**
	 * Uses the same index-modulo-5 XOR scheme as the other scenarios, with its own keys.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public StatusScenario(BtsConnection connection, HwScenarioCallback callback) {
		this.connection = connection;
		this.callback = callback;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(TEXTS[0]);
		}
		started = true;
		(new StatusTask(this)).start();
	}

	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * In simulation mode it returns true at once, with no message sent and no callback made.
	 */
	protected Object execute() {
		if (BTSCoreFactory.isSimulationMode()) {
			this.logger.debug(TEXTS[2]);
			return true;
		}
		scenarioId = connection.createScenario();
		ScenarioQueryMessage msg = new ScenarioQueryMessage(scenarioId);
		connection.sendToBTS(msg);

		BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);

		// A config reply yields its hardware settings, and an ErrorMessage yields 68. Anything
		// else, including null, is logged as an error and yields 28.
		if ((response instanceof CoreAssetConfigMessage)) {
			CoreAssetConfigMessage message = (CoreAssetConfigMessage) response;
			callback.onStatus(message.getHwSettings());
		} else if ((response instanceof ErrorMessage)) {
			callback.onStatus(68);
		} else {
			this.logger.error(TEXTS[1]);
			callback.onStatus(28);
		}

		this.started = false;
		this.connection.deleteScenario(this.scenarioId);
		return true;
	}
}
