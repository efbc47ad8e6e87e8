/*
 * Runs the multi-request tech log retrieval of a TechLogFileScenario2 as a background task.
 * doInBackground calls executeMulti. onComplete then logs, deletes the scenario id that
 * executeMulti last stored on the shared scenario, and clears its running flag so that start can
 * be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/*
 * 
 * Class for handling multiple tech log files retrieval
 * 
 * 
 */
class MultiRunTask extends BackgroundTask {

    private static final String logMessage = decode("");

    // the log message is stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    
    /**
     * Keeps the scenario whose package-visible connection, logger, scenarioId and running fields
     * are read and written when the task completes.
     */
    MultiRunTask(TechLogFileScenario2 fileScenario2) {
        this.outer = fileScenario2;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected Object doInBackground() {
        return outer.executeMulti();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onComplete() {
        outer.logger.debug(logMessage);
        // Only the id from the last createScenario call in executeMulti is deleted here.
        outer.connection.deleteScenario(outer.scenarioId);
        // Reset after cleanup, so a new start is accepted only once the scenario is removed.
        outer.running = false;
    }

    final TechLogFileScenario2 outer;
}
