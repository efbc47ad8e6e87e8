/*
 * Background task that runs a RemoteSelfTest2's runTest as its computation and, in cleanUp,
 * deletes that test's scenario and clears its running flag so start may be called again.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class RemoteSelfTestWorker extends BackgroundTask {

    RemoteSelfTest2 outer;
    RemoteSelfTestWorker(RemoteSelfTest2 outer) {
        this.outer = outer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#compute()
     */
    protected Object compute() {
        return outer.runTest();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.rp.master.tool.BackgroundTask#cleanUp()
     */
    @Override
    protected void cleanUp() {
        outer.connection.deleteScenario(outer.getScenarioId());
        outer.running = false;
    }

}
