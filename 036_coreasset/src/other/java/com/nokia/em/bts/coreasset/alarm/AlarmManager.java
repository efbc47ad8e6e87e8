package com.nokia.em.bts.coreasset.alarm;

import java.util.Vector;

/**
 * AlarmManager gives interface to Alarm data
 *
 */
public interface AlarmManager {
    
    /*************************
     * Alarm severity constants 
     *************************/
    public static final int CANCEL                     = 1;
    public static final int SET                        = 2;
    public static final int TRANSIENT                  = 3;

    /*************************
     * Alarm type constants
     *************************/
    public static final int BS                         = 7;
    public static final int CELL                       = 8;
    public static final int CHANNEL                    = 9;
    public static final int ADJ                        = 101;
    public static final int MME                        = 102;

    /*************************
     * Alarm class constants
     *************************/
    public static final int A1                         = 16;
    public static final int A2                         = 17;
    public static final int A3                         = 18;
    public static final int NOTICE                     = 19;

    /*************************
     * X.733 class constants
     *************************/
    public static final int COMMUNICATION_FAILURE      = 22;
    public static final int QUALITY_OF_SERVICE         = 23;
    public static final int PROCESSING_FAILURE         = 24;
    public static final int EQUIPMENT_FAILURE          = 25;
    public static final int ENVIRONMENT_FAILURE        = 26;

    /**
     * Adds AlarmNotifListener to Alarm Manager
     * @param alarmListener AlarmNotifListener to be added
     */
     public void addAlarmListener(AlarmNotifListener alarmListener);

    /**
     * Removes AlarmNotifListener from Alarm Manager
     * @param alarmListener AlarmNotifListener to be removed
     */
     public void removeAlarmListener(AlarmNotifListener alarmListener);


    /**
    * Returns all current active alarms from Alarm Manager
    * @return Vector of active alarms
    */
    public Vector getAlarms();

    /**
    * Returns the diagnostic report of the given type
    *
    * @param reportType  type of the report
    * @return            diagnostic report for the given type
    */
    public Vector getDiagnosticReport(int reportType);

    /**
     * Send request to Alarm Service to send response back with all active
     * alarms back to current sender
     * @param listener AlarmControlListener Notification listener for result
     */
    public void requestActiveAlarms(AlarmControlListener listener);

    /**
     * Send request to Alarm Service to send response back with all active
     * alarms back to current sender
     */
    public void requestActiveAlarms();

    /**
     *  Clears the alarms history data of current session.
     */
    public void clearSessionAlarmHistory();
}
