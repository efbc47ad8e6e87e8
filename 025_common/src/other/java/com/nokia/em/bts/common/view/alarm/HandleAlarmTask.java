package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

/**
 * Passes the given alarm to the alarm panel for handling.
 * 
 */
class HandleAlarmTask implements Runnable {

    /**  @see java.lang.Runnable#run() */
    @Override
    public void run() {
        try {
            outer.handleAlarm(alarm);
        } catch (Throwable t) {
            // This implementation logs, no matter what.
            AlarmPanel.LOG.error(
                SitemgrExceptionHandler.generateThreadDump(), t);
        }
    }

    /** Constructs a BTS send alarm task. */
    HandleAlarmTask(AlarmPanel ui,
            MasterAlarm alarm) {
        this.outer = ui;
        this.alarm = alarm;
    }

    /** Data member holding a reference to this.UI*/
    final AlarmPanel outer;
    
    /** Data member holding alarm to be handled*/
    final MasterAlarm alarm;
    
}
