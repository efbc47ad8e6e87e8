/*
 * Background task whose work step calls runScenario on the SimpleJobScenario passed in and returns
 * whatever that call produces.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class SimpleJobScenario$0 extends AsyncTask {

    SimpleJobScenario$0(SimpleJobScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object doWork() {
        return outer.runScenario();
    }

    final SimpleJobScenario outer;
}
