/*
 * Wraps CarrierScenario.doDeactivate so that CarrierScenario.stop can run deactivation in the
 * background and return at once.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeactivateTask extends BackgroundTask {
	
	final CarrierScenario outer;
	
	
	DeactivateTask(CarrierScenario outer)
	{
		this.outer = outer;
	}
	
	protected Object perform() {
		
		return outer.doDeactivate();
	}
	
}
