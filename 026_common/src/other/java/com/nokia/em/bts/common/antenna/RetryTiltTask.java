/*
 * Second pass over the units: for each unit that calibrated successfully, it requests the tilt
 * stored in column 6 and waits for the callback. It records each outcome in retryStates and
 * advances the progress by 60000 per unit, whether or not the unit was skipped.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class RetryTiltTask extends BackgroundTask
{
    private boolean skipped = false;

    final AntennaTiltTask owner;

    RetryTiltTask(AntennaTiltTask owner)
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

        for (int i = 0; i < owner.count; i++)
        {
            // Only units whose calibration ended with code 3 (markBlocked) are tilted.
            if (owner.blockedStates[i] == 3)
            {
                float value = owner.controller.setTilt(owner.tiltTable[i][0], Float.parseFloat(owner.tiltTable[i][6]));
                // A return of -1.0 or -2.0 means the request was refused, so no callback is
                // awaited.
                if ((Float.floatToIntBits(value) == Float.floatToIntBits(-1.0F)) ||
                        (Float.floatToIntBits(value) == Float.floatToIntBits(-2.0F))) {
                    owner.tiltStep.showTiltRejected(owner.tiltTable[i][0]);
                }
                else
                {
                    owner.state = 1;
                    owner.retryStates[i] = 1;
                    owner.callbackReceived = false;

                    // Uses the 60 s initial delay that runRetry sets before starting this task.
                    owner.timer.restart();
                    owner.waitForCallback();
                    owner.retryStates[i] = owner.state;

                    switch (owner.state)
                    {
                        case 5:
                            owner.tiltStep.showTiltSucceeded(owner.tiltTable[i][0]);
                            break;
                        default:
                            owner.tiltStep.showTiltFailed(owner.tiltTable[i][0]);
                            break;
                    }
                }
            }
            else
            {
                owner.tiltStep.showTiltSkipped(owner.tiltTable[i][0]);
                // Code 10 marks the unit as skipped.
                owner.retryStates[i] = 10;
            }
            owner.tiltStep.advanceProgress(60000);
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        owner.tiltStep.onTiltFinished(skipped);
    }
}
