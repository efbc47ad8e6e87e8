/*
 * Drains queued dialogs at most once per scheduling: it acts only when the view is current and no
 * drain is pending.
 */
package com.nokia.em.bts.common.pm;

class RefreshViewTask implements Runnable {

    final PMMainController controller;

    @Override
    public void run() {
        if (controller.isViewShown() && !controller.displayScheduled) {
            // The flag is set before draining, so other queued checks skip until the flag is
            // cleared again.
            controller.displayScheduled = true;
            controller.processPendingDialogs();
        }
    }

    RefreshViewTask(PMMainController controller) {
        this.controller = controller;
    }
}
