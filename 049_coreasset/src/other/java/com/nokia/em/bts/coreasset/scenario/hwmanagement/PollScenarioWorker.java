/*
 * Runs PollScenario.runScenario in the background; its onFinish only clears running and deletes no
 * connection scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class PollScenarioWorker extends AsyncTask {

    final PollScenario outer;

    PollScenarioWorker(PollScenario pollScenario) {
        outer = pollScenario;
    }
    
    protected Object runScenario() {
        return outer.runScenario();
    }
    
    @Override
    protected void onFinish() {
        outer.running = false;    
    }
}
