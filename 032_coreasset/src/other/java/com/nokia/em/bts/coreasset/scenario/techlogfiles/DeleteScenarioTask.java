/*
 * Runs a tech log file scenario's request exchange in the background and then tears that scenario
 * down. doWork hands control to TechLogFileScenario.sendAndCollect. onFinish then deletes the
 * scenario on the connection and clears the running flag that TechLogFileScenario.start set, which
 * lets start be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class DeleteScenarioTask extends AsyncTask {
    /**
     * Logged by onFinish; the static block below assigns it once, when the class is initialised.
     */
    private static final String debugMessage;
    
    // XOR-decodes the debug message
    static {
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; n++) {
            int key;
            // The key repeats every five characters, chosen by the character's index modulo 5.
            switch (n % 5) {
                case 0: {
                    key = 95;
                    break;
                }
                case 1: {
                    key = 67;
                    break;
                }
                case 2: {
                    key = 116;
                    break;
                }
                case 3: {
                    key = 63;
                    break;
                }
                default: {
                    key = 95;
                    break;
                }
            }
            charArray[n] = (char)(charArray[n] ^ key);
        }
        debugMessage = new String(charArray).intern();
    }
    
    final TechLogFileScenario scenario;
    
    /**
     * The scenario's package-private logger, connection, scenarioId and running fields are read
     * and written here directly.
     */
    DeleteScenarioTask(final TechLogFileScenario scenario) {
        this.scenario = scenario;
    }
    
    protected Object doWork() {
        return this.scenario.sendAndCollect();
    }
    
    @Override
    protected void onFinish() {
        this.scenario.logger.debug(DeleteScenarioTask.debugMessage);
        // scenarioId holds the id created in the last loop iteration of sendAndCollect, so that is
        // the only id deleted here; on the snapshot path no id is created and the field keeps its
        // earlier value.
        this.scenario.connection.deleteScenario(this.scenario.scenarioId);
        // Cleared last, so start() keeps rejecting calls until the deletion request has been made.
        this.scenario.running = false;
    }
}
