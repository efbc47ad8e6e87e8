/*
 * Background task started at the end of initialize; it loads the active scenario only when
 * MasterSystem is active, and it always returns true.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.rp.master.MasterSystem;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioLoadJob extends BackgroundTask {

    final AutoConnectManager manager;

    ScenarioLoadJob(AutoConnectManager manager) {
        this.manager = manager;
    }

    protected Object doInBackground() {
        if (MasterSystem.isActive()) {
            manager.loadActiveScenario();
        }
        return true;
    }

}
