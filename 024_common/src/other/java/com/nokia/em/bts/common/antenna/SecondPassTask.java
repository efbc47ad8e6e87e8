/*
 * Sets each antenna's target tilt, but only for antennas whose first pass ended in TILT_STOPPED,
 * and waits for a callback or the 60 s timer set by startSecondPass. TILT_READY counts as success.
 * The other antennas are marked skipped and recorded as STATE_SKIPPED, and progress advances for
 * every antenna.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

final class SecondPassTask extends BackgroundWorker {

    SecondPassTask(final AntennaCalibrationController controller) {
        outer = controller;
    }

    protected Object construct() {
        if (outer.antennaCount == 0) {
            noAntennas = true;

            return Boolean.TRUE;
        }

        for (int index = 0; index < outer.antennaCount; ++index) {
            if (outer.firstPassResults[index] == AntennaCalibrationController.TILT_STOPPED) {
                // Column 6 must hold a number at this point, otherwise parseFloat throws and ends
                // the task.
                final float value = outer.controller.setTilt(outer.antennaTable[index][0], Float
                        .parseFloat(outer.antennaTable[index][6]));

                // A -1.0 or -2.0 result means the request failed: no wait happens and this
                // antenna's secondPassResults entry is left as it was.
                if ((Float.floatToIntBits(value) == Float.floatToIntBits((float) -1.0))
                        || (Float.floatToIntBits(value) == Float.floatToIntBits((float) -2.0))) {
                    outer.procedure.markTiltSetFailed(outer.antennaTable[index][0]);
                } else {
                    outer.state = AntennaCalibrationController.STATE_RUNNING;
                    outer.secondPassResults[index] = AntennaCalibrationController.STATE_RUNNING;
                    outer.done = false;

                    // The timer is restarted after setTilt, so the 60 s is counted from the
                    // request.
                    outer.timer.restart();
                    outer.waitForCompletion();
                    outer.secondPassResults[index] = outer.state;

                    switch (outer.state) {
                    case AntennaCalibrationController.TILT_READY:
                        outer.procedure.markSecondPassSucceeded(outer.antennaTable[index][0]);

                        break;

                    default:
                        outer.procedure.markSecondPassFailed(outer.antennaTable[index][0]);

                        break;
                    }
                }
            } else {
                // The second pass is skipped for this antenna
                outer.procedure.markSecondPassSkipped(outer.antennaTable[index][0]);
                outer.secondPassResults[index] = AntennaCalibrationController.STATE_SKIPPED;
            }

            // 60000 per antenna whatever the outcome, matching the second-pass share in
            // getTimeoutMillis.
            outer.procedure.advanceProgress(60000);
        }

        return Boolean.TRUE;
    }

    protected void finished() {
        outer.procedure.onSecondPassFinished(noAntennas);
    }

    private boolean noAntennas = false;
    final AntennaCalibrationController outer;
}
