/*
 * Runs QueryScenario.runScenario in the background and returns its result; it overrides no
 * onFinish.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class QueryWorker extends AsyncTask {

    final QueryScenario outer;

    QueryWorker(QueryScenario queryScenario) {
        outer = queryScenario;
    }
    
    protected Object runScenario() {
        return outer.runScenario();
    }
}
