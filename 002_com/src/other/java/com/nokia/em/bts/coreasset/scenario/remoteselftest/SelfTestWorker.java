package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;

/**
 * Keeps track of a threaded part of Self test scenario.
 */
class SelfTestWorker extends ScenarioThread {
    final RemoteSelfTest owner;

    /**
     * Constructor.
     */
    SelfTestWorker(final RemoteSelfTest owner) {
        super();

        this.owner = owner;
    }

    @Override
    protected Object execute() {
        return owner.execute();
    }

    @Override
    protected void cleanup() {
        owner.connection.deleteScenario(owner.getScenarioId());

        // always set to false so that this scenario can be started
        // at the later point
        owner.started = false;
    }
}
