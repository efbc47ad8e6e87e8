package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Raises the given alarm in the alarm table.
 * 
 */
class RaiseAlarmTask implements Runnable {

    /**  @see java.lang.Runnable#run() */
    @Override
    public void run() {
        outer.alarmTable.raiseAlarm(alarm);
    }

    /** Constructs and BTS raise alarm task. */
    RaiseAlarmTask(AlarmPanel ui,
            Alarm alarm) {
        this.outer = ui;
        this.alarm = alarm;
    }

    /** Data member holding a reference to this.UI*/
    final AlarmPanel outer;
    
    /** Data member holding alarm to be raised*/
    final Alarm alarm;
    
}
