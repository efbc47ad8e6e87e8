/*
 * Requests the device start and waits for a callback or the timer, whose delay is the one last set
 * on it. Only state 7, which comes from onTiltCancelled, counts as a successful start and enables
 * the first pass. finished continues the procedure only on success.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

final class StartTask extends BackgroundWorker {

    StartTask(final AntennaCalibrationController controller) {
        outer = controller;
    }

    protected Object construct() {
        // Setting STATE_RUNNING first means a timer expiry leaves that value, which takes the
        // failure branch.
        outer.state = AntennaCalibrationController.STATE_RUNNING;
        outer.done = false;
        outer.controller.requestStart();
        outer.timer.restart();
        outer.waitForCompletion();

        switch (outer.state) {
        case 7:

            outer.procedure.showStartSucceeded();
            outer.procedure.advanceProgress(60000);
            outer.firstPassEnabled = true;

            return Boolean.TRUE;

        default:

            outer.procedure.showStartFailed();
            outer.firstPassEnabled = false;
        }

        return Boolean.FALSE;
    }

    protected void finished() {
        try {
            // onStartFinished runs only on success; the failure was already shown in construct.
            // Any exception from get() is traced.
            if (get().equals(Boolean.TRUE)) {
                outer.procedure.onStartFinished();
            }
        } catch (Exception e) {
            outer.logger.trace(errorMessage);
        }
    }

    final AntennaCalibrationController outer;

    private final static String errorMessage;
    static {
        errorMessage = AntennaCalibrationController.decodeStrings(new String[] { "" }, 74, 24, 43, 80, 85)[0];
    }
}
