package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Removes the given alarm from the alarm table.
 * 
 */
class RemoveAlarmTask implements Runnable {

    /**  @see java.lang.Runnable#run() */
    @Override
    public void run() {
        outer.alarmTable.removeAlarm(alarm);
    }

    /** Constructs a BTS remove alarm task. */
    RemoveAlarmTask(AlarmPanel ui, Alarm alarm) {
        this.outer = ui;
        this.alarm = alarm;
    }

    /** Data member holding a reference to this.UI*/
    final AlarmPanel outer;
    
    /** Data member holding alarm to be removed*/
    final Alarm alarm;
    
}
