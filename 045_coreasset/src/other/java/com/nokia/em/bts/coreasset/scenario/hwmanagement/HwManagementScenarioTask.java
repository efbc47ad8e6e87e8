package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that runs a HW management scenario.
 *
 */
class HwManagementScenarioTask extends BackgroundTask {

	final HwManagementScenario scenario;
    
    /**
     * Constructor.
     * 
     * @param s
     * 								The scenario object.
     */
    HwManagementScenarioTask(HwManagementScenario s) {
        super();
        scenario = s;
    }
    
    /**
     * This function is a task.
     * @return
     * 					Result.
     */
    protected Object execute() {
        return scenario.execute();
    }
    
    /**
     * Clean up.
     */
    @Override
    protected void cleanup() {
        scenario.running = false;
    }
    
}
