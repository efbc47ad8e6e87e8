/*
 * Runs ResettingScenarioTest.runScenario as an AsyncTask; cleanup deletes the current scenario id
 * and clears stopping and running so that start3 may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioRunner extends AsyncTask {

    protected Object doWork() {
        return scenarioTest.runScenario();
    }

    final ResettingScenarioTest scenarioTest;

    ScenarioRunner(ResettingScenarioTest scenarioTest) {
        this.scenarioTest = scenarioTest;
    }

    @Override
    protected void cleanup() {
        scenarioTest.connection.deleteScenario(scenarioTest.scenarioId);
        scenarioTest.setStopping(false);
        scenarioTest.setRunning(false);
    }
}
