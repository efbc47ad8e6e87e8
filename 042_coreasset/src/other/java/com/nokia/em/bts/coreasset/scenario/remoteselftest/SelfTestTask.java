/*
 * Forwards execute and cleanup to the owning RemoteSelfTest, so all scenario state stays there;
 * start creates one per run.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class SelfTestTask extends BackgroundTask {

    final RemoteSelfTest owner;

    SelfTestTask(RemoteSelfTest owner) {
        this.owner = owner;
    }

    protected Object execute() {
        return owner.execute();
    }

    @Override
    protected void cleanup() {
        owner.cleanup();
    }    

}
