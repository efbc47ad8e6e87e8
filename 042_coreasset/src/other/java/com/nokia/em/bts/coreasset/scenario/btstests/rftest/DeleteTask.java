/*
 * Runs a scenario's test in the background; when the task finishes, it deletes that scenario from
 * the scenario's connection and clears the scenario's active flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeleteTask extends BackgroundTask {

    final RfTestScenario scenario;

    DeleteTask(RfTestScenario rftestscenario) {
        super();
        scenario = rftestscenario;
    }

    protected Object compute() {
        return scenario.runTest();
    }

    @Override
    protected void finished() {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.active = false;
    }
}
