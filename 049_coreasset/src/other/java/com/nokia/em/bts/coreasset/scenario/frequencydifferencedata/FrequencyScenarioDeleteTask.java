/*
 * Background task whose body runs a frequency difference scenario. Its cleanup step deletes the
 * scenario with id scenarioId through the scenario's file transfer and clears the scenario's
 * running flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class FrequencyScenarioDeleteTask extends AsyncTask
{
    final FrequencyDifferenceScenario scenario;
    /**
     * Starts at -1, and deleteScenario receives -1 unless code in this package assigns an id
     * before cleanup.
     */
    int scenarioId;
    
    FrequencyScenarioDeleteTask(final FrequencyDifferenceScenario scenario) {
        this.scenarioId = -1;
        this.scenario = scenario;
    }
    
    @Override
    protected Object compute() {
        return this.scenario.execute();
    }
    
    @Override
    protected void cleanup() {
        this.scenario.fileTransfer.deleteScenario(this.scenarioId);
        this.scenario.running = false;
    }
}
