/*
 * Thread wrapper for an AntennaSetupScenario: execute delegates straight to the owner's execute,
 * and finish cleans up afterwards by deleting the owner's scenario id, terminating the thread and
 * clearing the owner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Runs an AntennaSetupScenario
 * 
 */
class ScenarioRunner extends ScenarioThread {

	final AntennaSetupScenario owner;

	private static final String TEXT = decode("");

	ScenarioRunner(AntennaSetupScenario owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Decodes an obfuscated string literal (XOR with a five-value key).
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	protected Object execute() {
		return owner.execute();		
	}

	@Override
	protected void finish() {
		// Uses the id the owner's execute stored during this run; an exception from terminate is
		// logged rather than propagated, so it does not stop started from being reset and the
		// scenario can be started again.
		owner.connection.deleteScenario(owner.scenarioId);
		try {
			terminate();
		} catch (Exception ignored) {
			owner.logger.error(TEXT, ignored);
		}
		owner.started = false;
	}
}
