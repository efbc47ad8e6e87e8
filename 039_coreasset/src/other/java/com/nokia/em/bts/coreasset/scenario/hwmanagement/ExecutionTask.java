/*
 * Background task that runs HwManagementScenario.execute off the caller's thread, then in
 * onComplete clears the owner's running flag so start can be called again.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Private class for implementation of the scenario
 */
class ExecutionTask extends BackgroundTask {

    private HwManagementScenario owner;

    ExecutionTask(HwManagementScenario owner) {
        super();
        this.owner = owner;
    }

    protected Object doInBackground() {
        return owner.execute();
    }

    @Override
    protected void onComplete() {
        owner.running = false;
    }
}
