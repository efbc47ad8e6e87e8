/*
 * Declares the contract for a component that keeps the current alarms. Listeners register and
 * unregister, alarm events arrive through onAlarmEvent, the alarms can be read in full or filtered
 * by type, and they can be cleared or refreshed. The interface also repeats the numeric alarm
 * codes from Alarm and fixes a default message context.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.Message;

public interface AlarmHandler {

    public static final int ALARM_CODE_1 = 1;

    public static final int ALARM_CODE_2 = 2;

    public static final int ALARM_CODE_3 = 3;

    /**
     * Same value as Alarm.ALARM_CODE_7 but under a different name, so the two names have to be
     * kept in step by hand.
     */
    public static final int DEFAULT_ALARM_CODE_7 = 7;

    public static final int ALARM_CODE_134 = 134;

    public static final int ALARM_CODE_8 = 8;

    public static final int ALARM_CODE_9 = 9;

    public static final int ALARM_CODE_101 = 101;

    public static final int ALARM_CODE_1011 = 1011;

    public static final int ALARM_CODE_1012 = 1012;

    public static final int ALARM_CODE_1013 = 1013;

    public static final int ALARM_CODE_102 = 102;

    public static final int ALARM_CODE_1021 = 1021;

    public static final int ALARM_CODE_111 = 111;

    public static final int ALARM_CODE_112 = 112;

    public static final int ALARM_CODE_133 = 133;

    public static final int ALARM_CODE_16 = 16;

    public static final int ALARM_CODE_17 = 17;

    public static final int ALARM_CODE_18 = 18;

    public static final int ALARM_CODE_19 = 19;

    public static final int ALARM_CODE_22 = 22;

    public static final int ALARM_CODE_23 = 23;

    public static final int ALARM_CODE_24 = 24;

    public static final int ALARM_CODE_25 = 25;

    public static final int ALARM_CODE_26 = 26;

    /**
     * The default context, taken from Message.MessageContext.
     */
    public static final Message.MessageContext DEFAULT_SITE_TYPE = Message.MessageContext.BTS;

    public void registerListener(AlarmListener listener);

    public void unregisterListener(AlarmListener listener);

    /**
     * Returns a raw Vector with no element type declared, so callers must cast the elements they
     * read.
     */
    public Vector getAlarms();

    /**
     * Filters by the same int alarm type that Alarm stores in its alarmType field.
     */
    public Vector getAlarmsByType(int alarmType);

    public void clearAlarms();

    public void onAlarmEvent(AlarmEvent event);

    public void refresh();
}
