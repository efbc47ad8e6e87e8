package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Class used to run the scenario instance in a separate thread.
 */
class HwRunner extends BackgroundTask { 
	
	// Reference to the scenario instance on which the run method will be invoked in a separate thread
	HwManagementScenario owner;
	
	HwRunner(HwManagementScenario scenario) {
		this.owner = scenario;
	}

	@Override
	protected Object call() {
		return owner.runScenario();
	}
}
