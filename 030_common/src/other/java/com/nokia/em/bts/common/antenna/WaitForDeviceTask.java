/*
 * Waits until the controller reports one of two status values. Each poll compares getStatus()
 * case-insensitively with both labels. On no match it clears resultReady, restarts the timer with
 * a 10 s delay and waits before polling again; a callback can end a wait early. finished() then
 * starts the device on the task panel.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class WaitForDeviceTask
    extends BackgroundWorker {

    final AntennaConnectWizard wizard;
    private static final String[] statusLabels = new String[] {
        
        ce(""),
        ce("")
    };

    WaitForDeviceTask(AntennaConnectWizard parent) {
        wizard = parent;
    }

    protected Object construct() {
        boolean skip = AntennaConnectController.SKIP_FLAG;

        wizard.tiltTimer.setInitialDelay(10000);
        // Polls the controller status until it reports one of the expected states.
        for (boolean waiting = true; waiting;) {
            String status = wizard.controller.getStatus();

            // A null status matches neither label, since equalsIgnoreCase(null) is false, so
            // polling continues.
            if (statusLabels[1].equalsIgnoreCase(status)
                    || statusLabels[0].equalsIgnoreCase(status)) {
                waiting = false;
                if (!skip) {
                    // continue re-tests the loop condition, now false, so the loop ends without
                    // another wait. With SKIP_FLAG set, every pass waits once and then breaks.
                    continue;
                }
            }
            wizard.resultReady = false;
            wizard.tiltTimer.restart();
            wizard.waitForCallback();
            if (skip) break;
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        wizard.taskPanel.startDevice();
    }

    // Restores a string stored XOR-ed with a rotating five-value key.
    private static String ce(String in) {
        char[] c = in.toCharArray();

        for (int i = 0; i < c.length; i++) {
            int ch = 0;
            // The key position is i % 5, so characters 0, 5 and 10 share one key value.
            switch (i % 5) {
            	case 0:
            		ch = '%';
            		break;
            	case 1:
            		ch = 127;
            		break;
            	case 2:
            		ch = '9';
            		break;
            	case 3:
            		ch = 2;
            		break;
            	default:
            		ch = 4;
            		break;
            }
            c[i] ^= (char)ch;
        }
        return new String(c).intern();
    }
}
