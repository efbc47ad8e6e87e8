/*
 * Runs a TechLogFileScenario on its own AsyncTask: runTransfer hands the whole exchange to the
 * owner, and cleanup deletes the owner's scenario id on the connection and clears started, so
 * start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioThread extends AsyncTask {
	private static final String MESSAGE = decode("");

	final TechLogFileScenario owner;

	ScenarioThread(TechLogFileScenario scenario) {
		this.owner = scenario;
	}

	// The string is kept XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 30;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	protected Object runTransfer() {
		return this.owner.runTransfer();
	}

	@Override
	protected void cleanup() {
		// While the owner is blocked in a receive, wait up to 30 seconds for a lock notify from
		// runTransfer or cancel before deleting the scenario.
		if (this.owner.waiting) {
			synchronized (this.owner.lock) {
				try {
					this.owner.lock.wait(30000L);
				} catch (InterruptedException e) {
					this.owner.logger.debug(MESSAGE, e);
				}
			}
		}
		this.owner.connection.deleteScenario(this.owner.scenarioId);
		this.owner.started = false;
	}
}
