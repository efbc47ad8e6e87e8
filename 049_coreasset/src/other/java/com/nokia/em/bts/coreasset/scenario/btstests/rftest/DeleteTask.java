/*
 * Background task for an RfTestRunner: the background step returns the runner's runTest result,
 * and the finish step deletes the runner's scenario and marks the runner as no longer active.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class DeleteTask extends BackgroundTask {

    final RfTestRunner outer$0;

    DeleteTask(RfTestRunner outer) {
        super();
        this.outer$0 = outer;
    }

    protected Object runInBackground() {
        return this.outer$0.runTest();
    }

    @Override
    protected void onFinished() {
        this.outer$0.scenarioService.deleteScenario(this.outer$0.scenario);
        this.outer$0.scenarioActive = false;
    }

}
