/*
 * Drives a RaeInfoScenario. runTask creates a connection scenario and runs the owner with its id;
 * cleanup deletes that scenario and clears the owner's started flag.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioLifecycleTaskD extends BackgroundTask {
	
	int scenarioId;
	
	ScenarioLifecycleTaskD(RaeInfoScenario owner) {
		super();
		this.owner = owner;
		// -1 means no scenario has been created yet.
		scenarioId = -1;
	}
	
	protected Object runTask() {
		scenarioId = owner.connection.createScenario();
		return owner.runScenario(scenarioId);
	}
	
	@Override
	protected void cleanup() {
		owner.connection.deleteScenario(scenarioId);
		owner.started = false;
	}

    private final RaeInfoScenario owner;
}
