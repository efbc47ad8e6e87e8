/*
 * Runs HwManagementScenario work on an AsyncTask by delegating to the outer runTask. rollback only
 * clears the outer running flag and deletes no scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class HwManagementScenario$0 extends AsyncTask {

    final HwManagementScenario outer;

    HwManagementScenario$0(HwManagementScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object runTask() {

        return outer.runTask();
    }

    @Override
    protected void rollback() {

        outer.running = false;
    }
}
