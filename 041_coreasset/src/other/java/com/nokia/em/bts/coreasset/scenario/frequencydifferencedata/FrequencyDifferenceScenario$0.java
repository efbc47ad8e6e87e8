/*
 * Runs FrequencyDifferenceScenario work on an AsyncTask by calling the outer runTask with true.
 * rollback only clears the outer running flag and has no scenario to delete.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class FrequencyDifferenceScenario$0 extends AsyncTask {

    final FrequencyDifferenceScenario outer;

    FrequencyDifferenceScenario$0(FrequencyDifferenceScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object runTask() {

        return outer.runTask(true);
    }

    @Override
    protected void rollback() {
        outer.running = false;
    }
}
