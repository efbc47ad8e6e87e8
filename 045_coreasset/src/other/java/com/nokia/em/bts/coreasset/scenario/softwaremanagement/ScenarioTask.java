/*
 * Wraps a SoftwareManagementScenario so its runScenario work can run as a BackgroundTask; cleanup
 * deletes the scenario by its id and clears started, so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask
{
	final SoftwareManagementScenario scenario;

	ScenarioTask (SoftwareManagementScenario s)
	{
		this.scenario = s;
	}

	protected Object runScenario ()
	{
		return scenario.runScenario();
	}

	@Override
	protected void cleanup ()
	{
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
