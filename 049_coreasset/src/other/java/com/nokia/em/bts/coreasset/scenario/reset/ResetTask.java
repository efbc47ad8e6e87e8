/*
 * AsyncTask that performs a reset: it checks whether CoreAsset is blocked, opens a scenario on the
 * connection, sends a ResetRequest, waits up to 480000 ms (8 minutes) for the reply and maps it
 * onto resetStarted or resetFailed with a code. finish then deletes the scenario, runs cleanup and
 * clears owner.started. ResetScenario2.enabled, read once at the start of each run, decides
 * whether each outcome returns at once or falls through to the later checks.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.RejectMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResetTask extends AsyncTask {
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	final ResetScenario owner;
	int scenarioId;

	ResetTask(ResetScenario owner) {
		this.owner = owner;
	}

	// Strings are kept XOR-masked with a five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	protected Object doInBackground() {
		boolean CF = ResetScenario2.enabled;
		// A blocked asset reports 85 and creates no scenario, so finish deletes scenarioId at its
		// default 0.
		if (CoreAsset.isBlocked()) {
			owner.logger.debug(strings[0]);
			owner.listener.resetFailed(85);

			return true;
		}

		scenarioId = owner.connection.createScenario();

		// With a module id the request targets that module, otherwise the whole BTS
		ResetRequest resetRequest = null;
		if (owner.moduleId == -1) {
			resetRequest = new ResetRequest(scenarioId, owner.origin);
		}
		else {
			resetRequest = new ResetRequest(scenarioId, owner.moduleId, owner.origin);
		}
		owner.connection.sendToBTS(resetRequest);
		// A null result is treated below as no reply within the 480000 ms wait.
		BtsMessage response = owner.connection.receiveFromBTS(scenarioId, 480000L);
		// A failure reply reports 117; with the flag clear the task stops here, otherwise it goes
		// on to the type checks.
		if (response != null && response.isFailure()) {
			owner.listener.resetFailed(117);
			owner.logger.error(strings[3]);
			if(!CF) {
				return true;
			}
		}
		if (response instanceof ScenarioResultMessage) {
			ScenarioResultMessage scenarioResultMessage = (ScenarioResultMessage) response;
			// A rejected result passes its own result code to resetFailed; with the flag set
			// resetStarted follows it.
			if (scenarioResultMessage.isAccepted() == false) {
				owner.listener.resetFailed(scenarioResultMessage.getResultCode());
				if(CF) {
					owner.listener.resetStarted();
				}
			} else {
				// Reset command is accepted and reset is started
				owner.listener.resetStarted();
			}
			if(!CF) {
				return true;
			}
		}

		// A RejectMessage reports 68.
		if (response instanceof RejectMessage) {
			owner.listener.resetFailed(68);
			if(!CF) {
				return true;
			}
		}
		// Wrong message in reply
		if (response != null) {
			owner.logger.debug(strings[2] + response.getClass() + strings[4]);
			if(CF) {
				owner.logger.debug(strings[1]);
			}
		} else {
			// No reply received
			owner.logger.debug(strings[1]);
		}
		owner.listener.resetFailed(28);
		return true;
	}

	@Override
	protected void finish() {
		// Exceptions from cleanup are logged, not thrown, so started is always cleared and
		// ResetScenario.start can run again.
		owner.connection.deleteScenario(scenarioId);
		try {
			cleanup();
		} catch (Exception e) {
			owner.logger.error(strings[5], e);
		}
		owner.started = false;
	}

}
