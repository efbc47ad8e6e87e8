package com.nokia.em.bts.rp.master.alarm;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Alarm listener interface.
 * 
 * Provides common methods for manipulating alarms and alarm lists.
 */

public interface AlarmListener {
	public static final int CODE_1 = 1;
	public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_7 = 7;
	public static final int CODE_134 = 134;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_101 = 101;
	public static final int CODE_1011 = 1011;
	public static final int CODE_1012 = 1012;
	public static final int CODE_1013 = 1013;
	public static final int CODE_102 = 102;
	public static final int CODE_1021 = 1021;
	public static final int CODE_111 = 111;
	public static final int CODE_112 = 112;
	public static final int CODE_133 = 133;
	public static final int CODE_16 = 16;
	public static final int CODE_17 = 17;
	public static final int CODE_18 = 18;
	public static final int CODE_19 = 19;
	public static final int CODE_22 = 22;
	public static final int CODE_23 = 23;
	public static final int CODE_24 = 24;
	public static final int CODE_25 = 25;
	public static final int CODE_26 = 26;

	/** The default source for the alarms */
	public static final Message.MessageEndpoint defaultSource = Message.MessageEndpoint.BTS;

	/**
	 * Add an alarm to be processed by the listener.
	 * 
	 * @param alarm
	 */
	void addAlarm(AlarmListener2 alarm);

	/**
	 * Remove an alarm.
	 * 
	 * @param alarm
	 */
	void removeAlarm(AlarmListener2 alarm);

	/**
	 * Return a list (vector) of the alarms for the listener.
	 * 
	 * @return list (vector) of the alarms for the listener.
	 */
	Vector getAlarms();

	/**
	 * Return a vector of alarm records for a particular type.
	 * 
	 * @return a vector of alarms
	 */
	Vector getAlarmsByType(int type);

	/**
	 * Remove all alarms from the list.
	 */
	void clearAlarms();

	void onAlarmEvent(AlarmControlListener alarm);

	void refresh();
}
