/*
 * Runs a TechLogScenario2 as a background task. execute hands the work to the scenario. cleanup
 * logs a fixed message, deletes the scenario's id from its connection and clears the scenario's
 * running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask {

    final TechLogScenario2 scenario;
    private static final String message;

    ScenarioWorker(TechLogScenario2 scenario) {
        this.scenario = scenario;
    }

    protected Object execute() {
        return scenario.execute();
    }

    @Override
    protected void cleanup() {
        scenario.logger.debug(message);
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Clearing running lets a later start36 launch a new worker instead of throwing
        // IllegalStateException.
        scenario.running = false;

    }
    
    // Decodes the XOR-obfuscated message
    static {
        char ac[] = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x5b;
                break;
            case 1:
                key = 0x30;
                break;
            case 2:
                key = 0x7d;
                break;
            case 3:
                key = 0x2e;
                break;
            default:
                key = 0x46;
                break;
            }
            ac[i] = (char) (ac[i] ^ key);
            i++;
        } while (i < ac.length);
        message = (new String(ac)).intern();
    }
}
