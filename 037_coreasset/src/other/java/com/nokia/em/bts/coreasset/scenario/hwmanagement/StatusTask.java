package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/*
 * This inner class used to start a thread task for the status scenario
 * 
 */
class StatusTask extends BackgroundTask {

	final HwStatusScenario2 outer;
	
	StatusTask(HwStatusScenario2 outer)
	{
		this.outer = outer;
	}
	
	protected Object perform() {
		
		return outer.execute();
	}
	
	@Override
	protected void cleanup(){
		
		outer.running = false;
	}
	

}
