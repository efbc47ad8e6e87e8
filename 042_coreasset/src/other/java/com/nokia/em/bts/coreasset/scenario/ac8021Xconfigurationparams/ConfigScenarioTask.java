/*
 * Runs ConfigScenario.runScenario on a background thread and, once the task finishes, releases the
 * BTS scenario it used.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Scenario main body is executed in background thread.
 * 
 */
class ConfigScenarioTask extends BackgroundTask {

	final ConfigScenario owner;

	ConfigScenarioTask(ConfigScenario configScenario) {
		owner = configScenario;
	}

	protected Object runTask() {
		owner.runScenario();
		return true;
	}

	@Override
	protected void finished() {
		// started is cleared only after the scenario is deleted; clearing it is what allows start2
		// to be called again.
		owner.connection.deleteScenario(owner.scenarioId);
		owner.started = false;
		
	}

}
