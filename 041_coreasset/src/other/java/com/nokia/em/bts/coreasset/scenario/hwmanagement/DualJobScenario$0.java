/*
 * Background task whose work step calls runSecondaryScenario on the DualJobScenario it was built
 * with and returns that result as its outcome.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class DualJobScenario$0 extends AsyncTask {

    DualJobScenario$0(DualJobScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object doWork() {
        return outer.runSecondaryScenario();
    }

    final DualJobScenario outer;
}
