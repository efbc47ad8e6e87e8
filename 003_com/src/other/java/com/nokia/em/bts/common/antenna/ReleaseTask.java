/*
 * Runs the release step in the background and then updates the progress page. It returns FALSE
 * only when the controller reports the release and the status is 9 from setReleaseFailed.
 * Otherwise, including status 8 from setReleased, it returns TRUE and the progress page finishes.
 * Both outcomes advance progress by 30 seconds, and afterwards the shared status is reset to 0.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Release antenna task.
 */
class ReleaseTask extends BackgroundTask {
    
    final AntennaTiltProcess outer;

    ReleaseTask(final AntennaTiltProcess outer) {
        this.outer = outer;
    }
    
    private final static String FAILURE_MESSAGE;
    
    protected Object construct() {        
        outer.callbackReceived = false;
        
        // A 30-second timer is armed only while no release has been reported. Otherwise the task
        // waits for a callback alone, because the release callbacks do not stop the timer.
        if ( !outer.controller.isReleaseReported() ) {
            outer.timer.setInitialDelay(30000);
            outer.timer.restart();
        }
        
        outer.controller.release();
        outer.waitForCallback();
        // 9 is set by the release failure callback
        return outer.controller.isReleaseReported() && outer.status ==
            9 ? Boolean.FALSE : Boolean.TRUE;
    }
    
    protected void finished() {
        try {
            if ( get().equals(Boolean.TRUE) ) {
                outer.progressPage.advance(30000);
                outer.progressPage.finish();
            }            
            
            else {
                outer.progressPage.advance(30000);
                // The error shown uses the second edited setting, settings[1].
                outer.progressPage.showError(outer.settings[AntennaTiltProcess.STEP_1]);
            }
        }    
        
        catch (Exception e) {
            outer.logger.error(FAILURE_MESSAGE, e);
        }    

        // Resetting to 0 makes hasStatus return false for the next run.
        outer.status = AntennaTiltProcess.STATE_0;
    }
    
    static {
        final char[] chars = "".toCharArray();
        int pos = 0;
        
        do {
            chars[pos] = (char)(chars[pos] ^ (pos % 5 == 0 ?
                                                  81 :
                                                (pos % 5 == 1 ?
                                                     23 :
                                                   (pos % 5 == 2 ?
                                                        59 :
                                                      (pos % 5 == 3 ?
                                                           51 : 75)))));
            ++pos;
        } while (pos < chars.length);
        
        FAILURE_MESSAGE = new String(chars).intern();
    }
}
