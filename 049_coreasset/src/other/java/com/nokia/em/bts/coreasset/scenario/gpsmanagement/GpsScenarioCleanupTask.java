/*
 * Background task that runs a GPS position scenario. Its cleanup step then deletes the scenario by
 * the scenario's own scenarioId and clears its running flag. Unlike the frequency tasks, the id is
 * read from the scenario when cleanup runs.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class GpsScenarioCleanupTask extends AsyncTask
{
    final GpsPositionScenario scenario;
    
    GpsScenarioCleanupTask(final GpsPositionScenario scenario) {
        this.scenario = scenario;
    }
    
    @Override
    protected Object compute() {
        return this.scenario.execute();
    }
    
    @Override
    protected void cleanup() {
        this.scenario.fileTransfer.deleteScenario(this.scenario.scenarioId);
        this.scenario.running = false;
    }
}
