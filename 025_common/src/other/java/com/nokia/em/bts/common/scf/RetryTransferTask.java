/*
 * Timer task that calls startSCFTransfer on the given SCFReceiver once, then clears that
 * receiver's retryPending flag.
 */
package com.nokia.em.bts.common.scf;

import java.util.TimerTask;

class RetryTransferTask extends TimerTask {
    final SCFReceiver scfReceiver;

    RetryTransferTask(SCFReceiver receiver) {
        super();
        scfReceiver = receiver;
    }

    @Override
    public void run() {
        scfReceiver.startSCFTransfer();
        scfReceiver.retryPending = false;
    }
}
