/*
 * Follows the same pattern as FrequencyScenarioDeleteTask but for a data request scenario, and
 * scenarioId is passed to execute as well as to deleteScenario.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ScenarioDeleteTask extends AsyncTask
{
    final FrequencyDataRequestScenario scenario;
    int scenarioId;
    
    /**
     * scenarioId starts at -1, so unless it is set first, both execute and deleteScenario receive
     * -1.
     */
    ScenarioDeleteTask(final FrequencyDataRequestScenario scenario) {
        this.scenarioId = -1;
        this.scenario = scenario;
    }
    
    @Override
    protected Object compute() {
        return this.scenario.execute(this.scenarioId);
    }
    
    @Override
    protected void cleanup() {
        this.scenario.fileTransfer.deleteScenario(this.scenarioId);
        this.scenario.running = false;
    }
}
