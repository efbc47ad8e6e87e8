package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * DeleteScenarioTask runs the status check of the scenario in background and
 * deletes the scenario when finished.
 */
class DeleteScenarioTask extends BackgroundTask {
    
    /**
     * Scenario that is managed by this task.
     */
    final RfTestScenario owner;
    
    DeleteScenarioTask(final RfTestScenario owner) {
        this.owner = owner;
    }
    
    /**
     * Runs the status check of the scenario.
     * 
     * @return Status of scenario.
     */
    @Override protected Object construct() {
        return owner.checkStatus();
    }
    
    /**
     * Deletes the scenario and marks it as not running.
     */
    @Override protected void finished() {
        owner.connection.deleteScenario(owner.scenarioId);
        owner.running = false;
    }
}
