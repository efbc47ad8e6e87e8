/*
 * Runs a scenario's work on its own thread, where the work is whatever the scenario's createTask
 * returns. On finish, if the scenario is still receiving, it waits on the scenario's shared lock
 * before deleting the scenario on the connection and setting closed back to false.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class CleanupTask extends ScenarioThread {
	final TechLogScenario3 outer;

	private static final String waitMessage;
	static {
		char ac[] = "".toCharArray();
		int j = 0;
		// the string is XOR-ed with a repeating five-value key
		do {
			int key;
			switch (j % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 56;
				break;
			}
			ac[j] = (char) (ac[j] ^ key);
			j++;
		} while (j < ac.length);

		waitMessage = (new String(ac)).intern();
	}

	CleanupTask(TechLogScenario3 outer) {
		this.outer = outer;
	}

	protected Object doWork() {
		return outer.createTask();
	}

	@Override
	protected void finish() {
		if (outer.receiving) {
			synchronized (outer.lock) {
				try {
					// Returns early when receiveAndWait or handleResponse notifies the lock, and
					// otherwise after WAIT_TIMEOUT_MS (30000 ms).
					outer.lock.wait(TechLogScenario3.WAIT_TIMEOUT_MS);
				} catch (InterruptedException e) {
					outer.logger.debug(waitMessage, e);
				}
			}
		}
		outer.connection.deleteScenario(outer.scenarioId);
		outer.closed = false;
	}
}
