/*
 * Runnable that lets BTSSMSCFSender re-run resumeOnEdt after posting it to the Swing event thread
 * with invokeLater.
 */
package com.nokia.em.bts.common.commissioning.core;

class EdtResumeTask implements Runnable {
    final BTSSMSCFSender owner;

    EdtResumeTask(BTSSMSCFSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resumeOnEdt();
    }

}
