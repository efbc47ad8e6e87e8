/*
 * Runs ScenarioDeleter.deleteScenario in the background and returns its result, then cleanup
 * deletes the scenario by id and clears the deleting flag.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class DeleteScenarioTask extends AsyncTask {

    private final ScenarioDeleter ctx;

    DeleteScenarioTask(final ScenarioDeleter ctx) {
        this.ctx = ctx;
    }

    protected Object runInBackground() {
        return ctx.deleteScenario();
    }

    @Override
    protected void cleanup() {
        ctx.connection.deleteScenario(ctx.scenarioId);
        ctx.deleting = false;
    }
}
