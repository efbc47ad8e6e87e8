package com.nokia.em.bts.trs.model.alarm;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.Calendar;
import java.util.Map;

/**
 * Alarm model object. Contains information about a BTS alarm.  
 */
public interface AlarmEntry extends ModelObject {

    /** Alarm severity is unknown. */
    public final static int SEVERITY_UNKNOWN = 0;
    
    /** Warning severity. */
    public final static int SEVERITY_WARNING = 1;
    
    /** Minor severity. */
    public final static int SEVERITY_MINOR = 2;
    
    /** Major severity. */
    public final static int SEVERITY_MAJOR = 3;
    
    /** Critical severity. */
    public final static int SEVERITY_CRITICAL = 4;

    /** Alarm Type is unknown. */
    public final static int ALARM_TYPE_UNKNOWN = 0; 
    
    /** Alarm Type is Communication. */
    public final static int ALARM_TYPE_COMMUNICATION = 1; 
    
    /** Alarm Type is Environmental. */
    public final static int ALARM_TYPE_ENVIRONMENTAL = 2; 
    
    /** Alarm Type is Equipment. */
    public final static int ALARM_TYPE_EQUIPMENT = 3; 
    
    /** Alarm Type is Processing Error. */
    public final static int ALARM_TYPE_PROCESSING_ERROR = 4; 
    
    /** Alarm Type is Quality Of Service. */
    public final static int ALARM_TYPE_QUALITY_OF_SERVICE = 5; 
    
    /** Alarm code is unknown. */
    public final static long ALARM_CODE_UNKNOWN = 0x8000000000000000l;

    /** Source of the alarm. */
    public final static String ATTR_SOURCE = "alarmSource";
    /** Alarm code. */
    public final static String ATTR_CODE = "alarmCode";
    /** Alarm severity. See AlarmEntry.SEVERITY_xxx for possible values. */
    public final static String ATTR_SEVERITY = "alarmSeverity";
    /** Alarm Type. See AlarmEntry.ALARM_TYPE_xxx for possible values. */
    public final static String ATTR_ALARM_TYPE = "alarmType";
    /** Alarm activation text. */
    public final static String ATTR_TEXT = "alarmText";
    /** Alarm activation time. */
    public final static String ATTR_TIME = "alarmTime";
    /** Alarm deactivation time. */
    public final static String ATTR_CLEAR_TIME = "alarmClearTime";
    
    /** Alarm additional information 1. */
    public final static String ATTR_ADD_INFO1 = "alarmAdditionalInfo1";
    /** Alarm additional information 2. */
    public final static String ATTR_ADD_INFO2 = "alarmAdditionalInfo2";
    /** Alarm additional information 3. */
    public final static String ATTR_ADD_INFO3 = "alarmAdditionalInfo3";
    /** Alarm time source. */
    public final static String ATTR_TIMESOURCE = "alarmTimeSource";
    
    
    /**
     * Defines time source
     */
    public enum TimeSource
    {
        /**
         * Returned by AlarmEntryImpl.getTimeSource when no time source has been stored, so that
         * getter never returns null.
         */
        TIMESOURCE_UNKNOWN,
        /**
         * Set through AlarmEntryImpl.setTimeSourceImpl and kept under ATTR_TIMESOURCE in the
         * alarm's value map.
         */
        TIMESOURCE_NTP,
        /**
         * Readers compare against these constants, so renaming or removing one changes what stored
         * alarms report as their time source.
         */
        TIMESOURCE_PC
    }
    
    /**
     * Returns the alarm source.
     * 
     * @return alarm source
     */
    public String getSource();

    /**
     * Returns the object, which caused the alarm or
     * null if object is unknown.
     * 
     * @return source object
     */
    public ModelObject getSourceObject();
    
    /**
     * Returns the alarm code.
     * 
     * @return alarm code
     */
    public long getCode();

    /**
     * Returns alarm severity. See SEVERITY_XXX for possible values.
     * 
     * @return Alarm severity
     */ 
    public int getSeverity();

    /**
     * Returns the type of alarm. See ALARM_TYPE_xxx for possible values.
     * 
     * @return Alarm type
     */     
    
    public int getType();
    
    /**
     * Returns alarm description text.
     * 
     * @return alarm description
     */
    public String getText();

    /**
     * Returns alarm activation time.
     * 
     * @return alarm time
     */
    public Calendar getTime();

    /**
     * Returns time source
     * 
     * @return time source
     */
    public TimeSource getTimeSource();
    
    /** 
     * Returns alarm deactivation time, or null if the
     * alarm is still active.
     * 
     * @return alarm deactivation time.
     */
    public Calendar getClearTime();

    /**
     * Returns whether the alarm is active or not. 
     * Returns true if getClearTime returns null.
     * 
     * @return true if alarm is active, false otherwise.
     */
    public boolean isActive();
    
    /**
     * Returns a named alarm parameter value from the model object.
     * 
     * @param name Name of the value
     * @return The value
     */
    public Object getValue(String name);
    
    /**
     * Returns all named alarm parameter values.
     * 
     * @return All named values as a Map
     */
    public Map<String, Object> getValues();
    
}
