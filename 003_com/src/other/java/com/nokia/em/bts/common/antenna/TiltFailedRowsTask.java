/*
 * Sets the target tilt for each row that the prepare step marked as 3, and shows a hint for the
 * other rows, recording STATUS_FINISHED for them. For a tilted row, it waits up to one minute for
 * a callback. Status 5 from setTiltReady shows the sector as a subtitle; any other result shows a
 * failure. Progress advances one minute per row whatever the outcome, and with no rows finished
 * reports aborted as true.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Sets the tilt of the rows that passed the first step.
 */
class TiltFailedRowsTask extends BackgroundTask {
    
    final AntennaTiltProcess outer;
    
    private boolean done = false;

    TiltFailedRowsTask(final AntennaTiltProcess outer) {
        this.outer = outer;
    }
    
    protected Object construct() {
        if (outer.rowCount == 0) {
            done = true;
        }
        
        else {
            for (int i = AntennaTiltProcess.STEP_0; i < outer.rowCount; ++i) {                
                // Rows whose prepare step timed out or failed are not tilted at all.
                if (outer.firstStatuses[i] != AntennaTiltProcess.STATE_3) {
                    outer.progressPage.showHint(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                    outer.secondStatuses[i] = AntennaTiltProcess.STATUS_FINISHED;    
                }
                
                else {
                    // Column 6 must hold numeric text, because it is parsed as the target tilt.
                    float pos = outer.controller.setTilt(outer.tableRows[i][AntennaTiltProcess.STEP_0],
                                                         Float.parseFloat( outer.tableRows[i][AntennaTiltProcess.STEP_6] ));

                    // A return of -1.0 or -2.0 means the tilt was not accepted. Only the detail is
                    // shown, with no wait, and secondStatuses keeps its earlier value for this
                    // row.
                    if (Float.floatToIntBits(pos) == Float.floatToIntBits(-1.0F) || Float.floatToIntBits(pos) == Float.floatToIntBits(-2.0F)) {
                        outer.progressPage.showDetail(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                    }                        
                    
                    else {                    
                        outer.status = AntennaTiltProcess.STATE_1;
                        outer.secondStatuses[i] = AntennaTiltProcess.STATE_1;
                        outer.callbackReceived = false;
                        // Uses the one-minute delay that tiltFailedRows set before starting this
                        // task.
                        outer.timer.restart();
                        outer.waitForCallback();
                        outer.secondStatuses[i] = outer.status;

                        switch (outer.status) {
                            case AntennaTiltProcess.STATUS_WARN:
                                outer.progressPage.setSubtitle(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                                
                                break;
                                
                            default:
                                outer.progressPage.showFailure(outer.tableRows[i][AntennaTiltProcess.STEP_0]);
                        }
                    }
                }
                
                // For example, three rows advance the progress page by three minutes in total,
                // whether they were skipped, refused or tilted.
                outer.progressPage.advance(60000);
            }
        }
        
        return Boolean.TRUE;
    }
    
    protected void finished() {
        outer.progressPage.setAborted(done);
    }
}
