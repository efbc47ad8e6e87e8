/*
 * Retries an SCF send on its own thread: waits up to 30 seconds on the sender's lock, calls
 * startSending, then wakes other waiters.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.rp.master.tool.LoopThread;

class SendThread extends LoopThread {

    final BTSSMSCFSender owner;

    SendThread(BTSSMSCFSender ownerIn) {
	owner = ownerIn;
    }

    @Override
    protected Object execute() throws Exception {
	    synchronized(owner.lock) {
		    owner.lock.wait(30000L);
		    owner.startSending();
		    owner.lock.notifyAll();
	    }
	    return null;
    }
}
