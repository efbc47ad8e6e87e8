/*
 * Background task whose work is the HwAdminScenario's execute and whose onFinished clears the
 * scenario's running flag, so that start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HwAdminTask extends BackgroundTask {
    final HwAdminScenario scenario;

    HwAdminTask(HwAdminScenario scenario) {
        super();
        this.scenario = scenario;
    }

    protected Object doWork() {
        return scenario.execute();
    }

    @Override
    protected void onFinished() {
        scenario.running = false;
    }
}
