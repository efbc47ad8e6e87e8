/*
 * Timer action for a test-value request: when it fires while the test value is still pending, it
 * clears the panel's running flag, marks the request as timed out and reports a test-value timeout
 * failure.
 */
package com.nokia.em.bts.common.antenna.vswr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestValueTimeoutListener implements ActionListener {
    final VswrTuningPanel panel;

    TestValueTimeoutListener(VswrTuningPanel vswrtuningpanel1) {
        this.panel = vswrtuningpanel1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        if (panel.tuningController.isTestValuePending()) {
            panel.tuningRunning = false;
            panel.tuningController.setTestValueTimedOut(true);
            panel.handleTuningFailure(TuningEvent.Kind.TEST_VALUE_FAILED_TIMEOUT);
        }
    }
}
