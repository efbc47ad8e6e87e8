/*
 * Runs TrsScenario.doScenario as ScenarioThread background work, and onFinished deletes its
 * scenario id and clears running, which doScenario itself never resets.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class TrsWorker extends ScenarioThread {
	final TrsScenario outer;

	TrsWorker(TrsScenario trsScenario) {
		outer =  trsScenario;
	}

	protected Object doInBackground() {
		return outer.doScenario();
	}

	@Override
	protected void onFinished() {
	    outer.connection.deleteScenario(outer.scenarioId);
		outer.running = false;
	}
}
