/*
 * Runs a RetryingBackhaulScenario's execute as a background task, then deletes its BTS scenario
 * from the shared connection.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RetryScenarioTask extends BackgroundTask {
	final RetryingBackhaulScenario scenario;

	RetryScenarioTask(RetryingBackhaulScenario backhaulScenario) {
		scenario = backhaulScenario;
	}

	@Override
	protected Object doInBackground() {
		scenario.execute();
		return true;
	}

	@Override
	protected void cleanup() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		// Resetting running lets start launch the scenario again instead of throwing
		// IllegalStateException.
		scenario.running = false;
	}
}
