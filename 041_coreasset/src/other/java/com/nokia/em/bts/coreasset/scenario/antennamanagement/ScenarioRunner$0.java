/*
 * Background task that hands its work to ScenarioRunner.doInBackground. On cancel it deletes the
 * runner's scenario by its stored id and clears the runner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioRunner$0 extends AsyncTask {
    final ScenarioRunner runner;

    ScenarioRunner$0(ScenarioRunner runner) {
        this.runner = runner;
    }

    @Override
    protected Object doInBackground() {
        return this.runner.doInBackground();
    }

    @Override
    protected void onCancelled() {
        this.runner.connection.deleteScenario(this.runner.scenarioId);
        this.runner.started = false;
    }
}
