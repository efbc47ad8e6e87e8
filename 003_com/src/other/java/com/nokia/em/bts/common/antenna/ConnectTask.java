/*
 * Runs the connect step in the background: it marks the process as running, asks the controller to
 * connect, restarts the timer with its current delay and blocks until a callback or the timeout.
 * Only status 7 from setConnected counts as success. In that case it advances the progress page by
 * one minute, enables OK and returns TRUE, and finished then tells the progress page to start. Any
 * other outcome, including a timeout that leaves status 1, shows the start state, disables OK and
 * returns FALSE.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Connect process task.
 */
class ConnectTask extends BackgroundTask {
    
    final AntennaTiltProcess outer;

    ConnectTask(final AntennaTiltProcess outer) {
        this.outer = outer;
    }
    
    private final static String ERROR_LOG_MESSAGE;
    
    protected Object construct() {
        outer.status = AntennaTiltProcess.STATE_1;
        outer.callbackReceived = false;
        outer.controller.connect();
        // The timer is restarted after connect() returns, so the wait is measured from that point.
        outer.timer.restart();
        outer.waitForCallback();

        switch (outer.status) {
            // status set by the connected callback
            case 7:
                outer.progressPage.showIdle();
                outer.progressPage.advance(60000);
                outer.okEnabled = true;
                return Boolean.TRUE;
            default:
                outer.progressPage.showStart();
                outer.okEnabled = false;
                return Boolean.FALSE;
        }
    }
    
    protected void finished() {
        try {
            if ( get().equals(Boolean.TRUE) ) {
                outer.progressPage.notifyStart();
            }
        }
        catch (Exception e) {
            // A failure to get the result is only traced, and the progress page is then not told
            // to start.
            outer.logger.trace(ERROR_LOG_MESSAGE);
        }
    }
    
    static {
        final char[] chars = "".toCharArray();
        int pos = 0;
        
        do {
            chars[pos] = (char)(chars[pos] ^ (pos % 5 == 0 ?
                                                  116 :
                                                (pos % 5 == 1 ?
                                                     125 :
                                                   (pos % 5 == 2 ?
                                                        75 :
                                                      (pos % 5 == 3 ?
                                                           23 : 20)))));
            ++pos;
        } while (pos < chars.length);
        
        ERROR_LOG_MESSAGE = new String(chars).intern();
    }
}
