/*
 * Runs a HardwareCommandScenario's execute on a BackgroundTask and clears the scenario's running
 * flag in onFinished, so start can be called again afterwards.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HardwareCommandScenarioTask extends BackgroundTask
{
    final HardwareCommandScenario scenario;

    HardwareCommandScenarioTask(HardwareCommandScenario scenario)
    {
        this.scenario = scenario;
    }

    protected Object execute()
    {
        return this.scenario.execute();
    }

    @Override
    protected void onFinished()
    {
        this.scenario.running = false;
    }
}
