/*
 * Runs an AntennaConfigScenario's exchange as a BackgroundTask and cleans up afterwards.
 * runScenario delegates to the scenario, and finished deletes the scenario id on the connection,
 * logs any exception that getResult throws, and clears started so the scenario can be executed
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class AntennaConfigTask extends BackgroundTask {

	final AntennaConfigScenario scenario;
    private static final String errorMessage = decode("");

    /**
     * Reverses the XOR encoding of the embedded string constant.
     */
    private static String decode(String encoded) {
        // Same XOR scheme as the scenario's decode, with a different five-entry key cycle.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    AntennaConfigTask(AntennaConfigScenario scenario) {
        this.scenario = scenario;
    }

    protected Object runScenario() {
        return scenario.runScenario();
    }

    @Override
    protected void finished() {
        // The id is deleted before getResult is checked, so the deletion happens whatever
        // getResult reports.
        scenario.connection.deleteScenario(scenario.scenarioId);
        try {
            getResult();
        } catch (Exception ex) {
            scenario.log.error(errorMessage, ex);
        }
        // Cleared last, so execute can be called again only after the id has been deleted and any
        // error logged.
        scenario.started = false;
    }
    
}
