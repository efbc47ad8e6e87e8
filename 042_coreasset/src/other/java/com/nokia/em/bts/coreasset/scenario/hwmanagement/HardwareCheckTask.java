/*
 * Adapts a HardwareCheckScenario to BackgroundTask: execute runs the whole BTS exchange and
 * returns its boolean result, always false, boxed as an Object.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class HardwareCheckTask extends BackgroundTask {

	HardwareCheckTask(final HardwareCheckScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}

	final HardwareCheckScenario scenario;
}
