/*
 * First pass over the antennas. For each row it marks state and firstResults as 1, calls
 * startTilt, restarts the timer with a 180 s delay and waits, then stores the resulting state in
 * firstResults. Only 3, from onTiltWaiting, shows the success message; any other value, including
 * a 1 left by a timeout, fails the step. finished() passes noAntennas to onConnectionChanged.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class TiltAllTask extends BackgroundWorker {

    private boolean noAntennas = false;
    final AntennaConnectWizard wizard;

    TiltAllTask(AntennaConnectWizard parent) {
        wizard = parent;
    }

    protected Object construct() {
        boolean skip = AntennaConnectController.SKIP_FLAG;

        if (wizard.antennaCount == 0) {
            noAntennas = true;
            if (!skip) {
                return Boolean.TRUE;
            }
        }
        // Set once before the loop; each restart() below reuses it.
        wizard.tiltTimer.setInitialDelay(180000);
        for (int index = 0; index < wizard.antennaCount; index++) {
            wizard.state = 1;
            wizard.firstResults[index] = 1;
            wizard.resultReady = false;
            wizard.controller.startTilt(wizard.rowTable[index][0]);
            wizard.tiltTimer.restart();
            wizard.waitForCallback();
            wizard.firstResults[index] = wizard.state;
            switch (wizard.state) {
                default:
                     wizard.taskPanel.failStep(wizard.rowTable[index][0]);
                     break;
                case 3:
                    wizard.taskPanel.showMessage(wizard.rowTable[index][0]);
                    if (skip) {
                        wizard.taskPanel.failStep(wizard.rowTable[index][0]);
                    }
                    break;
            }
            // 180000 per antenna matches the first term of getTimeoutMs.
            wizard.taskPanel.addProgress(180000);
            if (skip) {
               break;
            }
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        wizard.taskPanel.onConnectionChanged(noAntennas);
    }
}
