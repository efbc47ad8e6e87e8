/*
 * Runnable passed to SwingUtilities.invokeLater so that the owning controller's closeBalloon runs
 * on the event dispatch thread.
 */
package com.nokia.em.bts.common.pm;

class DialogCloser implements Runnable {

    final com.nokia.em.bts.common.pm.PMMainController owner;

    DialogCloser(com.nokia.em.bts.common.pm.PMMainController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.closeBalloon();
    }
}
