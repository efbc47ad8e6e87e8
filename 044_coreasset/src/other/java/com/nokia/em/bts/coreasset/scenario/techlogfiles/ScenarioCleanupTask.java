/*
 * A worker thread bound to one TechLogFileScenario. Its task builds the scenario's handle through
 * createHandle. Its cleanup step waits on the scenario's shared lock while a receive is in
 * progress, then deletes the scenario on the connection and clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ScenarioCleanupTask extends WorkerThread {

    final TechLogFileScenario scenario;
    
    ScenarioCleanupTask(TechLogFileScenario ths) {
        scenario = ths;
    }

    private final static String logMessage = decode("");

    /**
     * Each char is XORed with a key that repeats every five positions, and the result is interned
     * so equal texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
    
    protected Object performTask() {
        return scenario.createHandle();
    }

    // lets a pending receive finish before the scenario is deleted
    @Override
    protected void cleanup() {
    	if ( scenario.receiving ) {
            synchronized( scenario.lock ) {
                try {
                    // The wait ends on a notify from awaitResponse or handleMessage, or after
                    // WAIT_TIMEOUT (30000 ms), whichever comes first; the deletion below runs
                    // either way, even after an interrupt.
                    scenario.lock.wait( TechLogFileScenario.WAIT_TIMEOUT );
                }
                catch( InterruptedException ex ) {
                    scenario.logger.debug( logMessage , ex );
                }
            }	    	    
    	}
        scenario.connection.deleteScenario( scenario.scenarioId );
        scenario.running = false;
    }

}
