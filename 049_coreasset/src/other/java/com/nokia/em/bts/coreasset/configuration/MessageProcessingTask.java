/*
 * Runs a worker loop for BTSConfigurationManagerImpl that takes BtsMessage objects from the
 * owner's messageQueue and hands each back to the owner for processing. It shares running,
 * enabled, messageQueue, queueLock and logger with the owner. The loop waits on queueLock whenever
 * the queue is empty or processing is disabled. Producers must therefore notify queueLock after
 * queuing a message or enabling processing.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class MessageProcessingTask extends AsyncTask {
     MessageProcessingTask(BTSConfigurationManagerImpl c) {
        owner = c;
    }
    
    /**
     * Returns true once running is false or a type -1 message is taken. running is only rechecked
     * after a wait returns, so clearing it needs a notify on queueLock as well.
     */
    protected Object doTask() {
         while (owner.running) {
             try {
                if (owner.enabled) {
                    BtsMessage btsmsgappslreqdata = (BtsMessage) owner.messageQueue.
                                                    poll();
                    if (btsmsgappslreqdata != null) {
                        // a message of type -1 ends the processing loop
                        if (btsmsgappslreqdata.getType() == -1) {
                            break;
                        }
                        BTSConfigurationManagerImpl.access$300(
                        owner, btsmsgappslreqdata);
                    } else {
                        synchronized (owner.queueLock) {
                            owner.queueLock.wait();
                        }
                    }
                } else {
                    // Messages are only polled while enabled, so a type -1 message cannot stop a
                    // disabled loop.
                    synchronized (owner.queueLock) {
                        owner.queueLock.wait();
                    }
                }
            } catch (Exception exception) {
                // Failures, including an interrupted wait, are logged and the loop goes on, so
                // interrupting the thread alone does not end it.
                owner.logger.error(exception);
            }
        }
        return true;
    }
    
    final BTSConfigurationManagerImpl owner;
}
