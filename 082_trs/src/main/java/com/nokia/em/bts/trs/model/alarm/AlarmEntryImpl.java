package com.nokia.em.bts.trs.model.alarm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Internal alarm model object implementation.
 *
 * @see AlarmEntry
 */
public class AlarmEntryImpl 
    extends ModelObjectImpl 
    implements AlarmEntry, Comparable<AlarmEntryImpl> {
    
    /** Alarm source object ID. */
    public final static String ATTR_SOURCE_OBJECT_ID = "alarmSourceObjectId";

    /**
     * Every alarm attribute lives here, keyed by the ATTR_ names. The typed getters cast on read,
     * so a value stored with the wrong type through setValue or setValues throws
     * ClassCastException in the getter. Set to null by destroyImpl.
     */
    private HashMap<String, Object> myValues = new HashMap<String, Object>();
    
    /**
     * Returns a severity string value.
     * 
     * @param severity severity
     * @return severity as string
     */
    public static String getSeverityText(int severity) {
        String text;
        switch (severity) {
            case AlarmEntry.SEVERITY_CRITICAL:
                text = "critical";
                break;
            case AlarmEntry.SEVERITY_MAJOR:
                text = "major";
                break;
            case AlarmEntry.SEVERITY_MINOR:
                text = "minor";
                break;
            case AlarmEntry.SEVERITY_WARNING:
                text = "warning";
                break;
            // SEVERITY_UNKNOWN and any value outside 0..4 both give "unknown".
            case AlarmEntry.SEVERITY_UNKNOWN:
            default:
                text = "unknown";
                break;
        }
        
        return text;
    }
    
    /**
     * Returns a alarm type as a human readable string.
     * 
     * @param type Alarm type value
     * @return Alarm type as a string
     */
    private static String getAlarmTypeText(int type) {
        String text;
        
        switch (type) {
            case ALARM_TYPE_COMMUNICATION:
                text = "communication";
                break;
            case ALARM_TYPE_ENVIRONMENTAL:
                text = "environmental";
                break;
            case ALARM_TYPE_EQUIPMENT:
                text = "equipment";
                break;
            case ALARM_TYPE_PROCESSING_ERROR:
                text = "processing error";
                break;
            case ALARM_TYPE_QUALITY_OF_SERVICE:
                text = "quality of service";
                break;
            // ALARM_TYPE_UNKNOWN and any value outside 1..5 fall here and give "unknown".
            default:
                text = "unknown";
        }
        return text;
    }
    
    /**
     * Default constructor.
     */
    public AlarmEntryImpl() {
        super();
    }
    
    /**
     * Constructor.
     * 
     * @param objectId Alarm ID
     * @param parentGroup Parent group
     */
    public AlarmEntryImpl(Object objectId, ModelGroupImpl parentGroup) {
        super(objectId, parentGroup);
    }

    /** 
     * Returns the alarm source.
     * 
     * @return alarm source
     */
    public String getSource() {
        return (String) getValue(ATTR_SOURCE);
    }

    /** 
     * Returns the object, which caused the alarm or
     * null if object is unknown.
     * 
     * @return source object
     */
    public ModelObject getSourceObject() {
        // Only the source object ID is stored; the object is looked up in the model root on every
        // call, so the result follows the current model contents.
        return myModelGroup.getModelRootImpl().getObject(
                getValue(ATTR_SOURCE_OBJECT_ID));
    }
    
    /** 
     * Returns the alarm code.
     * 
     * @return alarm code
     */
    public long getCode() {
        // An alarm without a stored code reports ALARM_CODE_UNKNOWN, which is Long.MIN_VALUE. A
        // stored code with that same value cannot be told apart from a missing one.
        long code = AlarmEntry.ALARM_CODE_UNKNOWN;
        Long ID = (Long) getValue(ATTR_CODE);
        if (null != ID) {
            code = ID.longValue();
        }
        return code;
    }

    /** 
     * Returns alarm severity. See SEVERITY_XXX for possible values.
     * 
     * @return Alarm severity
     */
    public int getSeverity() {
        // A missing severity reads as SEVERITY_UNKNOWN (0), not as null.
        int severity = AlarmEntry.SEVERITY_UNKNOWN;
        Integer ID = (Integer) getValue(ATTR_SEVERITY);
        if (null != ID) {
            severity = ID.intValue();
        }
        return severity;
    }

    /**
     * Returns the type of alarm. See ALARM_TYPE_xxx for possible values.
     * 
     * @return Alarm type
     */     
    public int getType() {
        int type = AlarmEntry.ALARM_TYPE_UNKNOWN;
        Integer ID = (Integer) getValue(ATTR_ALARM_TYPE);
        if (null != ID) {
            type = ID.intValue();
        }
        return type;
    }
    
    /** 
     * Returns alarm description text.
     * 
     * @return alarm description
     */
    public String getText() {
        return (String) getValue(ATTR_TEXT);
    }

    /** 
     * Returns alarm activation time.
     * 
     * @return alarm time
     */
    public Calendar getTime() {
        return (Calendar) getValue(ATTR_TIME);
    }

    /**
     * Returns time source
     * 
     * @return time source
     */
    public TimeSource getTimeSource() {
        if (getValue(ATTR_TIMESOURCE) != null)
        {
            return (TimeSource) getValue(ATTR_TIMESOURCE);
        }
        else
        {
            return TimeSource.TIMESOURCE_UNKNOWN;
        }
    }
 
    /** 
     * Returns alarm deactivation time, or null if the
     * alarm is still active.
     * 
     * @return alarm deactivation time.
     */
    public Calendar getClearTime() {
        return (Calendar) getValue(ATTR_CLEAR_TIME);
    }

    /**
     * Returns whether the alarm is active or not. 
     * Returns true if getClearTime returns null
     * 
     * @return true if alarm is active, false otherwise.
     */
    public boolean isActive() {
        // Active state comes only from the clear time. Moving the entry between the active and
        // inactive lists of AlarmModelGroupImpl is a separate step that this does not do.
        return null == getClearTime();
    }
    
    /**
     * Returns a named alarm parameter value from the model object.
     * 
     * @param name Name of the value
     * @return The value
     */
    public Object getValue(String name) {
        return myValues.get(name);
    }
    
    /**
     * Returns all named alarm parameter values.
     * 
     * @return All named values as a Map
     */
    public Map<String, Object> getValues() {
        // Gives a shallow copy, so callers cannot add or remove keys here, but mutable values such
        // as Calendar objects are shared.
        return new HashMap<String, Object>(myValues);
    }

    /** 
     * Compares two alarm entries and return true
     * if they are same.
     * 
     * @param element Model element to be compared
     * @return true if elements are same, false otherwise
     */
    public boolean compare(ModelObject element) {
        if (!(element instanceof AlarmEntryImpl)) {
            return false;
        }
        
        AlarmEntryImpl alarmEntry = (AlarmEntryImpl) element;
        
        // Uses the union of both key sets so that a key present on only one side is compared
        // against null. A key mapped to null on one side and absent on the other counts as the
        // same.
        HashSet<Object> names = new HashSet<Object>(myValues.keySet());
        names.addAll(alarmEntry.myValues.keySet());

        boolean same = true;
        // Stops at the first attribute that differs.
        for (Iterator<Object> iterator = names.iterator(); iterator.hasNext() && same;) {
            Object name = iterator.next();
            Object value = myValues.get(name);
            Object value2 = alarmEntry.myValues.get(name);
            if ((value != null) && (value2 != null)) {
                same = value.equals(value2);
            } else {
                same = value == value2;
            }
        }
        return same;
    }

    /**
     * Alarm modification is not supported.
     * 
     * @param element Model object to be compared
     * @return false
     */
    public boolean isModified(ModelObject element) {
        // Alarm modification is not supported and compare
        // function is called to examine if two alarms are same
        // or not.
        return false;
    }

    /**
     * Compares alarms according to their times. 
     * Returns 0 if either alarm or either time is null.
     * 
     * @param alarmEntry alarm
     * @return integer as defined in the general contract of the compareTo method
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(AlarmEntryImpl alarmEntry) {
        // Entries with a null time, or a null argument, compare as equal. Because Collections.sort
        // is stable, such entries keep their insertion order relative to their neighbours.
        int result = 0;
        if (null != alarmEntry) {
            Calendar time = getTime();
            Calendar time2 = alarmEntry.getTime();
            if ((null != time) && (null != time2)) {
                // Compares instants as Date values, so two times in different zones order by
                // actual moment.
                Date date = time.getTime();
                Date date2 = time2.getTime();
                result = date.compareTo(date2);
            }
        }
        return result;        
    }
    
    /**
     * Method for setting source. 
     *
     * @param source Alarm source
     */
    public void setSourceImpl(String source) {
        setValue(ATTR_SOURCE, source);
    }

    /**
     * Method for setting source object. 
     * 
     * @param sourceObjectId source object ID
     */
    public void setSourceObjectIdImpl(Object sourceObjectId) {
        setValue(ATTR_SOURCE_OBJECT_ID, sourceObjectId);
    }
    
    /**
     * Method for setting alarm code. 
     * 
     * @param code Alarm code
     */
    public void setCodeImpl(long code) {
        // Boxed as Long because getCode casts the stored value to Long; an Integer stored under
        // ATTR_CODE would throw there.
        setValue(ATTR_CODE, new Long(code));
    }

    /**
     * Method for setting severity. Use AlarmEntry.SEVERITY_XXX  
     * constants for the parameter.
     * 
     * @param severity Alarm severity
     */
    public void setSeverityImpl(int severity) {
        // Boxed as Integer to match the cast in getSeverity.
        setValue(ATTR_SEVERITY, new Integer(severity));
    }

    /**
     * Method for setting alarm type. Use AlarmEntry.ALARM_TYPE_XXXX  
     * constants for the parameter.
     * 
     * @param type Alarm Type
     */
    public void setTypeImpl(int type) {
        setValue(ATTR_ALARM_TYPE, new Integer(type));
    }
    
    /**
     * Method for setting alarm text.
     * 
     * @param text Alarm text
     */
    public void setTextImpl(String text) {
        setValue(ATTR_TEXT, text);
    }

    /**
     * Method for setting alarm time.
     * 
     * @param time Alarm time
     */
    public void setTimeImpl(Calendar time) {
        setValue(ATTR_TIME, time);
    }
    
    /**
     * Method for setting time source.
     *
     * @param timeSource Time source
     */
    public void setTimeSourceImpl(TimeSource timeSource) {
       setValue(ATTR_TIMESOURCE, timeSource);
    }   
    
    /**
     * Method for setting alarm clear time. A null value
     * should be used if alarm is still active.
     * 
     * @param time Alarm clear time.
     */
    public void setClearTimeImpl(Calendar time) {
        setValue(ATTR_CLEAR_TIME, time);
    }
    
    /**
     * Sets the named alarm value.
     * 
     * @param name Name of the alarm parameter
     * @param value The value
     */
    public void setValue(String name, Object value) {
        myValues.put(name, value);
    }
    
    /**
     * Method replaces all named alarm values with the
     * values given.
     * 
     * @param values All named alarm values
     */
    public void setValues(Map<String, Object> values) {
        // Clears first so that keys missing from values are dropped rather than kept from before.
        myValues.clear();
        myValues.putAll(values);
    }
    
    /** 
     * Sets values from another AlarmEntryImpl
     * instance.
     * 
     * @param element TRS model object
     */
    public void setValuesFrom(ModelObjectImpl element) {
        // A null argument, or one that is not an AlarmEntryImpl, leaves the values unchanged
        // without any error.
        if ((null != element) && (element instanceof AlarmEntryImpl)) {
            AlarmEntryImpl alarmEntry = (AlarmEntryImpl) element;
            setValues(alarmEntry.myValues);
        }
    }
    
    /** 
     * Destroys the object.
     */
    public void destroyImpl() {
        // After this, every getter that reads myValues throws NullPointerException.
        // AlarmModelGroupImpl calls this when it clears its lists.
        myValues.clear();
        myValues = null;
        
        super.destroyImpl();
    }

    /** 
     * Returns object contents as a string.
     * 
     * @return Object contents in string format.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Severity: ");
        builder.append(getSeverityText(this.getSeverity()));
        builder.append('\n');
        builder.append("ActivationTime:");
        
        // Formats time to be more human readable:
        Calendar activationTime = this.getTime();
        if (null != activationTime) {
            // The date is printed with no zero padding and in day.month.year order; 09:05:03 on 1
            // March shows as "1.3.<year> 9:5:3".
            builder.append(activationTime.get(Calendar.DAY_OF_MONTH));
            builder.append('.');
            // Calendar.MONTH is zero-based, so 1 is added; March (2) prints as 3.
            builder.append(activationTime.get(Calendar.MONTH) + 1);
            builder.append('.');
            builder.append(activationTime.get(Calendar.YEAR));
            builder.append(' ');
            // HOUR is the 12-hour field with no AM/PM marker, so 15:00 and 03:00 both print as 3.
            builder.append(activationTime.get(Calendar.HOUR));
            builder.append(':');
            builder.append(activationTime.get(Calendar.MINUTE));
            builder.append(':');
            builder.append(activationTime.get(Calendar.SECOND));
            builder.append(" TZ=");
            // ZONE_OFFSET is in milliseconds; UTC+2 prints as 7200000.
            builder.append(activationTime.get(Calendar.ZONE_OFFSET));
        }
        
        builder.append('\n');
        builder.append("ClearTime: ");
        Calendar clearTime = this.getClearTime();
        if (clearTime != null) {
            builder.append(clearTime.get(Calendar.DAY_OF_MONTH));
            builder.append('.');
            builder.append(clearTime.get(Calendar.MONTH) + 1);
            builder.append('.');
            builder.append(clearTime.get(Calendar.YEAR));
            builder.append(' ');
            builder.append(clearTime.get(Calendar.HOUR));
            builder.append(':');
            builder.append(clearTime.get(Calendar.MINUTE));
            builder.append(':');
            builder.append(clearTime.get(Calendar.SECOND));
            builder.append(" TZ=");
            builder.append(clearTime.get(Calendar.ZONE_OFFSET));
        } else {
            builder.append("Still Active");
        }
        builder.append('\n');
        builder.append("Code: ");
        builder.append(this.getCode());
        builder.append('\n');
        builder.append("Description: ");
        // A missing text or source prints as "null".
        builder.append(this.getText());
        builder.append('\n');
        builder.append("Source: ");
        builder.append(this.getSource());
        builder.append('\n');
        builder.append("SourceObjectId: ");
        builder.append(this.getValue(AlarmEntryImpl.ATTR_SOURCE_OBJECT_ID));
        builder.append('\n');
        builder.append("Type: ");
        builder.append(AlarmEntryImpl.getAlarmTypeText(getType()));
        builder.append('\n');
        builder.append("AdditionalInfo1: ");
        builder.append(this.getValue(AlarmEntryImpl.ATTR_ADD_INFO1));
        builder.append('\n');
        builder.append("AdditionalInfo2: ");
        builder.append(this.getValue(AlarmEntryImpl.ATTR_ADD_INFO2));
        builder.append('\n');
        builder.append("AdditionalInfo3: ");
        builder.append(this.getValue(AlarmEntryImpl.ATTR_ADD_INFO3));
        builder.append('\n');
        builder.append('\n');
        builder.append(super.toString());
        return builder.toString();
    }

}
