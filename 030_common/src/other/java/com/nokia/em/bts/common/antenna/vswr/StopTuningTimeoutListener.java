/*
 * Timer action for the stop-tuning request: when it fires while a stop is still pending, it clears
 * the panel's running flag, marks the stop as timed out and reports a stop-timeout failure.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopTuningTimeoutListener implements ActionListener {
    final VswrTuningPanel panel;

    StopTuningTimeoutListener(VswrTuningPanel vswrtuningpanel1) {
        this.panel = vswrtuningpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (panel.tuningController.isStopTuningPending()) {
            panel.tuningRunning = false;
            panel.tuningController.setStopTuningTimedOut(true);
            panel.handleTuningFailure(TuningEvent.Kind.STOP_TUNING_FAILED_TIMEOUT);
        }
    }
}
