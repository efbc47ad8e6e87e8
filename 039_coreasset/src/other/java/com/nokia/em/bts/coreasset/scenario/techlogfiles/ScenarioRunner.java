/*
 * Runs an AbstractScenario2 as a BackgroundTask. construct delegates the work to the scenario's
 * executeScenario. finished then passes scenarioId to deleteScenario on the scenario's connection
 * and clears the scenario's started flag, which lets the scenario be started again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioRunner extends BackgroundTask {

	final AbstractScenario2 scenario;
	/**
	 * Nothing in this class assigns it, so finished hands deleteScenario whatever value it holds
	 * at that time.
	 */
	int scenarioId;
	
	ScenarioRunner(AbstractScenario2 classScenario) {
		super();
		this.scenario = classScenario;
	}
	
	protected Object construct() {
		return scenario.executeScenario();
	}

	@Override
	protected void finished() {
		// Reaches the scenario's protected logger, connection and started fields directly, which
		// Java allows because both classes share a package.
		scenario.logger.debug(logMessage);
		scenario.connection.deleteScenario(scenarioId);
		scenario.started = false;
	}
	
	private static final String logMessage = decode("");

    // Strings are stored masked with a repeating five-value XOR pattern
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
