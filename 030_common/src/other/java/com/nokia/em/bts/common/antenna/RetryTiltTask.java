/*
 * Second pass over the antennas, run after TiltAllTask. Each antenna whose first result was 3 gets
 * adjustValue with the value in its rowTable column 6, then a wait bounded by the 60 s delay set
 * in startRetryTask. The resulting state goes to secondResults and to the panel, while antennas
 * not retried get 10. Every antenna adds 60000 progress, and finished() hands noAntennas to
 * onDisconnect.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class RetryTiltTask extends BackgroundWorker {

    private boolean noAntennas = false;
    final AntennaConnectWizard wizard;

    RetryTiltTask(AntennaConnectWizard parent) {
        wizard = parent;
    }

    protected Object construct() {
        boolean skip = AntennaConnectController.SKIP_FLAG;

        // With no antennas the loop does nothing, and the panel learns this through noAntennas.
        if (wizard.antennaCount == 0) {
            noAntennas = true;
            if (!skip) {
                return Boolean.TRUE;
            }
        }
        for (int index = 0; index < wizard.antennaCount; index++) {
            if (wizard.firstResults[index] == 3) {
                // Column 6 must hold a number here; parseFloat throws otherwise.
                float value = wizard.controller.
                    adjustValue(wizard.rowTable[index][0],
                                Float.parseFloat(wizard.rowTable[index][6]));

                adjust: {
                    // -1 and -2 mark a value that could not be applied
                    if (!((Float.floatToIntBits(value) != Float.floatToIntBits(-1.0F)) &&
                              (Float.floatToIntBits(value) != Float.floatToIntBits(-2.0F)))) {
                        // A -1 or -2 result shows a warning and skips the wait for this antenna,
                        // so its secondResults entry keeps its previous value.
                        wizard.taskPanel.showWarning(wizard.rowTable[index][0]);
                        if (!skip) {
                            break adjust;
                        }
                    }
                    wizard.state = 1;
                    wizard.secondResults[index] = 1;
                    wizard.resultReady = false;
                    wizard.tiltTimer.restart();
                    wizard.waitForCallback();
                    // If the timer ends the wait with no callback, state is still 1 and the
                    // default branch reports a failure; only 5, from setTiltReady, counts as
                    // success.
                    wizard.secondResults[index] = wizard.state;
                    switch (wizard.state) {
                        default:
                            wizard.taskPanel.failWithMessage(wizard.rowTable[index][0]);
                            break;
                        case 5:
                            wizard.taskPanel.showStatus(wizard.rowTable[index][0]);
                            if (skip) {
                                wizard.taskPanel.failWithMessage(wizard.rowTable[index][0]);
                            }
                            break;
                    }
                }
                if (skip) {
                    wizard.taskPanel.showInfo(wizard.rowTable[index][0]);
                    // 10 marks an antenna that was not retried.
                    wizard.secondResults[index] = 10;
                }
            }
            else {
                wizard.taskPanel.showInfo(wizard.rowTable[index][0]);
                wizard.secondResults[index] = 10;
            }
            wizard.taskPanel.addProgress(60000);
            if (skip) {
                break;
            }
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        wizard.taskPanel.onDisconnect(noAntennas);
    }
}
