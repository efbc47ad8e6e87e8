/*
 * Runs a TechLogScenario2 as a BackgroundTask. execute hands off to the scenario's execute.
 * cleanup logs, asks the connection to delete the scenario under its stored id, and clears the
 * scenario's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class CleanupTask extends BackgroundTask {

	/**
	 * Package-private access gives this task the scenario's logger, connection, scenarioId and
	 * started fields.
	 */
	final TechLogScenario2 scenario;

	// Log text, stored XOR-encoded
	private static final String TEXT = decode("");

	/**
	 * XORs each character with a key that repeats every five positions, so position 7 uses the key
	 * for position 2, and interns the result.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			switch (index % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 127;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 69;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	CleanupTask(final TechLogScenario2 scenario) {
		this.scenario = scenario;
	}

	protected Object execute() {
		return this.scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.logger.debug(TEXT);

		scenario.connection.deleteScenario(scenario.scenarioId);
		
		// Clearing started lets a later TechLogScenario2.start pass its already-started check
		// instead of throwing IllegalStateException.
		scenario.started = false;
	}
}
