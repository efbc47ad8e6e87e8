/*
 * Background task that creates a scenario, runs runScenario with its id, then in onFinished
 * deletes that id and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class RaeScenarioH {
	class ScenarioTask extends BackgroundTask {

		int scenarioId = -1;

		protected Object doInBackground() {
			scenarioId = connection.createScenario();

			return runScenario(scenarioId);

		}

		@Override
		protected void onFinished() {
			connection.deleteScenario(scenarioId);
			started = false;
		}
	};

}
