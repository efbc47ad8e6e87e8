/*
 * Timer task that calls cancelTransfer on its manager, so a snapshot wait ends when the timeout
 * elapses.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class CancelTransferTask extends TimerTask {

    final CommissioningManager manager;

    CancelTransferTask(final CommissioningManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        manager.cancelTransfer();
    }
}
