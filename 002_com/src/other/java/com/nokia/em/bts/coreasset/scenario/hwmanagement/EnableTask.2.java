/*
 * Task whose execute runs BtsHwScenario.runEnable and returns its result; start creates one per
 * successful call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class EnableTask extends ScenarioThread {

    final BtsHwScenario scenario;

    EnableTask(BtsHwScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runEnable();
    }
}
