package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ScenarioRunner extends ScenarioThread {

	final TechLogFileScenario2 scenario;

	/**
	 * Encoded log text, decoded once at class load.
	 */
	private static final String LOG_TEXT = decode("");

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ScenarioRunner(TechLogFileScenario2 scenario) {
		this.scenario = scenario;
	}
	
	/**
	 * Executes the scenario
	 * @return Boolean indicating execution result
	 */
	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.logger.debug(LOG_TEXT);
		
		scenario.setRunning(false);

		// Removes the scenario from the connection.
		scenario.connection.deleteScenario(scenario.scenarioId);
	}
}
