/*
 * Ends the session by marking the wizard state 11, starting a holder session and waiting up to 30
 * s for a callback. finished() resets the state to 0, unregisters the wizard's listener and
 * completes the finish panel with the current canRetry.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundWorker;

class DisconnectTask extends BackgroundWorker {

    final AntennaConnectWizard wizard;

    DisconnectTask(AntennaConnectWizard parent) {
        wizard = parent;
    }

    protected Object construct() {
        wizard.resultReady = false;
        wizard.state = 11;
        wizard.controller.getHolder().startSession();
        wizard.tiltTimer.setInitialDelay(30000);
        wizard.tiltTimer.restart();
        wizard.waitForCallback();
        return Boolean.TRUE;
    }

    protected void finished() {
        wizard.state = 0;
        wizard.controller.getHolder().unregister(wizard.listener);
        wizard.finishTask.complete(wizard.canRetry);
    }
}
