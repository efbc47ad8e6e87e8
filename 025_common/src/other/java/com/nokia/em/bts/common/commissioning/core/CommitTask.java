/*
 * Background task that commits the outer controller's commitData to its target and returns
 * Boolean.TRUE once commit returns normally.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class CommitTask extends BackgroundTask {
    final CommissioningBase outer;
    
    CommitTask(final CommissioningBase outer) {
        super();
        this.outer = outer;
    }
    
    public final Object compute() {
        this.outer.getState();
        ((CommissioningTarget)this.outer.target).commit(this.outer.commitData);
        return Boolean.TRUE;
    }
}
