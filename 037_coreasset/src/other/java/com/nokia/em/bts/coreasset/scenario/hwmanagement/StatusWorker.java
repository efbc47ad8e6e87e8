/*
 * Background task that runs a HwStatusScenario's execute method off the caller's thread and
 * returns its boolean result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class StatusWorker extends BackgroundTask
{
	
	private final HwStatusScenario outer;

	StatusWorker(HwStatusScenario scenario)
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
