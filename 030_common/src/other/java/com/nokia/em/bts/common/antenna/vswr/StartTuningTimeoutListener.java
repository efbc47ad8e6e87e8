/*
 * Timer action for the start-tuning request: when it fires while a start is still pending and was
 * requested, it marks the start as timed out and reports a start-timeout failure to the panel.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartTuningTimeoutListener implements ActionListener {
    final VswrTuningPanel panel;

    StartTuningTimeoutListener(VswrTuningPanel vswrtuningpanel1) {
        this.panel = vswrtuningpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (panel.tuningController.isStartTuningPending() && panel.tuningController.isStartRequested()) {
            panel.tuningController.setStartTuningTimedOut(true);
            panel.handleTuningFailure(TuningEvent.Kind.START_TUNING_FAILED_TIMEOUT);
        }
    }
}
