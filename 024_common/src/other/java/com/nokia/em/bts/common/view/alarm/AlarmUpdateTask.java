/*
 * Runnable that applies one MasterAlarm update through controller.updateAlarm when it runs.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

class AlarmUpdateTask implements Runnable {
        
    final AlarmController controller;
    final MasterAlarm alarm;
    
    AlarmUpdateTask(AlarmController controller, MasterAlarm alarm) {
        this.controller = controller;
        this.alarm = alarm;
    }
    
    @Override
    public void run() {
        try {
            controller.updateAlarm(alarm);
        } catch (Throwable e) {
            AlarmController.LOGGER.error(SitemgrExceptionHandler.generateThreadDump(), e);
        }
    }
    
}
