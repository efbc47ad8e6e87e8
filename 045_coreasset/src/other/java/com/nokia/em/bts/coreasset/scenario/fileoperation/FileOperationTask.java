/*
 * Runs a FileOperationScenario's work as a background task: doInBackground forwards to the
 * scenario, and cleanup deletes its scenario id and clears started so the scenario can be started
 * again.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class FileOperationTask extends BackgroundTask {

    final FileOperationScenario scenario;

    private static final String CLEANUP_LOG = decrypt("");

    // Restores an XOR-masked string literal
    private static String decrypt(String s) {
        // Each character is XORed with one of five keys chosen by position modulo 5.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    FileOperationTask(FileOperationScenario scenario) {
        super();
        this.scenario = scenario;
    }

    @Override
    protected Object doInBackground() {
        return scenario.doInBackground();
    }

    @Override
    protected void cleanup() {
        // Cleanup scenario
        scenario.logger.debug(CLEANUP_LOG);
        // Delete scenario
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.started = false;
    }

}
