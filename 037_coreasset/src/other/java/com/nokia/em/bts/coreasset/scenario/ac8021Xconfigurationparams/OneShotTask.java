/*
 * Adapts OneShotScenario to BackgroundTask: the create step runs execute, and the delete step
 * removes the scenario id and resets running.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class OneShotTask extends BackgroundTask {
	final OneShotScenario owner;

	OneShotTask(final OneShotScenario owner) {
		this.owner = owner;
	}

	protected Object runCreate() {
		this.owner.execute();
		return true;
	}

	@Override
	protected void runDelete() {
		this.owner.connection.deleteScenario(this.owner.scenarioId);
		this.owner.running = false;
	}
}
