/*
 * construct runs the ScenarioTest's runScenario and returns its result. finished deletes the
 * test's scenario id from its registry and then clears the running flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioTestTask extends AsyncTask {
    final ScenarioTest scenarioTest;

    ScenarioTestTask(ScenarioTest scenariotest) {
        this.scenarioTest = scenariotest;
    }

    protected Object construct() {
        return this.scenarioTest.runScenario();
    }

    @Override
    protected void finished() {
        this.scenarioTest.registry.deleteScenario(this.scenarioTest.scenarioId);
        this.scenarioTest.running = false;
    }
}
