/*
 * Holds a command result and, when run, passes it to panel.handleResult, so the handling can be
 * scheduled apart from the thread that produced it.
 */
package com.nokia.em.bts.common.gps.view;

class ResultRunnable
implements Runnable {
    private final com.nokia.em.bts.common.gps.com_over_tcp.CommandResult result;
    private final GpsViewPanel panel;

    ResultRunnable(GpsViewPanel panel, com.nokia.em.bts.common.gps.com_over_tcp.CommandResult result) {
        this.panel = panel;
        this.result = result;
    }

    @Override
    public void run() {
        this.panel.handleResult(this.result);
    }
}
