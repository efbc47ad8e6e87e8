/*
 * Runs clearBalloonOnEdt on the event thread, where it closes the balloon directly.
 */
package com.nokia.em.bts.common.pm;

class RefreshBalloonTask implements Runnable {

    final PMMainController controller;

    @Override
    public void run() {
        controller.clearBalloonOnEdt();
    }

    RefreshBalloonTask(PMMainController controller) {
        this.controller = controller;
    }
}
