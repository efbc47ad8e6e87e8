/*
 * Final step: asks the ASCU to check its connection, waits up to 30 s for a callback, then
 * detaches the listener and shows the result.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class FinishTask extends BackgroundTask
{
    final AntennaTiltTask owner;

    FinishTask(AntennaTiltTask owner)
    {
        this.owner = owner;
    }

    protected Object construct() {
        owner.callbackReceived = false;
        owner.state = AntennaTiltTask.STEP_ELEVEN;
        owner.controller.getAscu().checkConnection();
        owner.timer.setInitialDelay(30000);
        owner.timer.restart();
        owner.waitForCallback();

        return Boolean.TRUE;
    }

    protected void finished() {
        owner.state = 0;
        owner.controller.getAscu().removeListener(owner.callback);
        // secondaryEnabled was last set by the connection or tilt enable and disable callbacks.
        owner.resetStep.showResult(owner.secondaryEnabled);
    }
}
