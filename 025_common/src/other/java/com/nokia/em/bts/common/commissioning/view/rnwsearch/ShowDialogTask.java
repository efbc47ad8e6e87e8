/*
 * Shows the controller's search dialog when run; RnwSearchController.showDialog queues it on the
 * Swing event thread.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

class ShowDialogTask implements Runnable {

    final RnwSearchController controller;

    ShowDialogTask(RnwSearchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The dialog field is read only when the task runs, so it must be set by then.
        controller.dialog.setVisible(true);
    }
}
