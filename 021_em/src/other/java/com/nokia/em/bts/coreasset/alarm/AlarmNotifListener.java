/*
 * Callback for each alarm the alarm manager receives or replays from a snapshot.
 */
package com.nokia.em.bts.coreasset.alarm;

import java.util.EventListener;

public interface AlarmNotifListener extends EventListener{
    
    public abstract void alarmNotifReceived(Alarm alarm);
}
