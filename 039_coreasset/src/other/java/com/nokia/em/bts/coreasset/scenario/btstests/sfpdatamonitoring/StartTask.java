package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * StartTask starts the scenario in a background thread.
 */
class StartTask extends BackgroundTask {
    
    /**
     * Scenario that is managed by this task.
     */
    final SfpDataMonitor owner;

    
    StartTask(final SfpDataMonitor owner) {
        this.owner = owner;
    }

    /**
     * Starts the scenario.
     */
    @Override protected Object construct() {
        owner.startScenario();
        return Boolean.TRUE;
    }

}
