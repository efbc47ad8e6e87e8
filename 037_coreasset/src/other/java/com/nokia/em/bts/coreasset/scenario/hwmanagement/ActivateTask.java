/*
 * Wraps CarrierScenario.doActivate so that CarrierScenario.start can run activation in the
 * background and return at once.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ActivateTask extends BackgroundTask {
	
	final CarrierScenario outer;
	
	ActivateTask(CarrierScenario outer)
	{
		this.outer = outer;
	}
	
	protected Object perform() {
		return outer.doActivate();
	}

}
