/*
 * Calibrates each unit in turn, allowing 180 s per unit, and stores each final code in
 * blockedStates for RetryTiltTask. With no units it reports skipped without arming the timer.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class TiltAllTask extends BackgroundTask
{
    private boolean skipped = false;

    final AntennaTiltTask owner;

    TiltAllTask(AntennaTiltTask owner)
    {
        this.owner = owner;
    }

    protected Object construct()
    {
        if (owner.count == 0)
        {
            skipped = true;
            return Boolean.TRUE;
        }
        owner.timer.setInitialDelay(180000);

        for (int i = 0; i < owner.count; i++)
        {
            owner.state = AntennaTiltTask.STATE_CONNECTING;
            // Holds 1 while waiting, so a timeout leaves 1 and counts as a failure.
            owner.blockedStates[i] = AntennaTiltTask.STATE_CONNECTING;
            owner.callbackReceived = false;
            owner.controller.calibrate(owner.tiltTable[i][0]);
            owner.timer.restart();
            owner.waitForCallback();
            owner.blockedStates[i] = owner.state;

            switch (owner.state)
            {
                case 3:
                    owner.tiltStep.showCalibrationSucceeded(owner.tiltTable[i][0]);
                    break;
                default:
                    owner.tiltStep.showCalibrationFailed(owner.tiltTable[i][0]);
                    break;
            }
            // Progress advances by the full 180000 per unit whatever the outcome, matching
            // getTimeout's share.
            owner.tiltStep.advanceProgress(180000);
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        owner.tiltStep.onCalibrationFinished(skipped);
    }
}
