/*
 * Polls the controller's status text until it equals one of two fixed values, ignoring case.
 * Between polls it waits for any callback or a 10-second timeout, so a poll happens at least every
 * 10 seconds. After that it tells the progress page that the run has ended. There is no upper
 * limit on how long it polls.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Antenna wait status process task.
 */
class WaitStatusTask extends BackgroundTask {
    
    final AntennaTiltProcess outer;

    WaitStatusTask(final AntennaTiltProcess outer) {
        this.outer = outer;
    }
    
    /**
     * The two status texts that end the polling loop, filled by the static initializer below.
     */
    private static final String[] statusValues;
    
    protected Object construct() {
        // Sets a 10-second delay, which stays in effect for later restarts of the timer until
        // another task changes it.
        outer.timer.setInitialDelay(10000);
        
        for (boolean flag = true; flag;) {
            final String v = outer.controller.getStatus();
            
            // A null status matches neither value, because equalsIgnoreCase returns false for
            // null, so polling goes on.
            flag = !statusValues[AntennaTiltProcess.STEP_0].equalsIgnoreCase(v) &&
                   !statusValues[AntennaTiltProcess.STEP_1].equalsIgnoreCase(v) ? true : false;

            if (flag) {
                outer.callbackReceived = false;
                outer.timer.restart();
                outer.waitForCallback();
            }
        }

        return Boolean.TRUE;
    }
    
    protected void finished() {
        outer.progressPage.notifyEnd();
    }

    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        
        for (int i = AntennaTiltProcess.STEP_0; i < encoded.length; ++i) {
            final char[] chars = encoded[i].toCharArray();
            int pos = 0;
            
            do {
                chars[pos] = (char)(chars[pos] ^ (pos % 5 == 0 ?
                                                      106 :
                                                    (pos % 5 == 1 ?
                                                         114 :
                                                       (pos % 5 == 2 ?
                                                            80 :
                                                          (pos % 5 == 3 ?
                                                               125 : 57)))));
                ++pos;
            } while (pos < chars.length);
            
            decoded[i] = new String(chars).intern();
        }
        
        statusValues = decoded;
    }
}
