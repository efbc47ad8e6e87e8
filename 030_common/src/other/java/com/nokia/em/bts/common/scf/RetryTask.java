package com.nokia.em.bts.common.scf;

import java.util.TimerTask;

class RetryTask extends TimerTask {
    final SCFReceiver receiver;

    /**
     * Creates a {@code RetryTask}.
     *
     * @param scfReceiver the service which requesting the SCF
     */
    RetryTask(SCFReceiver scfReceiver) {
        this.receiver = scfReceiver;
    }

    @Override
    public void run() {
        receiver.startSCFTransfer();
        receiver.retryPending = false;
    }
}
