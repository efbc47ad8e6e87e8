/*
 * Runs an AntennaConfigScenario on a worker thread, where runScenario simply delegates to the
 * scenario. cleanup undoes the scenario's setup: it deletes the connection scenario id, releases
 * the worker's resources and clears the scenario's running flag so the scenario can be started
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class AntennaConfigTask extends WorkerThread {
	private static final String strings;

	final AntennaConfigScenario scenario;

	protected Object runScenario() {
		return scenario.runScenario();
	}
	
	@Override
	protected void cleanup(){
		scenario.connection.deleteScenario(scenario.scenarioId);
		// A failure while releasing resources is only logged and not rethrown, so the running flag
		// below is still reset.
		try {
			releaseResources();
		} catch (Exception e) {
			scenario.logger.error(
					strings,
					e);
		}
		scenario.running = false;		
	}

	AntennaConfigTask(AntennaConfigScenario antennaConfigScenario) {
		super();		
		scenario = antennaConfigScenario;
	}	
	
	// decodes the obfuscated message string with a repeating five-value XOR key
	static {
		char[] ac = "".toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 32;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 118;
				break;
			}
			ac[pos] = (char) (ac[pos] ^ key);
			pos++;
		} while (pos < ac.length);
		strings = new String(ac).intern();
	}
}
