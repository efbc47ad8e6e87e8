/*
 * Runs AutoconnClearScenario.doScenario as ScenarioThread background work, and onFinished clears
 * the scenario's started flag so that start accepts a new run.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

class ClearWorker extends ScenarioThread {
	final AutoconnClearScenario outer;
	
	ClearWorker(AutoconnClearScenario autoconnClearScenario) {
		outer = autoconnClearScenario;
	}

	protected Object doInBackground()  {
        return outer.doScenario();
	}

	@Override
	protected void onFinished() {
    	outer.started = false;
	}
}
