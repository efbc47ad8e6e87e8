/*
 * Runs a named scenario addressed to the TRS target and streams its progress to a
 * ScenarioListener. start marks the scenario busy and launches a TrsScenarioThread with it.
 * execute sends a CreateScenarioMessage and keeps reading replies on the same scenario id until
 * one reports finished or something other than a ScenarioResponse arrives. stop interrupts that id
 * on the connection and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

public class TrsScenario implements Scenario {
	private Logger logger = Logger.getLogger(this.getClass());

	BtsConnection btsConnection;
	private ScenarioListener listener;
	private String scenarioName;
	boolean started = false;
	int scenarioId;
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.TRS;

	// Strings are stored XOR-encoded and decoded on class load.
	private static final String[] TEXTS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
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
				key = 10;
				break;
			case 1:
				key = 69;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initialize the scenario with given object implementing scenario listener
	 * interface.
	 * 
	 * @param listener
	 *            Progress of the scenario will be notified using this listener
	 *            object.
	 */
	public TrsScenario(BtsConnection btsConnection, ScenarioListener listener,
			String scenarioName) {
		this.btsConnection = btsConnection;
		this.listener = listener;
		this.scenarioName = scenarioName;
	}

	public TrsScenario(BtsConnection btsConnection, ScenarioListener listener,
			String scenarioName, BtsMessage.MessageTarget target) {
		this(btsConnection, listener, scenarioName);
		this.target = target;
	}

	/**
	 * Starts the execution of the scenario in a worker thread.
	 */
	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(TEXTS[4]);
		}
		started = true;

		WorkerThread t = new TrsScenarioThread(this);
		t.start();
	}

	/**
	 * Returns true on every path, so results reach the caller only through the listener. In
	 * simulation mode the listener gets status 85 and nothing is sent.
	 */
	protected Object execute() {
		if (BTSCoreFactory.isSimulationMode()) {
			String msg = TEXTS[3];
			logger.debug(msg);
			listener.onStatus(85);
			return true;
		}

		boolean finished = false;

		scenarioId = btsConnection.createScenario();
		BtsMessage message = new CreateScenarioMessage(scenarioId,
				scenarioName, BtsMessage.MessageTarget.TRS);
		btsConnection.sendToBTS(message);
		// Each pass waits up to 60 seconds for one reply. For example, three ScenarioResponses
		// with only the third marked finished give three onResponse calls, and then the loop ends.
		do {
			BtsMessage response = btsConnection.receiveFromBTS(scenarioId,
					60000L);

			if ((response instanceof ScenarioResponse)) {
				ScenarioResponse scenarioResponse = (ScenarioResponse) response;
				finished = scenarioResponse.isFinished();
				logger.debug(TEXTS[1]);
				listener.onResponse(scenarioResponse);
			} else if ((response instanceof ErrorMessage)) {
				logger.debug(TEXTS[0]);
				listener.onStatus(68);
				finished = true;
			} else {
				// Any other reply, including null, ends the run with status 28.
				logger.debug(TEXTS[2]);
				listener.onStatus(28);
				finished = true;
			}
		} while (!finished);
		return true;
	}

	@Override
	public boolean stop() {
		logger.debug(TEXTS[7]);
		if (btsConnection != null) {
			logger.debug(TEXTS[5]);
			// Receives whatever scenarioId execute last stored.
			btsConnection.interruptScenario(scenarioId);
		}
		// Cleared unconditionally, so start will accept a new run after stop whether or not one
		// was active.
		started = false;
		logger.debug(TEXTS[6]);
		return true;
	}

	public BtsMessage.MessageTarget getTarget() {
		return this.target;
	}

	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}
}
