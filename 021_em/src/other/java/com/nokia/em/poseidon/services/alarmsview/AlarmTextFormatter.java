package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * Simple formatter class for Alarm Entry Attributes
 * 
 */
public class AlarmTextFormatter {

    /**
     * The bundle is resolved once at class load and shared by every caller; setResourceBundle
     * replaces it for all later formatting.
     */
    private static   ResourceBundle myResourceBundle = I18n.getI18n().getBundle(AlarmTextFormatter.class);

    /**
     * Sets resource bundle. 
     * 
     * @param bundle
     */
    public static void setResourceBundle(ResourceBundle bundle) {
        myResourceBundle = bundle;
    }

    /**
     * Formats the state of the alarm to String
     * 
     * @param alarm The alarm 
     * @return The textual representation of the alarm's state
     */
    static public String formatAlarmState(PAlarmEntry alarm) {
        String alarmState = null;

        // Transient is checked first, so a transient alarm reads as transient even when it is also
        // active.
        if (alarm.isAlarmTransient()) {
            alarmState = myResourceBundle.getString("PAlarmView.Transient_Text");
        } else if (alarm.isActive()) {
            alarmState = myResourceBundle.getString("Common.Active_Text");
        } else {
            alarmState = myResourceBundle.getString("PDefaultAlarmFileWriter.Cleared_Text");
        }

        return alarmState;
    }

    /**
     * Formats the time stamp of the alarm to String. 
     * If the alarm time stamp source is pc-time, then adds an extra "pcTime" to time stamp
     * 
     * @param alarm The alarm
     * @return The textual representation of the alarm's time stamp
     */
    static public String formatAlarmTimeStamp(PAlarmEntry alarm) {
        String timeStamp = PAlarmUtils.getTimeStamp(alarm.getTime());
        // An empty time stamp gets neither a time zone nor the pc-time suffix, so a missing time
        // stays an empty string.
        if (!timeStamp.equals("")) {
            timeStamp += PAlarmUtils.getTimezoneText(alarm.getTime().
                    getTimeZone());
            // Timing source 1 marks a time taken from the PC clock; any other value gets no
            // suffix.
            if (alarm.getTimingSource() == 1) { //pc time
                timeStamp += (" " + myResourceBundle
                        .getString("PAlarmView.TimeStamp_PcTime_Text"));
            }
        }
        return timeStamp;
    }

    /**
     * Formats the clear time stamp of the alarm to String. 
     * If the alarm time stamp source is pc-time, then adds an extra "pcTime" to time stamp
     * 
     * @param alarm The alarm
     * @return The textual representation of the alarm's clear time stamp
     */
    static public String formatAlarmClearTime(PAlarmEntry alarm) {
        String timeStamp = PAlarmUtils.getTimeStamp(alarm.getClearTime());
        if (!timeStamp.equals("")) {
            timeStamp += PAlarmUtils.getTimezoneText(alarm.getClearTime().
                    getTimeZone());
            // Checks the clear timing source, not the raise one, so the suffix follows where the
            // clear time came from.
            if (alarm.getClearTimingSource() == 1) { //pc time
                timeStamp += (" " + myResourceBundle
                        .getString("PAlarmView.TimeStamp_PcTime_Text"));
            }
        }
        return timeStamp;
    }

    /**
     * Formats the filtering criteria settings
     * @param criteria The filtering criteria
     * @return The string representation of the filtering criteria
     */
    static public String formatFilteringCriterias(
            PFilteringCriteria criteria) {
        // Lists only the severities that are shown, not filtered out, each followed by "/". With
        // critical and major shown the result is "Critical/Major/", trailing slash included. If
        // everything is filtered, the result is empty.
        StringBuilder criteriaString = new StringBuilder();
        if (!criteria.isCriticalAlarmsFiltered()) {
            criteriaString.append(myResourceBundle
                    .getString("Common.CriticalError_Text") + "/");
        }
        if (!criteria.isMajorAlarmsFiltered()) {
            criteriaString.append(myResourceBundle
                    .getString("Common.MajorError_Text") + "/");
        }
        if (!criteria.isMinorAlarmsFiltered()) {
            criteriaString.append(myResourceBundle
                    .getString("Common.MinorError_Text") + "/");
        }
        if (!criteria.isWarningsFiltered()) {
            criteriaString.append(myResourceBundle
                    .getString("Common.WarningError_Text") + "/");
        }
        if (!criteria.isAlarmHistoryFiltered()) {
            criteriaString.append(myResourceBundle
                    .getString("PDefaultAlarmFileWriter.History_Text") + "/");
        }

        return criteriaString.toString();
    }

}
