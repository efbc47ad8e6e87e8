package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that runs a HW query scenario.
 * 
 */
class HwQueryScenarioTask extends BackgroundTask {

	final HwQueryScenario scenario;
    
    /**
     * Constructor.
     * 
     * @param inScenario
     * 								The scenario object.
     */
    HwQueryScenarioTask(HwQueryScenario inScenario) {
        super();
        scenario = inScenario;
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
