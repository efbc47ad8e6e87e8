/*
 * Completes the fetch progress and then refreshes the view data; handleFinishStatus posts it to
 * the event thread.
 */
package com.nokia.em.bts.common.pm;

class ProgressFinishTask implements Runnable {

    final PMMainController controller;

    @Override
    public void run() {
        controller.progressState.complete();
        controller.refreshViewData();
    }

    ProgressFinishTask(PMMainController controller) {
        this.controller = controller;
    }
}
