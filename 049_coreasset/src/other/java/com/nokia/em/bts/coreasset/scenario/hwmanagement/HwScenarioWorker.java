/*
 * Runs HwScenario.runScenario in the background; its onFinish deletes the scenario id and clears
 * running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class HwScenarioWorker extends AsyncTask {

    final HwScenario outer;

    HwScenarioWorker(HwScenario hwScenario) {
        outer = hwScenario;
    }

    protected Object runScenario() {
        return outer.runScenario();
    }

    
     @Override
    protected void onFinish() {
        outer.connection.deleteScenario(outer.scenarioId);
        outer.running = false;    
    }
}
