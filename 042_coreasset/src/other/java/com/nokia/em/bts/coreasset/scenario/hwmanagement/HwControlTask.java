/*
 * Background task that drives one HwControlScenario: runTask performs the blocking exchange, and
 * onFinished clears the running flag so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwControlTask extends BackgroundTask {
    final HwControlScenario scenario;

    HwControlTask(HwControlScenario scenario) {
        this.scenario = scenario;
    }

    protected Object runTask() {
        return scenario.runScenario();
    }

    @Override
    protected void onFinished() {
        // Change scenario status
        scenario.running = false;
    }
}
