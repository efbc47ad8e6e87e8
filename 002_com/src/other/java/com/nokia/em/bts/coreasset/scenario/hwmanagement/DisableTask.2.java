/*
 * Task whose execute runs BtsHwScenario.runDisable and returns its result; interrupt creates one
 * per call.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class DisableTask extends ScenarioThread {

    final BtsHwScenario scenario;

    DisableTask(BtsHwScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runDisable();
    }
}
