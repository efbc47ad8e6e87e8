/*
 * Runs the finishing step in the background: asks the parent controller to finish, waits for a
 * callback or the timer, then shows success or failure on the operation page and returns the
 * controller to idle.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

final class FinishTask extends BackgroundWorker {

    FinishTask(final AntennaCalibrationController controller) {
        outer = controller;
    }

    protected Object construct() {
        outer.done = false;

        // Only when offline is a 30 s timeout armed; online, the wait ends only when a listener
        // callback sets done.
        if (!outer.controller.isOnline()) {
            outer.timer.setInitialDelay(30000);
            outer.timer.restart();
        }

        outer.controller.finish();
        outer.waitForCompletion();

        // Fails only when online and state is 9 from onFailed, so offline finishes always report
        // success.
        if ((outer.controller.isOnline()) && (outer.state == 9)) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    protected void finished() {
        try {
            // Both branches add 30000 to the progress; the failure message receives the model
            // label. Any exception from get() is logged, and state returns to idle in every case.
            if (get().equals(Boolean.TRUE)) {
                outer.procedure.advanceProgress(30000);
                outer.procedure.showFinishSucceeded();
            } else {
                outer.procedure.advanceProgress(30000);
                outer.procedure.showFinishFailed(outer.labels[1]);
            }
        } catch (Exception e) {
            outer.logger.error(finishError, e);
        }

        outer.state = AntennaCalibrationController.STATE_IDLE;
    }

    final AntennaCalibrationController outer;

    private final static String finishError;
    static {
        finishError = AntennaCalibrationController.decodeStrings(new String[] { "" }, 77, 115, 10, 72, 32)[0];
    }
}
