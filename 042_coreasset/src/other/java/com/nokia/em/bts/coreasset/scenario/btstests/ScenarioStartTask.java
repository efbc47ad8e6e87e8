/*
 * Runs runScenario as a background task; its cleanup hook deletes the scenario id on the
 * connection and clears running so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioStartTask extends BackgroundTask
{

    protected Object execute()
    {
        return scenario.runScenario();
    }

    @Override
    protected void cleanup()
    {
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }

    final BtsScenarioTest scenario;

    ScenarioStartTask(BtsScenarioTest btsscenariotest)
    {
        super();
        scenario = btsscenariotest;
    }
}
