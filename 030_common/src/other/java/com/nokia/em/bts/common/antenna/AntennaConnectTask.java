/*
 * Runs one connection attempt off the UI thread for the wizard. It marks the wizard running,
 * resets the controller connection, restarts the shared timer and blocks in waitForCallback until
 * a listener callback or the timer sets resultReady. A final state of 7, set by onTiltComplete,
 * marks the calibration panel skipped and yields TRUE. Any other state starts a probe and yields
 * FALSE, and finished() stops the device only for TRUE.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class AntennaConnectTask
    extends BackgroundWorker {

    final AntennaConnectWizard wizard;
    private static final String errorMessage = ce("");

    AntennaConnectTask(AntennaConnectWizard parent) {
        wizard = parent;
    }

    protected Object construct() {
        wizard.state = 1;
        // Must be cleared before waiting, or waitForCallback would return at once on the previous
        // result.
        wizard.resultReady = false;
        wizard.controller.resetConnection();
        // Reuses whatever initial delay the last task set on the shared timer, for example 180000
        // after TiltAllTask.
        wizard.tiltTimer.restart();
        wizard.waitForCallback();
        switch (wizard.state) {
            default:
                break;
            case 7:
                wizard.taskPanel.markSkipped();
                wizard.taskPanel.addProgress(60000);
                wizard.scanning = true;
                // With SKIP_FLAG set, state 7 falls through to the probe path and FALSE is
                // returned.
                if (AntennaConnectController.SKIP_FLAG) break;
                return Boolean.TRUE;
        }
        wizard.taskPanel.startProbe();
        wizard.scanning = false;
        return Boolean.FALSE;
    }

    protected void finished() {
        try {
            // get() yields the value construct() returned; any exception from it is only traced.
            if ((get()).equals(Boolean.TRUE)) {
                wizard.taskPanel.stopDevice();
            }
        } catch (Exception e) {
            wizard.logger.trace(errorMessage);
        }
    }

    // Restores a string stored XOR-ed with a rotating five-value key.
    private static String ce(String in) {
        char[] c = in.toCharArray();

        for (int i = 0; i < c.length; i++) {
            int ch = 0;
            switch (i % 5) {
            	case 0:
            		ch = 'T';
            		break;
            	case 1:
            		ch = 'f';
            		break;
            	case 2:
            		ch = 40;
            		break;
            	case 3:
            		ch = 16;
            		break;
            	default:
            		ch = 82;
            		break;
            }
            // XOR is its own inverse, so applying the same key again restores the input; the
            // length never changes.
            c[i] ^= (char)ch;
        }
        return new String(c).intern();
    }
}
