/*
 * Aborts a tilt in the background: it sets busy state 11, sends the abort through the controller's
 * ASCU, and waits up to 30000 ms for a callback.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class AbortWorker
    extends BackgroundTask
{
    final AntennaCalibrationPanel owner;

    AbortWorker(final AntennaCalibrationPanel owner)
    {
        super();
        this.owner = owner;
    }

    protected Object construct()
    {
        owner.done = false;
        owner.state = AntennaCalibrationPanel.CODE_11;
        owner.controller.getAscu().abort();
        owner.timeoutTimer.setInitialDelay(30000);
        owner.timeoutTimer.restart();
        owner.waitForCallback();

        return Boolean.TRUE;
    }

    protected void finished()
    {
        // Returns to idle and detaches the tilt listener before passing the current tilt
        // permission to the reset step.
        owner.state = AntennaCalibrationPanel.STATE_0;
        owner.controller.getAscu().removeListener(owner.tiltListener);
        owner.resetStep.abortFinished(owner.tiltAllowed);
    }
}
