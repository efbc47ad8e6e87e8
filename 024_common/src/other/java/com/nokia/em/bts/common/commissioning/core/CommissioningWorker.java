package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Background task that notifies its job and passes the job's payload to the data handler.
 */
class CommissioningWorker extends BackgroundTask {

    final CommissioningJob job;

    CommissioningWorker(final CommissioningJob job) {
        super();
        this.job = job;
    }

    public final Object execute() {
        job.notifyOnSend();
        ((CommissioningDataHandler) job.dataHandler).handle(job.payload);
        return true;
    }
}
