/*
 * Retries the connection in the background. It clears resultReady, arms the 30 s timer only if the
 * controller is not running, calls retryConnect and waits. It yields FALSE only when the
 * controller is running and the state is 9, set by onTiltError. finished() reports done for TRUE
 * and an error naming settings[1] otherwise, then resets the wizard state to 0.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class ReconnectTask
    extends BackgroundWorker {

    final AntennaConnectWizard wizard;
    private static final String reconnectError = ce("");

    ReconnectTask(AntennaConnectWizard parent) {
        wizard = parent;
    }

    protected Object construct() {
        wizard.resultReady = false;
        // When the controller is already running the timer is not restarted, so the wait ends only
        // through a listener callback.
        if (!wizard.controller.isRunning()) {
            wizard.tiltTimer.setInitialDelay(30000);
            wizard.tiltTimer.restart();
        }
        wizard.controller.retryConnect();
        wizard.waitForCallback();
        if (wizard.controller.isRunning() && wizard.state == 9) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        // break report skips the error path; with SKIP_FLAG set, both the done and the error
        // reports run.
        report: try {
            if ((get()).equals(Boolean.TRUE)) {
                wizard.taskPanel.addProgress(30000);
                wizard.taskPanel.reportDone();
                if (!AntennaConnectController.SKIP_FLAG) {
                    break report;
                }
            }
            wizard.taskPanel.addProgress(30000);
            wizard.taskPanel.reportError(wizard.settings[1]);
        } catch (Exception e) {
            wizard.logger.
                error(reconnectError, e);
        }
        // Runs even when get() throws, so isBusy() turns false after every reconnect.
        wizard.state = 0;
    }

    // Restores a string stored XOR-ed with a rotating five-value key.
    private static String ce(String in) {
        char[] c = in.toCharArray();

        for (int i = 0; i < c.length; i++) {
            int ch = 0;
            switch (i % 5) {
            	case 0:
            		ch = '1';
            		break;
            	case 1:
            		ch = '2';
            		break;
            	case 2:
            		ch = '~';
            		break;
            	case 3:
            		ch = 'I';
            		break;
            	default:
            		ch = ',';
            		break;
            }
            c[i] ^= (char)ch;
        }
        return new String(c).intern();
    }
}
