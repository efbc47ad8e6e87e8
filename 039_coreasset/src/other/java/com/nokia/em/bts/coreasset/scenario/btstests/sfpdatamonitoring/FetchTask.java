package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * FetchTask collects scenario results in a background thread. When result has
 * been collected, then task ends.
 */
class FetchTask extends BackgroundTask {
    
    /**
     * Scenario that is managed by this task.
     */
    final SfpDataMonitor owner;
    
    FetchTask(final SfpDataMonitor owner) {
        this.owner = owner;
    }

    /**
     * Fetch results from BTS.
     */
    @Override protected Object construct() {
        owner.handleStopResponse();
        return Boolean.TRUE;
    }

}
