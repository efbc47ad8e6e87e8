/*
 * Releases the device, then waits for the 30 s timer or a listener callback. finished sets the
 * controller idle, detaches the listener and hands the second-pass outcome to the summary page.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

final class ResetTask extends BackgroundWorker {

    ResetTask(final AntennaCalibrationController controller) {
        outer = controller;
    }

    protected Object construct() {
        outer.done = false;
        // A callback during the wait overwrites this value; finished sets idle either way.
        outer.state = AntennaCalibrationController.STATE_FINISHED;

        outer.controller.getAscu().release();
        outer.timer.setInitialDelay(30000);
        outer.timer.restart();
        outer.waitForCompletion();

        return Boolean.TRUE;
    }

    protected void finished() {
        outer.state = AntennaCalibrationController.STATE_IDLE;

        outer.controller.getAscu().removeListener(outer.listener);
        outer.summaryPage.finish(outer.secondPassEnabled);
    }

    final AntennaCalibrationController outer;
}
