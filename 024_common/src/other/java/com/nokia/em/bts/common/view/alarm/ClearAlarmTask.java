/*
 * Runnable that clears one alarm. It tells the controller's alarm service to clear it, marks it
 * inactive, then shows a notification built from the controller's title and description for that
 * alarm.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.TextFormatter;
import com.nokia.em.bts.common.factory.NotificationFactory;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

class ClearAlarmTask implements Runnable {
        
    final AlarmController controller;
    final Alarm alarm;
    
    ClearAlarmTask(AlarmController controller, Alarm alarm) {
        this.controller = controller;
        this.alarm = alarm;
    }
    
    @Override
    public void run() {
        // The alarm is cleared and deactivated before the notification is built, so the title and
        // description are produced for the inactive alarm.
        controller.alarmService.clearAlarm(alarm);
        alarm.setActive(false);
        String message = TextFormatter.formatMessage(titlePrefix, controller.getAlarmTitle(alarm));
        String description = controller.getAlarmDescription(alarm, false);
        NotificationFactory.show(message, description, true);
    }
    
    private static final String titlePrefix = "";
    
}
