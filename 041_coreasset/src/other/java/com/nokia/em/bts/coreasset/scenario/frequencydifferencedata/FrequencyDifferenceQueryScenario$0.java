/*
 * Adapts FrequencyDifferenceQueryScenario to AsyncTask. Running the task delegates to the outer
 * runTask; rollback asks the outer connection to delete scenarioId, which starts at -1, and then
 * clears the outer running flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class FrequencyDifferenceQueryScenario$0 extends AsyncTask {

    int scenarioId = -1;

    final FrequencyDifferenceQueryScenario outer;

    FrequencyDifferenceQueryScenario$0(FrequencyDifferenceQueryScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object runTask() {

        return outer.runTask();
    }

    @Override
    protected void rollback() {

        outer.connection.deleteScenario(scenarioId);
        outer.running = false;
    }
}
