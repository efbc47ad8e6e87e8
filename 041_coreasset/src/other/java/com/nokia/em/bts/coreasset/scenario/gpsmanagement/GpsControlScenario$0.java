/*
 * Runs GpsControlScenario work on an AsyncTask by delegating to the outer runTask. rollback
 * deletes the scenario whose id the outer object keeps in scenarioId, then clears its running
 * flag.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class GpsControlScenario$0 extends AsyncTask {

    final GpsControlScenario outer;

    GpsControlScenario$0(GpsControlScenario scenario) {
        super();
        outer = scenario;
    }

    protected Object runTask() {

        return outer.runTask();
    }

    @Override
    protected void rollback() {

        outer.connection.deleteScenario(outer.scenarioId);
        outer.running = false;
    }
}
