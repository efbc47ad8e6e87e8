/*
 * Runs RetryConfigScenario.execute on a background thread, then deletes the scenario it used and
 * clears started.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario main body is executed in background thread.
 * 
 */
class RetryScenarioTask extends BackgroundTask {

	final RetryConfigScenario owner;

	RetryScenarioTask(RetryConfigScenario retryConfigScenario) {
		owner = retryConfigScenario;
	}
	
	protected Object runTask() {
		owner.execute();
		return true;
	}

	@Override
	protected void finished() {
		// Clearing started here is what lets start2 be called again without an
		// IllegalStateException.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
		
	}

}
