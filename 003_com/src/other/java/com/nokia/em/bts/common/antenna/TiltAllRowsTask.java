/*
 * Prepares each sector in table order, waiting up to three minutes per sector for its callback.
 * Each row's result goes into firstStatuses, which the tilt step later reads to decide which rows
 * to tilt. Status 3 from setSectorReady shows the sector's message. Any other result, including a
 * timeout that leaves status 1, pauses the progress page with it. With no rows, finished reports
 * done as true.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Tilt all rows task.
 */
class TiltAllRowsTask extends BackgroundTask {
    
    final AntennaTiltProcess outer;
    
    private boolean done = false;

    TiltAllRowsTask(final AntennaTiltProcess outer) {
        this.outer = outer;
    }
    
    protected Object construct() {          
        if (outer.rowCount == 0) {
            done = true;        
        }
        
        else {
            // Sets the delay once for the whole loop. It stays at three minutes afterwards, until
            // tiltFailedRows sets it back.
            outer.timer.setInitialDelay(180000);
            
            for (int i = AntennaTiltProcess.STEP_0; i < outer.rowCount; ++i) {
                outer.status = AntennaTiltProcess.STATE_1;
                // Marks the row as in progress before the wait, so a timeout records 1 for it.
                outer.firstStatuses[i] = AntennaTiltProcess.STATE_1;
                outer.callbackReceived = false;
                outer.controller.prepareSector(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                outer.timer.restart();
                outer.waitForCallback();
                outer.firstStatuses[i] = outer.status;
                
                switch (outer.status) {
                
                    case AntennaTiltProcess.STATUS_WAIT:
                        outer.progressPage.setMessage(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                        
                        break;
                        
                    default:
                        outer.progressPage.pauseWithMessage(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                }
                
                // Progress advances by the full three minutes for every row, whether it succeeded
                // or timed out.
                outer.progressPage.advance(180000);
            }
        }
                
        return Boolean.TRUE;
    }
    
    protected void finished() {
        outer.progressPage.setDone(done);
    }
}
