/*
 * Calibrates the antennas one at a time in table order on a background thread. Each antenna's
 * outcome state goes into firstPassResults and is marked on the operation page, and finished
 * reports whether the pass had no antennas.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

final class FirstPassTask extends BackgroundWorker {

    FirstPassTask(final AntennaCalibrationController controller) {
        outer = controller;
    }

    protected Object construct() {
        // With no antennas nothing is calibrated, and noAntennas tells the page this in finished.
        if (outer.antennaCount == 0) {
            noAntennas = true;

            return Boolean.TRUE;
        }

        outer.timer.setInitialDelay(180000);

        for (int index = 0; index < outer.antennaCount; ++index) {
            outer.state = AntennaCalibrationController.STATE_RUNNING;
            outer.firstPassResults[index] = AntennaCalibrationController.STATE_RUNNING;
            outer.done = false;

            outer.controller.calibrate(outer.antennaTable[index][0]);
            // Restarting after the calibrate call gives each antenna its own 180 s timeout.
            outer.timer.restart();
            outer.waitForCompletion();
            // If the timer ends the wait, state is still STATE_RUNNING and the antenna is marked
            // failed. Only TILT_STOPPED counts as success, which SecondPassTask checks again.
            outer.firstPassResults[index] = outer.state;

            switch (outer.state) {
            case AntennaCalibrationController.TILT_STOPPED:
                outer.procedure.markFirstPassSucceeded(outer.antennaTable[index][0]);

                break;

            default:
                outer.procedure.markFirstPassFailed(outer.antennaTable[index][0]);

                break;
            }

            // 180000 per antenna, the same share getTimeoutMillis reserves for this pass.
            outer.procedure.advanceProgress(180000);
        }

        return Boolean.TRUE;
    }

    protected void finished() {
        outer.procedure.onFirstPassFinished(noAntennas);
    }

    private boolean noAntennas = false;
    final AntennaCalibrationController outer;
}
