/*
 * Runs a HardwareManagementScenario's request as an AsyncTask by delegating runScenario to the
 * scenario; onFinish clears its running flag, which start checks to refuse a second run while one
 * is active.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * HardwareManagementScenarioWorker runs the request of a
 * HardwareManagementScenario as an asynchronous task.
 */
class HardwareManagementScenarioWorker extends AsyncTask {

    final HardwareManagementScenario scenario;

    /**
     * Constructor
     */
    HardwareManagementScenarioWorker(HardwareManagementScenario scenario) {

        super();
        this.scenario = scenario;
    }

    protected Object runScenario() {
        return scenario.runScenario();
    }

    @Override
    protected void onFinish() {
        scenario.running = false;
    }
}
