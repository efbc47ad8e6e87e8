/*
 * Contract for components that report alarm state and severity, keep an alarm selection and paint
 * their alarm.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics;

public interface Alarmable {
    public boolean isAlarmed();
    public int getAlarmSeverity();

    public void setAlarmSelected(int state);
    public boolean isAlarmSelected();

    public void paintAlarm(Graphics g);
}
