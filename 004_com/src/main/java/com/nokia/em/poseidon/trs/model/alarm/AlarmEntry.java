package com.nokia.em.poseidon.trs.model.alarm;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Calendar;
import java.util.Map;

/**
 * Alarm object interface.
 */
public interface AlarmEntry extends ModelObject {


	/**
	 * Alarm severity; unknown.
	 */
	public static final int SEVERITY_UNKNOWN = 0;

	/**
	 * Alarm severity; warning.
	 */
	public static final int SEVERITY_WARNING = 1;

	/**
	 * Alarm severity; minor.
	 */
	public static final int SEVERITY_MINOR = 2;

	/**
	 * Alarm severity; major.
	 */
	public static final int SEVERITY_MAJOR = 3;

	/**
	 * Alarm severity; critical.
	 */
	public static final int SEVERITY_CRITICAL = 4;

	/**
	 * Alarm type; unknown.
	 */
	public static final int ALARM_TYPE_UNKNOWN = 0;

	/**
	 * Alarm type; communication alarm.
	 */
	public static final int ALARM_TYPE_COMMUNICATION = 1;

	/**
	 * Alarm type; environmental alarm.
	 */
	public static final int ALARM_TYPE_ENVIRONMENTAL = 2;

	/**
	 * Alarm type; equipment alarm.
	 */
	public static final int ALARM_TYPE_EQUIPMENT = 3;

	/**
	 * Alarm type; processing error alarm.
	 */
	public static final int ALARM_TYPE_PROCESSING_ERROR = 4;

	 /**
     * Alarm type; quality of service alarm.
     */
    public static final int ALARM_TYPE_QUALITY_OF_SERVICE = 5;

	/**
	 * Alarm code; unknown.
	 */
	public static final long ALARM_CODE_UNKNOWN = Long.MIN_VALUE;

	/**
	 * Alarm attribute; source. Type is String.
	 */
	public static final String ATTR_SOURCE = "alarmSource";

	/**
	 * Alarm attribute; code. Type is long.
	 */
	public static final String ATTR_CODE = "alarmCode";

	/**
	 * Alarm attribute; severity. Type is int.
	 */
	public static final String ATTR_SEVERITY = "alarmSeverity";

	/**
	 * Alarm attribute; type. Type is int.
	 */
	public static final String ATTR_ALARM_TYPE = "alarmType";

	/**
	 * Alarm attribute; description text. Type is String.
	 */
	public static final String ATTR_TEXT = "alarmText";

	/**
	 * Alarm attribute; time. Type is Calendar.
	 */
	public static final String ATTR_TIME = "alarmTime";

	/**
	 * Alarm attribute; clear time. Type is Calendar.
	 */
	public static final String ATTR_CLEAR_TIME = "alarmClearTime";

	/**
	 * Alarm attribute; additional info 1. Type is Object.
	 */
	public static final String ATTR_ADD_INFO1 = "alarmAdditionalInfo1";

	/**
	 * Alarm attribute; additional info 2. Type is Object.
	 */
	public static final String ATTR_ADD_INFO2 = "alarmAdditionalInfo2";

	/**
	 * Alarm attribute; additional info 3. Type is Object.
	 */
	public static final String ATTR_ADD_INFO3 = "alarmAdditionalInfo3";

	/**
	 * Returns alarm source text.
	 * Source text is assumed to be textual information of the alarm
	 * source; for instance protocol message name or object type like
	 * "GUD" or "UPC" etc...
	 * 
	 * @return Alarm source information.
	 */
	String getSource();

	/**
	 * Returns object that caused the alarm.
	 * Source object tells the exact occasion where the alarm was raised; for
	 * instance when parsed GUD message reports the alarmed situation, source 
	 * object is the GUD object having that situation.
	 * Normally source object is same object as alarm is set to but it can be
	 * also something else if necessary like when some event caused an object 
	 * (like communication error) but alarm is directed to different object.
	 * 
	 * @return Source object.
	 */
	ModelObject getSourceObject();

	/**
	 * Returns alarm code.
	 * Alarm code is unique identification code for given source object.
	 * 
	 * @return Alarm code.
	 */
	long getCode();
	
	/**
	 * Returns alarm severity.
	 * 
	 * @return Alarm severity.
	 */
	int getSeverity();
	
	/**
	 * Returns alarm type.
	 * 
	 * @return Alarm type.
	 */
	int getType();

	/**
	 * Returns description text.
	 * 
	 * @return Description text.
	 */
	String getText();
	
	/**
	 * Returns alarm time.
	 * Calendar also contains time zone information so the real UTC time
	 * can be achieved if necessary.
	 * Time is to be default displayed according to local time.
	 * If 'clear time' is also given, it is the last occurred time of this alarm.
	 * 
	 * @return Alarm time.
	 */
	Calendar getTime();

	/**
	 * Returns alarm clear time when the alarm is literally cleared.
	 * Calendar also contains time zone information so the real UTC time
	 * can be achieved if necessary.
	 * Time is to be default displayed according to local time.
	 * 
	 * @return Alarm clear time or <code>null</code> if alarm is still active.
	 */
	Calendar getClearTime();
	
	/**
	 * Flag indicating alarm activity.
	 * 
	 * @return <code>true</code> if still active; <code>false</code> if alarm has been cleared.
	 * @see #getClearTime()
	 */
	boolean isActive();
	
	/**
	 * Returns alarm's value for given attribute.
	 * <code>null</code> if not defined.
	 * 
	 * @param attribute Name of the value.
	 * @return Value or <code>null</code> if not defined.
	 */
	Object getValue(String attribute);
	
	/**
	 * Returns all values of the alarm.
	 * 
	 * @return Map containing alarm values.
	 */
	Map getValues();
}
