/*
 * Runnable that onReady queues with invokeLater to update the controller's view on the Swing event
 * thread.
 */
package com.nokia.em.bts.common.autoconnect;

class ViewRefreshTask implements Runnable {

    private final AutoconnectController controller;

    ViewRefreshTask(AutoconnectController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.view.updateView();
    }
}
