/*
 * Adapts RaeScenario2 to BackgroundTask. execute delegates to the scenario, and cleanup deletes
 * its scenario and clears running, so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RaeTask extends BackgroundTask
{
	final RaeScenario2 owner;

	RaeTask(RaeScenario2 _owner)
	{
		this.owner = _owner;
	}

	protected Object execute() {
		return this.owner.execute();
	}

	@Override
	protected void cleanup() {
		this.owner.connection.deleteScenario(this.owner.scenarioId);
		this.owner.running = false;
	}
}
