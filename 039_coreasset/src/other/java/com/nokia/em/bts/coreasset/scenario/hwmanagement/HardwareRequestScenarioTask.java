/*
 * Runs HardwareRequestScenario.execute on a BackgroundTask and resets the scenario's running flag
 * in onFinished, allowing the same instance to be started again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HardwareRequestScenarioTask extends BackgroundTask
{
    final HardwareRequestScenario scenario;

    HardwareRequestScenarioTask(HardwareRequestScenario scenario)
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
