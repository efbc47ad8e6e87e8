package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/***************************************************************************
 *
 * Background thread that runs the self test scenario.
 * 
 */
class SelfTestRunner extends BackgroundTask {
    final SelfTestScenario scenario;
    
    
    SelfTestRunner(SelfTestScenario scenario) {
        this.scenario = scenario;
    }

    /** Runs the scenario.  
     * @return Object
     */
    protected Object executeScenario() {
        return scenario.executeScenario();
    }

    /** Ends scenario.  
     */
    @Override
    protected void onFinished() {
        scenario.connection.deleteScenario(scenario.getScenarioId());
        scenario.started = false;
    }
    
}
