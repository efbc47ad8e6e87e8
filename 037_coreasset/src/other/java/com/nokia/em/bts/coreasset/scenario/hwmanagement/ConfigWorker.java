/*
 * Background task that runs a HwConfigScenario's execute method off the caller's thread and
 * returns its result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConfigWorker extends BackgroundTask {
	
	private final HwConfigScenario outer;

	ConfigWorker(HwConfigScenario scenario)
	{
		super();
		outer = scenario;
	}
	
	@Override
	protected Object doInBackground()
	{
		return outer.execute();
	}
	
}
