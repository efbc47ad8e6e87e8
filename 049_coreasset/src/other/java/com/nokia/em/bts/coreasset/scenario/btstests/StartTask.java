/*
 * Runs one initialization scenario for a ScenarioRunner and reports the outcome through the
 * runner's InitializationListener. perform() sends an InitializationRequest under a new scenario
 * id, waits for the reply and branches on it: an error reply, a code, a reject, or anything else.
 * Code 51 leads to a ResetRequest under a second scenario id. cleanup() deletes the current
 * scenario id and clears the runner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CodeValueMessage;
import com.nokia.em.bts.coreasset.message.InitializationRequest;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class StartTask extends AsyncTask {

	int scenarioId;

	final ScenarioRunner runner;

	StartTask(ScenarioRunner scenarioRunner) {
		this.runner = scenarioRunner;
	}

	/**
	 * Runs the test scenario.
	 */
	protected Object perform() {
		// When execution is blocked, no request is sent. After a 100 ms pause, with any exception
		// ignored, the listener gets initializingFailed(STATE_85).
		if (CoreAsset.isExecutionBlocked()) {
			runner.logger.debug(encodedStrings[3]);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}

			runner.listener.initializingFailed(InitializationListener.STATE_85);
			return false;
		}
		scenarioId = runner.connection.createScenario();
		InitializationRequest am = new InitializationRequest(
				scenarioId, runner.mode);
		runner.connection.sendToBTS(am);
		// The timeout is 8 * 60 * 1000 = 480000. A null reply is neither an error, a code nor a
		// reject, so it falls to the final else, which reports STATE_28.
		BtsMessage bm = runner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
		if (bm != null && bm.isError()) {
			runner.listener.resetFailed(117);

			runner.logger.error(encodedStrings[5]);
		} else if (bm instanceof CodeValueMessage) {
			int r = ((CodeValueMessage) bm).getCode();
			boolean activeSent = false;
			// State 52 is reported once, then further codes are awaited
			while (r == InitializationListener.STATE_52) {
				if (activeSent == false) {
					activeSent = true;
					runner.listener
							.initializingCompleted(InitializationListener.STATE_52);
				}
				bm = runner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);

				if (bm instanceof CodeValueMessage) {
					r = ((CodeValueMessage) bm).getCode();
					continue;
				}
				if (bm instanceof RejectMessage) {
					runner.logger.debug(encodedStrings[7]);
					runner.listener.initializingFailed(InitializationListener.STATE_68);
					return false;
				}
				// If the reply is neither a code nor a reject (for example null), r stays 52.
				// After sleeping 5000 ms, the loop waits for another reply.
				runner.logger.error(encodedStrings[0]);

				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			}
			// r is never 52 here. Code 53 completes, code 51 asks for a reset, and any other code
			// is reported as STATE_37.
			switch (r) {
			case InitializationListener.STATE_53: {

				runner.listener.initializingCompleted(InitializationListener.STATE_53);
				break;
			}
			case InitializationListener.STATE_51: {
				// This overwrites scenarioId, so cleanup deletes the reset scenario's id.
				scenarioId = runner.connection.createScenario();
				ResetRequest rm = new ResetRequest(
						scenarioId, runner.autoReset);
				runner.connection.sendToBTS(rm);
				bm = runner.connection.receiveFromBTS(scenarioId, 8 * 60 * 1000);
				if (bm instanceof ScenarioResultMessage || bm == null) {
					ScenarioResultMessage srm = (ScenarioResultMessage) bm;
					// A null reply counts as success. The null check runs first, so
					// srm.isSuccessful() is never called on a null srm.
					if (bm == null || srm.isSuccessful()) {
						runner.listener.initializingCompleted(InitializationListener.STATE_51);
						runner.listener.resetStarted();
					} else {
						runner.listener.resetFailed(srm.getReason());
						
					}
				} else if (bm instanceof RejectMessage) {
					runner.logger.debug(encodedStrings[2]);
					runner.listener.initializingFailed(InitializationListener.STATE_68);
					return false;
				} else {
					runner.logger.error(encodedStrings[6]);
					runner.listener.resetFailed(InitializationListener.STATE_30);
				}
				break;
			}
			default:
				runner.logger.debug(encodedStrings[8] + r);
				runner.listener.initializingFailed(InitializationListener.STATE_37);
			}

		} else if (bm instanceof RejectMessage) {
			runner.logger.debug(encodedStrings[4]);
			runner.listener.initializingFailed(InitializationListener.STATE_68);
			return false;
		} else {
			runner.logger.error(encodedStrings[1]);
			runner.listener.initializingFailed(InitializationListener.STATE_28);
			return false;
		}
		// Reached after an error reply and after every switch outcome except a reset reject, so
		// results reported through resetFailed or STATE_37 still return true.
		return true;
	}

	@Override
	protected void cleanup() {
		runner.connection.deleteScenario(scenarioId);
		runner.started = false;
	}

	private static final String[] encodedStrings;
	static {
		String[] strings = new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};
		// This uses the same per-character XOR as ScenarioRunner, with keys 73, 51, 23, 30 and 86
		// chosen by index mod 5.
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int k;
				switch (j % 5) {
				case 0:
					k = 73;
					break;
				case 1:
					k = 51;
					break;
				case 2:
					k = 23;
					break;
				case 3:
					k = 30;
					break;
				default:
					k = 86;
				}
				chars[j] ^= k;
			}
			strings[i] = new String(chars).intern();
		}
		encodedStrings = strings;
	}
}
