/*
 * Background task that runs one TrsScenario: runTask runs its receive loop, and onFinished deletes
 * the scenario id on the connection and then clears running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class TrsTask extends BackgroundTask {

    final TrsScenario scenario;

    TrsTask(TrsScenario scenario) {
        this.scenario = scenario;
    }

    protected Object runTask() {
        return scenario.runScenario();
    }

    @Override
    protected void onFinished() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        // Change scenario status
        scenario.running = false;
    }
}
