/*
 * Runs QueryScenario.runDetail in the background and returns its result as the task result.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class QueryDetailWorker extends AsyncTask {

    final QueryScenario outer;

    QueryDetailWorker(QueryScenario queryDetail) {
        outer = queryDetail;
    }
    
    protected Object runScenario() {
        return outer.runDetail();
    }
}
