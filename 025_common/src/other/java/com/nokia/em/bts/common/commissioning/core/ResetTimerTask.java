/*
 * Timer task that onScfReadFailed schedules five seconds after a failed read; when it runs, it
 * clears the manager's transferInProgress flag, letting getState start another transfer, and logs
 * a message.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
    private static final String logMessage = CommissioningManager.decode("", 63, 22, 72, 11, 61);
    final CommissioningManager outer;

    ResetTimerTask(final CommissioningManager theOuter) {
        outer = theOuter;
    }

    @Override
    public void run() {
        outer.transferInProgress = false;
        outer.logger.debug(logMessage);
    }
}
