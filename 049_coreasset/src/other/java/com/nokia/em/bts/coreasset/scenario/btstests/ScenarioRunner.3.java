/*
 * Runs one BtsScenario on its own AsyncTask thread. It creates the scenario id on the connection
 * and sends a start message built from the scenario's name, parameters and target. It then blocks
 * on receiveFromBTS, handing each message to handleMessage until finish sets the scenario's done
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ChannelMessage;
import com.nokia.em.bts.coreasset.message.ResetResponse;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioRunner extends AsyncTask {
	final BtsScenario scenario;

	/** Obfuscated string table, decoded at class load. */
	private static final String[] strings;

	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
	}

	/** XOR-decodes an obfuscated string constant. */
	private static String decode(String value) {
		// Uses the same position-cycled XOR as BtsScenario, with its own five keys.
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 124;
				break;
			default:
				key = 102;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Background task that creates the scenario on the BTS and dispatches the
	 * received messages until the scenario is done.
	 */
	ScenarioRunner(BtsScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {

		// When CoreAsset is disabled nothing is sent; error 85 is reported and the task returns
		// true, the only path that returns true.
		if (CoreAsset.isDisabled()) {
			scenario.logger
					.debug(strings[1]);
			scenario.reporter.reportError(85);
			return true;
		}

		scenario.scenarioId = scenario.btsConnection.createScenario();

		// Translate testCase request into BTS XML
		final ScenarioStartMessage message = new ScenarioStartMessage(
				scenario.scenarioId, scenario.scenarioName,
				scenario.requestParams, scenario.target);
		scenario.btsConnection.sendToBTS(message);

		// Wait for initial message from BTS
		BtsMessage btsMessage = scenario.btsConnection
				.receiveFromBTS(scenario.scenarioId);
		// An error reply reports 117 and stops before any registration or polling. A null reply
		// falls through both type checks and returns false.
		if (btsMessage != null && btsMessage.isError()) {
			scenario.reporter
					.reportError(117);
			scenario.logger.error(strings[0]);
			return false;
		}

		if (btsMessage instanceof ResetResponse) {
			final ResetResponse response = (ResetResponse) btsMessage;

			// Status 34 registers the scenario and starts it; 27 and 42 become errors 4 and 6, and
			// anything else becomes -1.
			switch (response.getStatus()) {
			case 34:
				scenario.scenarioRegistry.register(new ScenarioHandle(
						scenario.scenarioName, scenario.scenarioId, true));
				scenario.reporter.reportStarted();
				// Polling and the receive loop start only if stop has not already cleared running;
				// the polling period is timeoutMillis.
				if (scenario.running) {
					// Start timeout only when acknowledged
					TimerService.getInstance().schedulePeriodic(scenario.timeoutListener,
							scenario.timeoutMillis);

					do {
						if (scenario.done)
							break;

						btsMessage = scenario.btsConnection
								.receiveFromBTS(scenario.scenarioId);

						scenario.handleMessage(btsMessage);
					} while (true);
				}
				break;
			case 27:
				scenario.reporter.reportError(4);
				break;
			case 42:
				scenario.reporter.reportError(6);
				break;
			default:
				scenario.reporter.reportError(-1);
			}

			return false;
		} else if (btsMessage instanceof ChannelMessage) {
			// A first ChannelMessage skips registration and polling and goes straight to the
			// handlers and the receive loop.
			scenario.handleMessage(btsMessage);

			do {
				if (scenario.done)
					break;

				btsMessage = scenario.btsConnection
						.receiveFromBTS(scenario.scenarioId);

				scenario.handleMessage(btsMessage);
			} while (true);
		}
		return false;
	}

	/**
	 * Marks the scenario as finished.
	 */
	@Override
	protected void cleanup() {
		super.cleanup();
		// Finishing on cleanup wakes any waitForResult caller and interrupts the scenario.
		scenario.finish();
	}

}
