package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs the scenario of a ControlScenario instance in the background.
 *
 */
class ControlScenarioWorker extends AsyncTask {

    final ControlScenario outer;

    ControlScenarioWorker(ControlScenario resetScenario) {
        this.outer = resetScenario;
    }

    protected Object runScenario() {
        return outer.runScenario();
    }
}
