package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Runs {@link SoftwareDeleteTask#execute()} in the background and releases the
 * scenario once the work has finished.
 */
class SoftwareDeleteTask$0 extends AsyncTask {
    final SoftwareDeleteTask outer;

    SoftwareDeleteTask$0(SoftwareDeleteTask outer) {
        this.outer = outer;
    }

    protected Object work() {
        return outer.execute();
    }

    @Override
    protected void finish() {
        outer.fileTransfer.deleteScenario(outer.scenarioId);
        outer.running = false;
    }
}
