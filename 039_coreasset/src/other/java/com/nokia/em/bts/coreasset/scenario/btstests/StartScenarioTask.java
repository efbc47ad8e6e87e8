/*
 * Runs the owning scenario in the background and returns its result; when finished, deletes that
 * scenario from the connection and clears the started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class StartScenarioTask extends BackgroundTask {
    final BtsTestScenario2 outer;

	StartScenarioTask(BtsTestScenario2 outer) {
		super();
		this.outer = outer;
	}

	protected Object execute() {
		return outer.runScenario();
	}
	
    @Override
    protected void onFinished() {
    	outer.connection.deleteScenario(outer.scenarioId);
    	outer.started = false;
    }
}
