/*
 * Thread wrapper for AutoconfEnableScenario: execute delegates the whole exchange to runEnable,
 * and onFinish clears the scenario's running flag that start() checks.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Thread to run auto-configuration enable scenario
 *
 */
class EnableTask extends ScenarioThread {

    EnableTask(AutoconfEnableScenario scen) {
        super();
        this.outer = scen;
    }
    
    protected Object execute() {
        return outer.runEnable();
    }

    @Override
    protected void onFinish() {
        outer.running = false;
    }

    final AutoconfEnableScenario outer;

}
