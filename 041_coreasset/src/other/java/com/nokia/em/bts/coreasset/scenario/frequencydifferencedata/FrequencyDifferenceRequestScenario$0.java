/*
 * Runs a FrequencyDifferenceRequestScenario on an AsyncTask. runTask first creates a scenario on
 * the outer connection, keeps its id in scenarioId and passes that id to the outer runTask.
 * rollback deletes the same scenario and clears the outer running flag.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class FrequencyDifferenceRequestScenario$0 extends AsyncTask {

    int scenarioId = -1;

    final FrequencyDifferenceRequestScenario outer;

    FrequencyDifferenceRequestScenario$0(FrequencyDifferenceRequestScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object runTask() {

        scenarioId = outer.connection.createScenario();
        return outer.runTask(scenarioId);
    }

    @Override
    protected void rollback() {

        outer.connection.deleteScenario(scenarioId);
        outer.running = false;
    }
}
