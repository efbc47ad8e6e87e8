/*
 * Task whose execute runs HwConfigScenario2.runCreate and returns its result, letting start hand
 * the creation work to it.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class CreateTask extends ScenarioThread {

    final HwConfigScenario2 scenario;

    CreateTask(HwConfigScenario2 scenario) {
        this.scenario = scenario;
    }

    @Override
    protected Object execute() {
        return scenario.runCreate();
    }
}
