package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Async task to run the scenario in background.
 *
 */
class ManagementTask extends AsyncTask {

    final HwManager owner;

    ManagementTask(HwManager owner) {
        super();
        this.owner = owner;
    }

    protected Object execute() {
        return owner.execute();
    }

    @Override
    protected void onFinish() {

        // clear the running flag
        owner.running = false;
    }
}
