/*
 * Runs runSequence of a ResetTestScenario in the background; done then deletes the latest scenario
 * and clears the active and running flags so start works again.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask{
	
	final ResetTestScenario scenario;
	
	ScenarioTask(ResetTestScenario scenario){
		super();
		this.scenario = scenario;
	}

	protected Object doInBackground() {
		return scenario.runSequence();
	}
	
	@Override
	protected void done(){
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.setActive(false);
		scenario.setRunning(false);
	}
	
}
