/*
 * Adapts a TechLogScenario to ScenarioThread. The task step delegates to the owner's createTask,
 * and cleanup deletes the owner's scenario and clears started so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TechLogScenarioThread extends ScenarioThread {
    TechLogScenarioThread(TechLogScenario owner) {
        this.owner = owner;
    }

    final TechLogScenario owner;

    protected Object createTask() {
        return owner.createTask();
    }

    @Override
    protected void cleanup() {
        owner.logger.debug("");
        owner.connection.deleteScenario(owner.scenarioId);
        owner.started = false;
    }
}
