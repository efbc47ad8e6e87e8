/*
 * Runs the scenario's runScenario, always returning true. Its finished hook deletes the scenario
 * by scenarioId and clears running so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask {
    final AcNonOpBackhaulScenario scenario;

    ScenarioTask(AcNonOpBackhaulScenario scenario) {
        this.scenario = scenario;
    }

    protected Object compute() {
        this.scenario.runScenario();
        return Boolean.valueOf(true);
    }

    @Override
    protected void finished() {
        this.scenario.connection.deleteScenario(this.scenario.scenarioId);
        this.scenario.running = false;
    }
}
