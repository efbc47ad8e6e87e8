package com.nokia.em.bts.rp.master.alarm;

import java.util.Vector;

import com.nokia.em.bts.rp.master.message.BtsResponse;

/**
 * <code>AlarmHandler</code> is the interface defining the
 * conventions what alarm handler obeyed.</p>
 */
public interface AlarmHandler
{
	//
	// Alarm codes.
	//
	public static final int ALARM_CODE_1 = 1;
	
	public static final int ALARM_CODE_2 = 2;
	
	public static final int ALARM_CODE_3 = 3;
	
	public static final int ALARM_CODE_7 = 7;
	
	public static final int ALARM_CODE_134 = 134;	
	
	public static final int ALARM_CODE_8 = 8;
	
	public static final int ALARM_CODE_9 = 9;
	
	public static final int ALARM_CODE_101 = 101;
	
	public static final int ALARM_CODE_1011 = 1011;	
	
	public static final int ALARM_CODE_1012 = 1012;		
	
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
	 * The default handler target 
	 */
	public static final BtsResponse.ParseOptions DEFAULT_TARGET = BtsResponse.ParseOptions.BTS;
	
    /**
     * Adds an alarm to the current list of alarms.
     * 
     * @param alarm is the specific alarm receiving.
     */
    public void addAlarm(AlarmEvent alarm);
    
    /**
     * Removes an alarm from the current list of alarms.
     * 
     * @param alarm is the specific alarm receiving.
     */
    public void removeAlarm(AlarmEvent alarm);   
    
    /**
     * Gets a list of all current alarms.
     * 
     * @return the alarm list
     */
    public Vector getAlarms();
	
    /**
     * Returns the current alarms of given type.
     * 
     * @param target is the specific alarm type.
     * @return the alarm list
     */
    public Vector getAlarmsOfType(int target);    
    
    /**
     * Clears the alarms list.
     */
    public void clearAlarms();
    
    /**
     * Sets the alarm notice to alarm handler.
     * 
     * @param notice is the specific alarm notice.
     */
    public void handleNotice(AlarmNotice notice);
    
    /**
     * Flushes alarms into the manager table.
     */
    public void flush();
	
}
