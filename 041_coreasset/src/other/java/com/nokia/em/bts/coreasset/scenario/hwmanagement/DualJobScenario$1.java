/*
 * Background task whose work step runs runScenario on the DualJobScenario passed in and hands back
 * whatever that call returns.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class DualJobScenario$1 extends AsyncTask {

    DualJobScenario$1(DualJobScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object doWork() {
        return outer.runScenario();
    }

    final DualJobScenario outer;
}
