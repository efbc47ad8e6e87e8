/*
 * Runs the single-request tech log retrieval of a TechLogFileScenario2 as a background task.
 * doInBackground calls executeSingle. onComplete then logs, deletes the scenario id that
 * executeSingle stored on the shared scenario, and clears its running flag so that start may be
 * called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/*
 * Class for handling single tech log file retrieval
 * 
 */
class SingleRunTask extends BackgroundTask {

    private static final String logMessage = decode("");

    // the log message is stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    
    /**
     * Keeps the scenario whose connection, logger, scenarioId and running fields onComplete uses.
     */
    SingleRunTask(TechLogFileScenario2 fileScenario2) {
        this.outer = fileScenario2;
    }
    
    
    protected Object doInBackground() {
        return outer.executeSingle();
    }
    
    
    @Override
    protected void onComplete() {
        outer.logger.debug(logMessage);
        outer.connection.deleteScenario(outer.scenarioId);
        // Cleared last, so start stays blocked until the scenario has been deleted.
        outer.running = false;
    }
    
    final TechLogFileScenario2 outer;
}
