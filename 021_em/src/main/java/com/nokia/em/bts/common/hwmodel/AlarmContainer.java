package com.nokia.em.bts.common.hwmodel;

import java.util.List;

/**
 * Interface for alarm containing HW models.
 */
public interface AlarmContainer
{
    /**
     * Adds an alarm to this model.
     *
     * @param alarm   The Alarm.
     */
    public void addAlarm(final AlarmModel alarm);

    /**
     * Removes the alarm from the model
     *
     * @param alarm Alarm to be removed
     */
    public void removeAlarm(final AlarmModel alarm);

    /**
     * Returns the list of alarms.
     *
     * @return List of modelized alarms.
     */
    public List<AlarmModel> getAlarms();


    /**
     * Returns the alarm with the given alarm id.
     *
     * @param alarmId The alarm id.
     * @return The found Alarm or <tt>null</tt> otherwise.
     */
    public AlarmModel getAlarm(final String alarmId);

    /**
     * Returns <tt>true</tt> if this model contains alarm with the specified alarm identifier.
     *
     * @param alarmId The alarm identifier.
     * @return <tt>true</tt> if alarm with given alarm identifier is found, <tt>false</tt> otherwise.
     */
    public boolean hasAlarm(String alarmId);
}
