/*
 * Background task that runs a RemoteTestScenario's executeScenario and, in its onFinished hook,
 * deletes the scenario id on the connection and clears started so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runner thread for Remote Test Scenario 
 */
class RemoteTestRunner extends BackgroundTask {

    final RemoteTestScenario scenario;

    RemoteTestRunner(RemoteTestScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected void onFinished() {
        scenario.connection.deleteScenario(scenario.getScenarioId());
        scenario.started = false;
    }

    protected Object executeScenario()
    {
        return scenario.executeScenario();
    }
}
