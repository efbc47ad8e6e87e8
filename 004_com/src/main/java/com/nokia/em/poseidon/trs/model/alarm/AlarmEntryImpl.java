package com.nokia.em.poseidon.trs.model.alarm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of the alarm object.
 */
public class AlarmEntryImpl extends ModelObjectImpl implements AlarmEntry, Comparable<AlarmEntryImpl> {

	/**
	 * Alarm attribute; source object id. Type is Object.
	 */
	public static final String ATTR_SOURCE_OBJECT_ID = "alarmSourceObjectId";

	/**
	 * Alarm attributes.
	 */
	private HashMap<String, Object> myValues = new HashMap<String, Object>();
	
	
	/**
	 * Constructor.
	 */
	public AlarmEntryImpl() {
		super();
	}

	
	/**
	 * Constructor.
	 */
	public AlarmEntryImpl(Object key, ModelGroupImpl modelGroup) {
		super(key, modelGroup);
	}

	
	/**
	 * Returns severity text according to severity number.
	 *
	 * @param severity severity number.
	 *
	 * @return Description text according to severity number.
	 */
	public static String getSeverityText(int severity) {
		String text;
		switch (severity) {
			case SEVERITY_WARNING:
				text = "warning";
				break;
			case SEVERITY_MINOR:
				text = "minor";
				break;
			case SEVERITY_MAJOR:
				text = "major";
				break;
			case SEVERITY_CRITICAL:
				text = "critical";
				break;
			default:
				text = "unknown";
				break;
		}
		return text;
	}

	/**
	 * Returns type text according to type number.
	 *
	 * @return Description text according to type number.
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
			default:
				text = "unknown";
				break;
		}
		return text;
	}

	/**
	 * Inherited.
	 */
	public String getSource() {
		return (String)getValue(ATTR_SOURCE);
	}

	/**
	 * Inherited.
	 */
	public ModelObject getSourceObject() {
		// Looks the source object up by its stored id in the model root, so it reflects the object
		// currently registered under that id.
		return myModelGroup.getModelRootImpl().getObject(getValue(ATTR_SOURCE_OBJECT_ID));
	}

	/**
	 * Inherited.
	 */
	public long getCode() {
		// A missing code reads as ALARM_CODE_UNKNOWN, so an alarm with no code never matches a
		// real code in getActiveAlarmsByCode.
		long code = ALARM_CODE_UNKNOWN;
		Long longCode = (Long)getValue(ATTR_CODE);
		if (null != longCode) {
			code = longCode.longValue();
		}
		return code;
	}

	/**
	 * Inherited.
	 */
	public int getSeverity() {
		// A missing severity reads as SEVERITY_UNKNOWN rather than failing.
		int severity = SEVERITY_UNKNOWN;
		Integer intSeverity = (Integer)getValue(ATTR_SEVERITY);
		if (null != intSeverity) {
			severity = intSeverity.intValue();
		}
		return severity;
	}

	/**
	 * Inherited.
	 */
	public int getType() {
		int type = ALARM_TYPE_UNKNOWN;
		Integer intType = (Integer)getValue(ATTR_ALARM_TYPE);
		if (null != intType) {
			type = intType.intValue();
		}
		return type;
	}

	/**
	 * Inherited.
	 */
	public String getText() {
		return (String)getValue(ATTR_TEXT);
	}

	/**
	 * Inherited.
	 */
	public Calendar getTime() {
		return (Calendar)getValue(ATTR_TIME);
	}

	/**
	 * Inherited.
	 */
	public Calendar getClearTime() {
		return (Calendar)getValue(ATTR_CLEAR_TIME);
	}

	/**
	 * Inherited.
	 */
	public boolean isActive() {
		return (null == getClearTime());
	}

	/**
	 * Inherited.
	 */
	public Object getValue(String attribute) {
		return myValues.get(attribute);
	}

	/**
	 * Inherited.
	 */
	public Map<String, Object> getValues() {
		// Returns a shallow copy: changes to the map do not reach this alarm, but the stored
		// Calendar and other values are shared.
		return (Map<String, Object>)myValues.clone();
	}


