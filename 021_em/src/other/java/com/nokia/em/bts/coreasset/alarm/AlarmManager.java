/*
 * Declares the contract for an alarm component: integer constant groups, a request for active
 * alarms with or without an AlarmControlListener, registration of AlarmNotifListener objects, and
 * retrieval of alarms and diagnostic reports.
 */
package com.nokia.em.bts.coreasset.alarm;

import java.util.Vector;

public interface AlarmManager {

    /**
     * The constant groups use disjoint values (1–3, 7–9, 16–19, 22–26), so no two constants in
     * this interface share a code.
     */
    public static final int CANCEL           = 1;
    public static final int SET              = 2;
    public static final int TRANSIENT        = 3;

    public static final int BS               = 7;
    public static final int CELL             = 8;
    public static final int CHANNEL          = 9;
    public static final int A1               = 16;
    public static final int A2               = 17;
    public static final int A3               = 18;

    public static final int NOTICE = 19;

    public static final int COMMUNICATION_FAILURE     = 22;
    public static final int QUALITY_OF_SERVICE        = 23;
    public static final int PROCESSING_FAILURE        = 24;
    public static final int EQUIPMENT_FAILURE         = 25;
    public static final int ENVIRONMENT_FAILURE       = 26;

    public void requestActiveAlarms(AlarmControlListener alarmControlListener);
    public void requestActiveAlarms();

    public void addAlarmListener(AlarmNotifListener al);
    public void removeAlarmListener(AlarmNotifListener al);

    /**
     * The raw Vector fixes no element type, so callers must cast each element.
     */
    public Vector getAlarms();

    /**
     * The interface puts no range on the unit index.
     */
    public Vector getDiagnosticReport(int intUnitIndex);

    /**
     * Clears the session alarm history.
     */
    public void clearSessionAlarmHistory();

}
