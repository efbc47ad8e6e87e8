/*
 * Adapts a ConfigurationScenario to BackgroundTask: execute runs the whole BTS exchange and
 * returns its result, which is always false.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConfigurationTask extends BackgroundTask {
	ConfigurationTask(final ConfigurationScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}

	final ConfigurationScenario scenario;
}