	/**
	 * Inherited.
	 * Makes specific comparison.
	 * If the object given is also an alarm entry, then values are
	 * compared to achieve a result.
	 */
	public boolean compare(ModelObject matcher) {

		boolean matched = false;

		do {

			// Matcher cannot be <code>null</code> and it must be an alarm entry.
			if ( (null == matcher) || !(matcher instanceof AlarmEntryImpl)) {
				break;
			}

			matched = true;

			AlarmEntryImpl aeMatcher = (AlarmEntryImpl)matcher;

			// Combine keys of both into one.
			HashSet attrs = new HashSet(myValues.keySet());
			attrs.addAll(aeMatcher.myValues.keySet());

			Iterator iterator = attrs.iterator();
			while (iterator.hasNext() && matched) {

				String attr = (String)iterator.next();
				Object value1 = myValues.get(attr);
				Object value2 = aeMatcher.myValues.get(attr);

				// There are values, test...
				if ( (null != value1) && (null != value2) ) {
					matched = value1.equals(value2);
				}

				// No values at all -> match.
				// One does not have but other has -> do not match.
				else {
					// Reached when at least one side is null; true only when both are null, so a
					// key mapped to null equals a missing key.
					matched = (value1 == value2);
				}
			}
			break;
		} while (false);

		return matched;
	}


	/**
	 * Inherited.
	 * Alarm object never reports modifications.
	 */
	public boolean isModified(ModelObject compareTo) {
		return false;
	}


	/**
	 * Inherited.
	 * Orders alarms by their alarm time.
	 */
	public int compareTo(AlarmEntryImpl other) {

		// Alarms without a time, and a null other, compare as equal, so sorting leaves them where
		// the stable sort puts them; this ordering is not consistent with equals.
		int compare = 0;

		if (null != other) {

			Calendar timeThis = getTime();
			Calendar timeOther = other.getTime();
			if ( (null != timeThis) && (null != timeOther) ) {
				// Compares the absolute instants, so alarms in different time zones order
				// correctly.
				compare = timeThis.getTime().compareTo(timeOther.getTime());
			}
		}

		return compare;
	}

	/**
	 * Internal method for setting alarm source text.
	 * Alarm source is meant to give information about the alarm
	 * source; for instance protocol message name.
	 * 
	 * @param source Alarm source text.
	 */
	public void setSourceImpl(String source) {
		setValue(ATTR_SOURCE, source);
	}

	/**
	 * Internal method for setting alarm source object id.
	 * 
	 * @param sourceObjectId Alarm source object id.
	 */
	public void setSourceObjectIdImpl(Object sourceObjectId) {
		setValue(ATTR_SOURCE_OBJECT_ID, sourceObjectId);
	}

	
	/**
	 * Internal method for setting alarm code.
	 * 
	 * @param code Alarm code.
	 */
	public void setCodeImpl(long code) {
		setValue(ATTR_CODE, new Long(code));
	}
	
	/**
	 * Internal method for setting alarm severity.
	 * 
	 * @param severity Alarm severity.
	 */
	public void setSeverityImpl(int severity) {
		setValue(ATTR_SEVERITY, new Integer(severity));
	}

	
	/**
	 * Internal method for setting alarm type.
	 * 
	 * @param type Alarm type.
	 */
	public void setTypeImpl(int type) {
		setValue(ATTR_ALARM_TYPE, new Integer(type));
	}

	
	/**
	 * Internal method for setting description text.
	 * 
	 * @param text Description text.
	 */
	public void setTextImpl(String text) {
		setValue(ATTR_TEXT, text);
	}

	
	/**
	 * Internal method for setting alarm time.
	 * 
	 * @param time Alarm time.
	 */
	public void setTimeImpl(Calendar time) {
		setValue(ATTR_TIME, time);
	}

	
	/**
	 * Internal method for setting alarm clear time.
	 * 
	 * @param clearTime Alarm clear time.
	 */
	public void setClearTimeImpl(Calendar clearTime) {
		setValue(ATTR_CLEAR_TIME, clearTime);
	}
	
