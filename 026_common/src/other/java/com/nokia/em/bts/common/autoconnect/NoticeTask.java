/*
 * Runnable that onParametersChanged queues with invokeLater to show the controller view's notice
 * on the Swing event thread.
 */
package com.nokia.em.bts.common.autoconnect;

class NoticeTask implements Runnable {

    private final AutoconnectController controller;

    NoticeTask(AutoconnectController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.view.showNotice();
    }
}
