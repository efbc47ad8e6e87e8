/*
 * construct runs the RfTestRunner's runTest and returns its result. finished then deletes the
 * runner's scenario id from its registry and clears its running flag, in that order.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class RfTestRunnerTask extends AsyncTask {
    final RfTestRunner rfTestRunner;

    RfTestRunnerTask(RfTestRunner rftestrunner) {
        this.rfTestRunner = rftestrunner;
    }

    protected Object construct() {
        return this.rfTestRunner.runTest();
    }

    @Override // com.nokia.em.bts.rp.master.tool.AsyncTask
    protected void finished() {
        this.rfTestRunner.registry.deleteScenario(this.rfTestRunner.scenarioId);
        this.rfTestRunner.running = false;
    }
}
