/*
 * Polls the parent controller's status until it matches either pollLabels entry, ignoring case,
 * then notifies the operation page. Between polls it waits for the 10 s timer or a listener
 * callback, and there is no limit on the number of polls.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

final class PollTask extends BackgroundWorker {

    PollTask(final AntennaCalibrationController controller) {
        outer = controller;
    }

    protected Object construct() {
        boolean polling = true;

        outer.timer.setInitialDelay(10000);

        while (polling) {
            final String state = outer.controller.getStatus();

            // A null status matches neither label, so polling continues.
            if (pollLabels[0].equalsIgnoreCase(state) || pollLabels[1].equalsIgnoreCase(state)) {
                polling = false;
            } else {
                outer.done = false;
                outer.timer.restart();
                outer.waitForCompletion();
            }
        }

        return Boolean.TRUE;
    }

    protected void finished() {
        outer.procedure.onPollingFinished();
    }

    final AntennaCalibrationController outer;

    private final static String[] pollLabels;
    static {
        pollLabels = AntennaCalibrationController.decodeStrings(new String[] { "", "" }, 117, 15, 83, 109, 18);
    }
}
