package com.nokia.em.bts.common.commissioning.core;

/**
 * 
 * Runs the timeout handling on the EDT
 *
 */
class SendOnEdtTask implements Runnable {

    final BTSSMSCFSender owner;

    SendOnEdtTask(BTSSMSCFSender ownerIn) {
	owner = ownerIn;
    }

    public void run() {
	owner.handleTimeout();
    }
}
