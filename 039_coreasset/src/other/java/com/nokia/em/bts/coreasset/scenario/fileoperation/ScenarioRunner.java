/*
 * Background task that runs one FileOperationScenario2 exchange, passing its retryCount as receive
 * timeout and returning the result.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioRunner extends BackgroundTask {
    final FileOperationScenario2 of;

    ScenarioRunner(FileOperationScenario2 of) {
        this.of = of;
    }

    @Override
    protected Object execute() {
        return this.of.sendAndReceive(this.of.retryCount);
    }
}
