/*
 * Runs a FileOperationScenario's runScenario as the background work and returns its result.
 * Afterwards it deletes the scenario id on the connection and clears the scenario's running flag,
 * so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task running a FileOperationScenario
 */
class FileOperationTask extends BackgroundTask {
    final FileOperationScenario scenario;

    // Log text is stored XOR-encoded
    private static final String LOG_MESSAGE = decode("");
    
    FileOperationTask(FileOperationScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Same position-modulo-5 XOR scheme as FileOperationScenario.decode, with its own keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    protected Object execute() {
        // Returns the Boolean produced by runScenario or handleResponse.
        return scenario.runScenario();
    }
    
    @Override
    protected void cleanup() {
        scenario.logger.debug(LOG_MESSAGE);
        // Uses the id last stored by runScenario. The snapshot branch does not assign one, so
        // after that branch it is the previous run's id or 0.
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Cleared after deletion so a new start passes the running check.
        scenario.running = false;
    }
}
