/*
 * Adapts HwManagementScenario to BackgroundTask: execute delegates to the scenario's execute and
 * returns its boxed Boolean result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioTask extends BackgroundTask {
	
	final HwManagementScenario scenario;

	ScenarioTask(HwManagementScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}
}
