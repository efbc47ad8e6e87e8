/*
 * BackgroundTask whose background step calls the owning SfpDataMonitor's startMonitoring and then
 * returns true as its result.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class StartTask extends BackgroundTask {

    final SfpDataMonitor outer$0;

    StartTask(SfpDataMonitor outer) {
        super();
        this.outer$0 = outer;
    }

    protected Object runInBackground() {
        this.outer$0.startMonitoring();
        return true;
    }

}
