/*
 * Background task that runs runScenario on the GuardedScenario it was given and, once the work
 * ends, clears that scenario's running flag so a later start is accepted.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class GuardedScenario$0 extends AsyncTask {

    GuardedScenario$0(GuardedScenario scenario) {
        super();
        this.outer = scenario;
    }

    protected Object doWork() {
        return outer.runScenario();
    }

    @Override
    protected void onFinished() {
        outer.running = false;
    }

    final GuardedScenario outer;
}
