/*
 * Runnable fired by the sender's scheduler after the send timeout; it calls handleTimeout on that
 * thread.
 */
package com.nokia.em.bts.common.commissioning.core;

/**
 * 
 * Send timeout task
 *
 */
class SendTimeoutTask implements Runnable {

    final BTSSMSCFSender owner;
    
    SendTimeoutTask(BTSSMSCFSender ownerIn) {
	owner = ownerIn;
    }
    
    public void run() {
	owner.handleTimeout();
    }
}
