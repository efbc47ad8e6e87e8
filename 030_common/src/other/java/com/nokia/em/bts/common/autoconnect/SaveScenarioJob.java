/*
 * Event-thread job queued by scheduleScenario: it registers the manager with the snapshot service,
 * then has the panel track the given scenario and apply it as the current hardware state.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;

class SaveScenarioJob implements Runnable {
    final HwManagementEvent params;
    final AutoConnectManager manager;

    SaveScenarioJob(AutoConnectManager manager, HwManagementEvent params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        AppContext.getSnapshotService().addSnapshotSaver(manager);
        manager.panel.getTracker().track(params);
        manager.panel.applyHwState(params);
    }
}
