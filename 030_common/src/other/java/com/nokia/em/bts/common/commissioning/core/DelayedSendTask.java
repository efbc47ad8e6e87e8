package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Waits before restarting the SCF sending after a failed file transfer.
 */
class DelayedSendTask extends BackgroundTask {

    final BTSSMSCFSender sender;

    /**
     * Creates a new instance of DelayedSendTask.
     * @param sender
     */
    DelayedSendTask(BTSSMSCFSender sender) {
        this.sender = sender;
    }

    protected Object runTask() throws Exception {
        synchronized(sender.lock) {
            sender.lock.wait(30000L);
            sender.startSending();
            sender.lock.notifyAll();
        }
        return null;
    }
}