	/**
	 * Internal method for setting alarm value.
	 * 
	 * @param attribute Name of the value.
	 * @param value Value to set.
	 */
	public void setValue(String attribute, Object value) {
		myValues.put(attribute, value);
	}
	
	/**
	 * Internal method for setting alarm values.
	 * Old values are cleared first. So for instance the
	 * value set given is to be the current state of the object.
	 * 
	 * @param values Values to set.
	 */
	public void setValues(Map<String, Object> values) {
		// Replaces all values; a key absent from the given map is removed, not kept.
		myValues.clear();
		myValues.putAll(values);
	}

	
	/**
	 * Inherited.
	 */
	public void setValuesFrom(ModelObjectImpl objectFrom) {
		if (null != objectFrom) {
			// Objects of any other type are ignored without error.
			if (objectFrom instanceof AlarmEntryImpl) {
				AlarmEntryImpl aeSource = (AlarmEntryImpl)objectFrom;
				setValues(aeSource.myValues);
			}
		}
	}

	
	/**
	 * Inherited.
	 */
	public void destroyImpl() {
		myValues.clear();
		// After this the alarm must not be used again; any value access would throw.
		myValues = null;
		super.destroyImpl();
	}


	/**
	 * Inherited.
	 */
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("Severity: ");
		buffer.append(getSeverityText(getSeverity()));
		buffer.append('\n');

		buffer.append("ActivationTime:");
		Calendar time = getTime();
		if (null != time) {
			buffer.append(time.get(Calendar.DAY_OF_MONTH));
			buffer.append('.');
			buffer.append(time.get(Calendar.MONTH)+1);
			buffer.append('.');
			buffer.append(time.get(Calendar.YEAR));
			buffer.append(' ');
			// HOUR is the 12-hour field, so 13:05 prints as 1:5; the fields are not zero padded
			// and TZ is the raw zone offset in milliseconds.
			buffer.append(time.get(Calendar.HOUR));
			buffer.append(':');
			buffer.append(time.get(Calendar.MINUTE));
			buffer.append(':');
			buffer.append(time.get(Calendar.SECOND));
			buffer.append(" TZ=");
			buffer.append(time.get(Calendar.ZONE_OFFSET));
		}
		buffer.append('\n');

		buffer.append("ClearTime: ");
		Calendar clearTime = getClearTime();
		if (null != clearTime) {
			buffer.append(clearTime.get(Calendar.DAY_OF_MONTH));
			buffer.append('.');
			buffer.append(clearTime.get(Calendar.MONTH)+1);
			buffer.append('.');
			buffer.append(clearTime.get(Calendar.YEAR));
			buffer.append(' ');
			buffer.append(clearTime.get(Calendar.HOUR));
			buffer.append(':');
			buffer.append(clearTime.get(Calendar.MINUTE));
			buffer.append(':');
			buffer.append(clearTime.get(Calendar.SECOND));
			buffer.append(" TZ=");
			buffer.append(clearTime.get(Calendar.ZONE_OFFSET));
		}
		else {
			buffer.append("Still Active");
		}
		buffer.append('\n');

		buffer.append("Code: ");
		buffer.append(getCode());
		buffer.append('\n');

		buffer.append("Description: ");
		buffer.append(getText());
		buffer.append('\n');

		buffer.append("Source: ");
		buffer.append(getSource());
		buffer.append('\n');

		buffer.append("SourceObjectId: ");
		buffer.append(getValue(ATTR_SOURCE_OBJECT_ID));
		buffer.append('\n');

		buffer.append("Type: ");
		buffer.append(getAlarmTypeText(getType()));
		buffer.append('\n');

		buffer.append("AdditionalInfo1: ");
		buffer.append(getValue(ATTR_ADD_INFO1));
		buffer.append('\n');

		buffer.append("AdditionalInfo2: ");
		buffer.append(getValue(ATTR_ADD_INFO2));
		buffer.append('\n');

		buffer.append("AdditionalInfo3: ");
		buffer.append(getValue(ATTR_ADD_INFO3));
		buffer.append('\n');

		buffer.append('\n');
		buffer.append(super.toString());

		return buffer.toString();
	}
}
