package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Software management task.
 *
 */
class SoftwareManagementTask extends BackgroundTask {

    final SoftwareManagementScenario owner;

    /**
     * Creates a new instance of this class.
     *
     * @param owner software management scenario
     */
    SoftwareManagementTask(SoftwareManagementScenario owner) {

        this.owner = owner;
    }

    protected Object execute() {

        return owner.execute();
    }

    @Override
    protected void cleanup() {

        owner.connection.deleteScenario(owner.scenarioId);

        owner.running = false;
    }
}
