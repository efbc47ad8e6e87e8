/*
 * Background task whose doInBackground runs the given ServiceAccountScenario's runScenario and
 * hands back its result.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask
{
	final ServiceAccountScenario scenario;

	ScenarioWorker(final ServiceAccountScenario scenario)
	{
		this.scenario = scenario;
	}

	protected Object doInBackground() throws Exception
	{
		return scenario.runScenario();
	}

}
