/*
 * Scheduled by scheduleTimeout to fire after SCF_TIMEOUT_SECONDS on the scheduler thread; run
 * passes control to resumeOnEdt, which moves the work to the Swing thread.
 */
package com.nokia.em.bts.common.commissioning.core;

class SendTimeoutTask implements Runnable {
    final BTSSMSCFSender owner;

    SendTimeoutTask(BTSSMSCFSender owner) {
        this.owner = owner;
    }

    // on timeout
    @Override
    public void run() {
        owner.resumeOnEdt();
    }

}
