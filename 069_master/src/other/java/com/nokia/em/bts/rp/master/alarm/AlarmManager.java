package com.nokia.em.bts.rp.master.alarm;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public interface AlarmManager {
	public static final int ALARM_CODE_1  = 1;
	public static final int ALARM_CODE_2  = 2;
	public static final int ALARM_CODE_3  = 3;
	public static final int ALARM_CODE_7  = 7;
	public static final int ALARM_CODE_135 = 135;
	public static final int ALARM_CODE_154 = 154;
	public static final int ALARM_CODE_155 = 155;
	public static final int ALARM_CODE_MINUS_2 = -2;
	public static final int ALARM_CODE_134 = 134;
	public static final int ALARM_CODE_136 = 136;
	public static final int ALARM_CODE_8  = 8;
	public static final int ALARM_CODE_9  = 9;
	public static final int ALARM_CODE_101 = 101;
	public static final int ALARM_CODE_1011 = 1011;
	public static final int ALARM_CODE_1012 = 1012;
	public static final int ALARM_CODE_1013 = 1013;
	public static final int ALARM_CODE_102 = 102;
	public static final int ALARM_CODE_1021 = 1021;
	public static final int ALARM_CODE_150 = 150;
	public static final int ALARM_CODE_111 = 111;
	public static final int ALARM_CODE_112 = 112;
	public static final int ALARM_CODE_133 = 133;
	public static final int ALARM_CODE_151 = 151;
	public static final int ALARM_CODE_152 = 152;
	public static final int ALARM_CODE_153 = 153;
	public static final int ALARM_CODE_156 = 156;
	public static final int ALARM_CODE_16 = 16;
	public static final int ALARM_CODE_17 = 17;
	public static final int ALARM_CODE_18 = 18;
	public static final int ALARM_CODE_19 = 19;
	public static final int ALARM_CODE_22 = 22;
	public static final int ALARM_CODE_23 = 23;
	public static final int ALARM_CODE_24 = 24;
	public static final int ALARM_CODE_25 = 25;
	public static final int ALARM_CODE_26 = 26;
	public static final BaseMessage.EntityType DEFAULT_TARGET = BaseMessage.EntityType.BTS;
	
	/**
	 * Adds observer to AlarmManager.
	 * @param observer the AlarmObserver
	 */
    public void addObserver(AlarmObserver observer);
    
	/**
	 * Removes observer from AlarmManager.
	 * @param observer the AlarmObserver
	 */
    public void removeObserver(AlarmObserver observer);

    /**
	 * Returns vector of all current alarms in AlarmManager.
	 * @return vector of alarms
	 */
    public Vector getAlarms();
    
	/**
	 * Returns vector of all current alarms with a given type in AlarmManager.
	 * @param alarmType alarm type for which alarms will be returned
	 * @return vector of alarms
	 */
    public Vector getAlarmsByType(int alarmType);
    
	/**
	 * Clears all alarms in AlarmManager.
	 */
    public void clearAlarms();
    
    /**
	 * Sets AlarmListener to Alarm manager
	 */
    public void setListener(AlarmListener listener);
    
    /**
	 * Refreshes the AlarmManager.
	 */
    public void refresh();
}
