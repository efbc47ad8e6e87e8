package com.nokia.em.poseidon.frameworks.alarm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

/**
 * This is the base alarm entry that keeps the information particular
 * to a specific alarm.
 * <p>
 * Utility methods are provided to ease the manipulation of the entries of the
 * table model.
 * </p>
 */
public class PAlarmEntry {
	
	// Alarm event Types
	public static final int EVENT_TYPE_COMMUNICATION_FAILURE = 22;
	public static final int EVENT_TYPE_QUALITY_OF_SERVICE = 23;
	public static final int EVENT_TYPE_PROCESSING_FAILURE = 24;
	public static final int EVENT_TYPE_EQUIPMENT_FAILURE = 25;
	public static final int EVENT_TYPE_ENVIRONMENT_FAILURE = 26;
	// Alarm severity constant types.
	public static final int SEVERITY_WARNING = 0;
	public static final int SEVERITY_MINOR = 1;
	public static final int SEVERITY_MAJOR = 2;
	public static final int SEVERITY_CRITICAL = 3;
	// Time source constants
	public static final int TIME_SOURCE_NTP = 0;
	public static final int TIME_SOURCE_PC = 1;
	// Alarm attributes' IDs.
	public static final String KEY_DESCRIPTION = "Description";
	public static final String KEY_CODE = "Code";
	public static final String KEY_FAULT_CODE = "FaultCode";
	public static final String KEY_SCOPE = "Scope";
	public static final String KEY_STATE = "AlarmState";
	public static final String KEY_SEVERITY = "Severity";
	public static final String KEY_ACTIVE_TIME = "ActiveTime";
	public static final String KEY_CLEARED_TIME = "ClearedTime";
	public static final String KEY_SOURCE = "Source";
	public static final String KEY_TRANSIENT = "Transient";
	public static final String KEY_TOGGLING = "Toggling";
	public static final String KEY_APPLICATION_NAME = "ApplicationName";
	public static final String KEY_APPLICATION = "Application";
	public static final String KEY_UNIQUEID = "Identifier";
	public static final String KEY_ACTIVE_TIME_SOURCE = "ActiveTimeSource";
	public static final String KEY_CLEAR_TIME_SOURCE = "ClearTimeSource";
	public static final String KEY_HELP_REQ_ID = "HelpRequestId";
	public static final String KEY_SELECTED = "Selected";
	public static final String KEY_ADDTIONAL_INFORMATION = "AdditionalInformation";	

	// Alarm boolean values.
	protected static final Boolean VALUE_STATE_CLEARED = false;
	protected static final Boolean VALUE_STATE_ACTIVE = true;
	protected static final Boolean VALUE_TYPE_TRANSIENT = true;
	protected static final Boolean VALUE_TYPE_NORMAL = false;

	
	// Holder for all alarm specific details.
	private Map<String, Object> myDetails;
	// Holder for additional information about this alarm.
	private Map<String,String> myAdditionalInformation;
	// Holder for additional attributes contained in this alarm
	private Map<String, String> myAdditionalAttributes;
	
	private LinkedHashMap<String,String> myPrintableValues;
	// Action that may be implemented by subclasses to add application specific
	// actions to the context menu.
	private List<Action> myCustomizedActions;
	// Resource bundle to be able to translate text when needed.
	private ResourceBundle myResourceBundle;
	// Any clients that are defined in order to receive property change events.
	private Set<PropertyChangeListener> myListeners = new HashSet<PropertyChangeListener>();

	
	/**
	 * Construct a new instance of an alarm entry.
	 *
	 * @param severity The alarm's severity.
	 * @param code The alarm's code.
	 * @param activeTime The alarm's reporting time.
	 * @param description The alarm's description.
	 * @param source Which source has reported this alarm
	 * @param application Which provider this alarm is originated from.
	 * @param activeState <code>true</code> for active state of the alarm, 
	 *                    else <code>false</code>.
	 */
	public PAlarmEntry(int severity, long code, Calendar activeTime,
	        String description, String source, Object application,
	        boolean activeState) {
		// Delegates with no clear time and no help id, and with both time sources set to NTP, so a
		// PC clock is never assumed unless it is asked for.
		this(severity, code, activeTime, null, description, source, null,
		        application, activeState, TIME_SOURCE_NTP, TIME_SOURCE_NTP);
	}

	
	/**
	 * Construct a new instance of an alarm entry.
	 *
	 * @param severity The alarm's severity.
	 * @param code The alarm's code.
	 * @param activeTime The alarm's reporting time.
	 * @param clearTime when the alarm was cleared.
	 * @param description The alarm's description.
	 * @param source Which source has reported this alarm
	 * @param helpRequestId The help ID associated with this alarm.
	 * @param application Which provider this alarm is originated from.
	 * @param activeState <code>true</code> for active state of the alarm, 
	 *            else <code>false</code>.
	 * @param activeTimeSource source of updating Active Time (NTP or PC Time)
	 * @param clearTimeSource source of updating Clear Time (NTP or PC Time)
	 */
	public PAlarmEntry(int severity, long code, Calendar activeTime,
	        Calendar clearTime, String description, String source,
	        String helpRequestId, Object application, boolean activeState,
	        int activeTimeSource, int clearTimeSource) {
		// The no-argument constructor must run first: it creates the maps the setters write to,
		// and it fills in the defaults that these setters then override.
		this();
		
		setSeverity(severity);
		setAlarmCode(code);
		setTime(activeTime);
		setClearTime(clearTime);
		setDescription(description);
		setSource(source);
		setHelpRequestId(helpRequestId);
		setApplication(application);
		setIsActive(activeState);
		setTimingSource(activeTimeSource);
		setClearTimingSource(clearTimeSource);
	}

	public PAlarmEntry() {
	    
	    // The details map has to exist before any setter runs, because each setter reads the old
	    // value out of it.
	    myDetails = new HashMap<String, Object>();
	    //
		// Initialise ourselves so there will always be safe attributes
		// available.
		//
		myAdditionalInformation = new HashMap<String, String>();
		myAdditionalAttributes = new HashMap<String, String>();
		myPrintableValues = new LinkedHashMap<String, String>();
		myCustomizedActions = new ArrayList<Action>();
		
		// At this point no listener can be registered yet, so these default values are stored
		// without any event reaching anyone.
		setStateActive(true);
		setTime(Calendar.getInstance());
		setDescription("");
		setSource("");
		setAlarmCode(0);
		// The bundle is loaded last and is only used by toString and the text helpers, so the
		// setters above do not need it.
		myResourceBundle = I18n.getI18n().getBundle(PAlarmEntry.class);
    }

	/**
	 * Register a property change on this alarm entry.
	 *
	 * @param listener PropertyChangeListener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		myListeners.add(listener);
	}

	/**
	 * Remove a property change listener that was earlier registered on this
	 * alarm entry.
	 *
	 * @param listener PropertyChangeListsner to be removed from this listener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		myListeners.remove(listener);
	}

	/**
	 * @return <code>true</code> if this alarm is still active, otherwise
	 * <code>false</code>
	 */
	public boolean isActive() {
		// An entry with no state counts as active. A value that is not a Boolean under this key
		// would throw ClassCastException.
		return get(KEY_STATE) == null ? true : (Boolean) get(KEY_STATE);
	}

	/**
	 * @return all parameters related to this alarm.
	 */
	public Map<String, Object> getDetails() {
		return myDetails;
	}

	/**
	 * @return the alarm severity.
	 */
	public int getSeverity() {
		// A missing severity reads as critical, so an entry that is unset is never shown as less
		// severe than it might be.
		return get(KEY_SEVERITY) == null ? SEVERITY_CRITICAL
		        : (Integer) get(KEY_SEVERITY);
	}


	/**
	 * @return the alarm reporting time.
	 */
	public Calendar getTime() {
		return get(KEY_ACTIVE_TIME) == null ? null
		        : (Calendar) get(KEY_ACTIVE_TIME);
	}

	/**
	 * @return the time when alarm was cleared
	 */
	public Calendar getClearTime() {
		return get(KEY_CLEARED_TIME) == null ? null
		        : (Calendar) get(KEY_CLEARED_TIME);
	}

	/**
	 * @return the alarm description
	 */
	public String getDescription() {
		return get(KEY_DESCRIPTION) == null ? null
		        : (String) get(KEY_DESCRIPTION);
	}

	/**
	 * @return the reporting source of this alarm.
	 */
	public String getSource() {
		return get(KEY_SOURCE) == null ? null : (String) get(KEY_SOURCE);
	}

	/**
	 * Gets the current value of an alarm specific attribute
	 *
	 * @param key of the attribute, always available through KEY_xyz constants.
	 * @return the value associated with 'key'
	 */
	public Object get(final String key) {
		return myDetails.get(key);
	}

	/**
	 * Set an extended alarm attribute.
	 *
	 * @param key a property key string
	 * @param value desired value of key
	 */
	public void put(String key, Object value) {
		Object oldValue = myDetails.get(key);
		myDetails.put(key, value);
		propertyChanged(key, value, oldValue);
	}

	/**
	 * @return the alarm code, which is the main identifier of the alarm type.
	 */
	public long getAlarmCode() {
		// A missing code reads as -1, and the constructors always store one, 0 by default. A value
		// put under this key through put() must be a Long, because an Integer would fail the cast.
		return get(KEY_CODE) == null ? -1 : (Long) get(KEY_CODE);
	}

	/**
	 * @return which fault code this alarm hits, -1 if none.
	 */
	public long getFaultCode() {
		return get(KEY_FAULT_CODE) == null ? -1 : (Long) get(KEY_FAULT_CODE);
	}

	/**
	 * @return alarm scope specification.
	 */
	public String getAlarmScope() {
		// A missing scope reads as the empty string rather than null, unlike the other string
		// getters.
		return get(KEY_SCOPE) == null ? "" : (String) get(KEY_SCOPE);
	}

	/**
	 * @return <code>true</code> if this alarm is transient, or
	 * <code>false</code> if it is a normal alarm.
	 */
	public boolean isAlarmTransient() {
		return get(KEY_TRANSIENT) == null ? false : (Boolean) get(KEY_TRANSIENT);
	}
	
	/**
	 * Set the status of the alarm "toggling" feature.
	 *
	 * @param isToggling the new status of the toggling status of this alarm.
	 */
	public void setAlarmToggling(boolean isToggling) {
		// put() already fires an event, so the explicit call below makes listeners receive the
		// toggling change twice.
		Object oldValue = isAlarmToggling();
		put(KEY_TOGGLING, isToggling);
		propertyChanged(KEY_TOGGLING, isToggling, oldValue);
	}
	
	/**
	 * @return <code>true</code> if this alarm is toggling, or
	 * <code>false</code> if it is not toggling.
	 */
	public boolean isAlarmToggling() {
		return get(KEY_TOGGLING) == null ? false : (Boolean) get(KEY_TOGGLING);
	}

	/**
	 * Set the status of the alarm "transient" feature.
	 *
	 * @param isTransient the new transient status of this alarm.
	 */
	public void setAlarmTransient(boolean isTransient) {
		// As with toggling, put() plus this explicit call make listeners receive two events for a
		// single change.
		Object oldValue = isAlarmTransient();
		put(KEY_TRANSIENT, isTransient);
		propertyChanged(KEY_TRANSIENT, isTransient, oldValue);
	}
	
	/**
	 * Return an identifier that is calculated from a few other values,
	 * to distinguish this alarm from all others.
	 *
	 * @return an unique string identifying this alarm
	 */
	public String getUniqueId() {
		// Source, code and active time in epoch milliseconds, joined by underscores. For example,
		// source "A", code 5 and time 1000 give "A_5_1000". A null source prints as "null".
		StringBuffer uniqueId = new StringBuffer();
		uniqueId.append(getSource()).append("_");
		uniqueId.append(getAlarmCode()).append("_");
		uniqueId.append(
		        getTime() == null ? "" : getTime().getTime().getTime());
		return uniqueId.toString();
	}

	/**
	 * Get source of updating time.
	 *
	 * @return value representing source of active time
	 */
	public int getTimingSource() {
		// A missing timing source is treated as NTP.
		return get(KEY_ACTIVE_TIME_SOURCE) == null ? TIME_SOURCE_NTP
		        : (Integer) get(KEY_ACTIVE_TIME_SOURCE);
	}

	public int getClearTimingSource() {
		return get(KEY_CLEAR_TIME_SOURCE) == null ? TIME_SOURCE_NTP
		        : (Integer) get(KEY_CLEAR_TIME_SOURCE);
	}

	/**
	 * Utility that allow information regarding this entry to be printed when
	 * calling its {@link #toString()} method..
	 *
	 * @return a list of name and value fields that will be printed in the
	 * toString() method
	 */
	public LinkedHashMap<String,String> getPrintableValues() {
		return myPrintableValues;
	}

	public Object getApplication() {
		return get(KEY_APPLICATION);
	}

	public String getHelpId() {
		return get(KEY_HELP_REQ_ID) == null ? null
		        : (String) get(KEY_HELP_REQ_ID);
	}

	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object value) {
		if (this == value) {
			return true;
		}
		if (value == null) {
			return false;
		}
		if (getClass() != value.getClass()) {
			return false;
		}
		PAlarmEntry entry = (PAlarmEntry) value;
		// Equality ignores case in both the id and the description. A null description would throw
		// a NullPointerException here, and the default description is "".
		if (getUniqueId().equalsIgnoreCase(entry.getUniqueId()) 
		        && getDescription().equalsIgnoreCase(entry.getDescription())) {
			return true;
		}
		return false;
	}

	/*
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// use the result of the handmade hashcode calculation to get the new
		// hashcode of the alarm entry; case is folded as in equals
		result = prime * result + caseInsensitiveHash(getUniqueId()) + caseInsensitiveHash(getDescription());
		return result;
	}

	/**
	 * Hash of a string that matches String.equalsIgnoreCase.
	 */
	private static int caseInsensitiveHash(String value) {
		int hash = 0;
		for (int i = 0; i < value.length(); i++) {
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
		}
		return hash;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		// append the severity value.
		builder.append(myResourceBundle.getString(
		        "PAlarmView.Column.Severity_Text") + ": ");
		builder.append(serverityToString() + "\n");

		// append the time value.
		builder.append(myResourceBundle.getString(
		        "PAlarmView.Column.Time_Text") + ": ");
		builder.append(get(KEY_ACTIVE_TIME) != null ? PAlarmUtils
		        .localiseTime((Calendar) get(KEY_ACTIVE_TIME)) : "");
		if (get(KEY_ACTIVE_TIME_SOURCE) != null) {
			// Only a non-NTP source adds the PC-time marker. The ternary binds the concatenation
			// into its else branch.
			builder.append(((Integer)get(KEY_ACTIVE_TIME_SOURCE))
			        == TIME_SOURCE_NTP ? "" : " "
			        + myResourceBundle.getString(
			                "PAlarmView.TimeStamp_PcTime_Text"));
		}
		builder.append("\n");

		// append the description
		builder.append(myResourceBundle.getString(
		        "PAlarmView.Column.Description_Text") + ": ");
		builder.append(get(KEY_DESCRIPTION) != null ? get(KEY_DESCRIPTION) : "");
		builder.append("\n");

		// and the source
		builder.append(myResourceBundle.getString(
		        "PAlarmView.Column.Source_Text") + ": ");
		builder.append(get(KEY_SOURCE) != null ? get(KEY_SOURCE) : "");
		builder.append("\n");

		// the alarm code
		builder.append(myResourceBundle.getString(
		        "PAlarmView.Column.Code_Text") + ": ");
		builder.append(get(KEY_CODE) != null ? get(KEY_CODE) : "");
		builder.append("\n");

		// the alarm fault code
		builder.append(myResourceBundle.getString(
		        "PAlarmView.Column.FaultCode_Text") + ": ");
		builder.append(get(KEY_FAULT_CODE) != null ? get(KEY_FAULT_CODE) : "");
		builder.append("\n");

		// the alarm scope
		builder.append(myResourceBundle.getString(
		        "PDefaultAlarmFileWriter.Scope_Text") + ": ");
		builder.append(get(KEY_SCOPE) != null ? get(KEY_SCOPE) : "");
		builder.append("\n");
		
		// its status ( active or cleared )
		builder.append(myResourceBundle.getString(
		        "PDefaultAlarmFileWriter.Status_Text") + ": ");
		
		// A transient flag takes precedence over the active or cleared state in the status text.
		if (get(KEY_TRANSIENT) != null && (Boolean)get(KEY_TRANSIENT)) {
			builder.append(myResourceBundle.getString(
			        "PAlarmView.Transient_Text"));
		} else if ((Boolean)get(KEY_STATE) != null) {
			builder.append(((Boolean) get(KEY_STATE)).booleanValue() ? myResourceBundle
			        .getString("Common.Active_Text") : myResourceBundle
			        .getString("PDefaultAlarmFileWriter.Cleared_Text"));
		}
		
		if (get(KEY_TOGGLING) != null && (Boolean)get(KEY_TOGGLING)) {
		    builder.append(myResourceBundle.getString(
		            "PAlarmView.Toggling_Text"));
		}
		
        // its clear time
		builder.append("\n");
		builder.append(myResourceBundle.
		        getString("PAlarmView.Column.ClearTime_Text") + ": ");
		builder.append(get(KEY_CLEARED_TIME) != null ? PAlarmUtils
		        .localiseTime((Calendar) get(KEY_CLEARED_TIME)) : "");
		if (get(KEY_CLEAR_TIME_SOURCE) != null) {
			builder.append(((Integer)get(KEY_CLEAR_TIME_SOURCE)) 
					== TIME_SOURCE_NTP ? "" : " "
			        + myResourceBundle.getString(
			                "PAlarmView.TimeStamp_PcTime_Text"));
		}
        
		// Subclasses add their text through these hooks. The additional attributes are not printed
		// here.
		builder.append(subunitNumToString());
		builder.append(additionalInfoToString());
		
		// append any additional printable value to this alarm text.
		if (!myPrintableValues.isEmpty()) {
			// LinkedHashMap keeps the order in which the printable values were inserted, so they
			// print in that order.
			for (String key : myPrintableValues.keySet()) {
				builder.append("\n");
				builder.append(key);
				builder.append(": ");
				builder.append(myPrintableValues.get(key));
			}
		}
		return builder.toString();
	}
    

	/**
	 * @return a string containing the part of this alarm's subunit
	 * that is meant to be printed in the toString() method.
	 */
    protected String subunitNumToString() {
        // This hook yields nothing in the base class; subclasses override it to print their
        // subunit.
        return "";
    }
	
	 /**
	 * @return a string containing the part of this alarm's additional 
	 * information that is meant to be printed in the toString() method.
	 */
    protected String additionalInfoToString() {
        StringBuilder infos = new StringBuilder();
        String literalValue = getAdditionalInformation();
        // Only the single general information entry is printed; other keys in the information map
        // are left out.
        if (literalValue != null) {
            infos.append("\n").append(
                    myResourceBundle.getString("PAlarmDetailsView.Addtional_Information")).    
                    append(": ").append(literalValue);
        }
        return infos.toString();       
    }

    /**
     * 
     * @return a string containing the part of this alarm's additional 
     *  attributes that is meant to be printed in the toString() method.
     */
    protected String additionalAttributeToString() {
        StringBuilder infos = new StringBuilder();
        Map<String, String> attributes = getAdditionalAttributes();
        // If additional attributes were set to null, this prints nothing instead of throwing.
        if (attributes != null) {
            for (String key : attributes.keySet()) {
                infos.append("\n").append(key).append(": ").append(attributes.get(key));    
            }
        }
        return infos.toString();       
    }
	

	/**
	 * Set the help request identifier for this alarm.
	 *
	 * @param helpIdentifier the help id associated with this alarm entry.
	 */
	public void setHelpRequestId(String helpIdentifier) {
		Object oldValue = getHelpId();
		myDetails.put(KEY_HELP_REQ_ID, helpIdentifier);
		propertyChanged(KEY_HELP_REQ_ID, helpIdentifier, oldValue);
	}

	 /**
     * Set the alarm's severity.
     *
     * @param severity The alarm's severity.
     */
	public void setSeverity(int severity) {
		Object oldValue = getSeverity();
		myDetails.put(KEY_SEVERITY, severity);
		propertyChanged(KEY_SEVERITY, severity, oldValue);
	}

	/**
	 * Set the time when the alarm was reported.
	 *
	 * @param activeTime the time when this alarm occurred.
	 */
	public void setTime(Calendar activeTime) {
		Object oldValue = getTime();
		myDetails.put(KEY_ACTIVE_TIME, activeTime);
		propertyChanged(KEY_ACTIVE_TIME, activeTime, oldValue);
	}

	/**
	 * Set the time when the alarm was cleared.
	 *
	 * @param clearTime the time when the alarm was cleared.
	 */
	public void setClearTime(Calendar clearTime) {
		Object oldValue = getClearTime();
		myDetails.put(KEY_CLEARED_TIME, clearTime);
		propertyChanged(KEY_CLEARED_TIME, clearTime, oldValue);
	}

	/**
	 * Set a description of the alarm.
	 *
	 * @param description the description of the alarm.
	 */
	public void setDescription(String description) {
		Object oldValue = getDescription();
		myDetails.put(KEY_DESCRIPTION, description);
		propertyChanged(KEY_DESCRIPTION, description, oldValue);
	}

	/**
	 * Set the state of the alarm.
	 *
	 * @param active <code>true</code> if alarm is active, else
	 *            <code>false</code>.
	 */
	public void setStateActive(boolean active) {
		// Both this method and setIsActive store the shared Boolean constants, and the new value
		// in the event is the raw boolean.
		Object oldValue = isActive();
		myDetails.put(KEY_STATE,
		        active ? VALUE_STATE_ACTIVE : VALUE_STATE_CLEARED);
		propertyChanged(KEY_STATE, active, oldValue);
	}

	/**
	 * Set the source of this alarm.
	 *
	 * @param source the source of this alarm.
	 */
	public void setSource(String source) {
		Object oldValue = getSource();
		myDetails.put(KEY_SOURCE, source);
		propertyChanged(KEY_SOURCE, source, oldValue);
	}

	/**
	 * Set the code of this alarm.
	 *
	 * @param alarmCode the code of this alarm.
	 */
	public void setAlarmCode(long alarmCode) {
		Object oldValue = getAlarmCode();
		myDetails.put(KEY_CODE, alarmCode);
		propertyChanged(KEY_CODE, alarmCode, oldValue);
	}

	/**
	 * Set whether this alarm hits any fault code, specify -1 if none.
	 *
	 * @param faultCode this alarm is hitting on.
	 */
	public void setFaultCode(long faultCode) {
		Object oldValue = getFaultCode();
		myDetails.put(KEY_FAULT_CODE, faultCode);
		propertyChanged(KEY_FAULT_CODE, faultCode, oldValue);
	}

	/**
	 * Set the scope of this alarm.
	 *
	 * @param alarmScope the scope this alarm occurred in.
	 */
	public void setAlarmScope(String alarmScope) {
		Object oldValue = getAlarmScope();
		myDetails.put(KEY_SCOPE, alarmScope);
		propertyChanged(KEY_SCOPE, alarmScope, oldValue);
	}

	 /**
     * Set the application ID for this alarm.
     *
     * @param application the application ID.
     */
	public void setApplication(Object application) {
		Object oldValue = getApplication();
		myDetails.put(KEY_APPLICATION, application);
		propertyChanged(KEY_APPLICATION, application, oldValue);
	}

	/**
	 * Set the activity state of this alarm.
	 *
	 * @param active <code>true</code> if alarm is active, else
	 *            <code>false</code>.
	 */
	public void setIsActive(boolean active) {
		Object oldValue = isActive();
		if (active) {
			myDetails.put(KEY_STATE, VALUE_STATE_ACTIVE);
		} else {
			myDetails.put(KEY_STATE, VALUE_STATE_CLEARED);
		}
		propertyChanged(KEY_STATE, active, oldValue);
	}
	

	/**
	 * Set source for updating time.
	 *
	 * @param source value representing source of active time
	 */
	public void setTimingSource(int source) {
		Object oldValue = getTimingSource();
		myDetails.put(KEY_ACTIVE_TIME_SOURCE, source);
		propertyChanged(KEY_ACTIVE_TIME_SOURCE, source, oldValue);
	}

	 /**
     * Set source for updating clear time.
     *
     * @param source value representing source of clear time
     */
	public void setClearTimingSource(int source) {
		Object oldValue = getClearTimingSource();
		myDetails.put(KEY_CLEAR_TIME_SOURCE, source);
		propertyChanged(KEY_CLEAR_TIME_SOURCE, source, oldValue);
	}

	/**
	 * Set additional information associated with this alarm.
	 *
	 * @param info the additional description for this alarm.
	 */
	public void setAdditionalInformation(String info) {
		addAdditionalInfo(KEY_ADDTIONAL_INFORMATION, info);
	}

	/**
	 * Set additional information associated with this alarm.
	 *
	 * @param key to uniquely identify the information to be added.
	 * @param value the information to set.
	 */
	public void addAdditionalInfo(String key, String value) {
		
		// create a copy of the old additional information.
		Map oldValue = new LinkedHashMap<String, String>();
		// The old value is a snapshot copy, but the new value passed to listeners is the live map,
		// so later additions show through it.
		oldValue.putAll(myAdditionalInformation);
		myAdditionalInformation.put(key, value);
		// Every key fires under the single information key, so listeners cannot tell which entry
		// changed.
		propertyChanged(KEY_ADDTIONAL_INFORMATION, myAdditionalInformation, oldValue);
	}

	 /**
     * Determines whether there is additional info connected to this alarm
     *
     * @return true if any information was added to this alarm, false otherwise.
     */
	public boolean hasAdditionalInfo() {
		return !myAdditionalInformation.isEmpty();
	}

	/**
	 * Gets additional information connected to this alarm.
	 *
	 * @return the additional information connected to this alarm, this is 
	 *         a lump of text to represent all additional information 
	 *         connected to the alarm.
	 */
	public String getAdditionalInformation() {
		return getAdditionalInfo(KEY_ADDTIONAL_INFORMATION);
	}

	 /**
     * Gets additional information connected to this alarm.
     *
     * @return additional information connected to this alarm.
     */
	public String getAdditionalInformationPrintValue() {
		return getAdditionalInformation();
	}

	/**
	 * Adds additional information associated with this alarm.
	 *
	 * @param key the key corresponding to some additional info of this alarm.
	 * @return the key information connected to this alarm.
	 */
	public String getAdditionalInfo(String key) {
		return myAdditionalInformation.get(key);
	}

	/**
	 * Returns all additional attributes associated with this alarm.
	 *
	 * @return a Map of String of additional attributes available on this alarm,
	 *          the key is the name of the attribute and its value is the value 
	 *          of the shared event alarm attribute.
	 */
	public Map<String, String> getAdditionalAttributes() {
		return myAdditionalAttributes;
	}

	public void setAdditionalAttributes(Map additionalAttributes) {
		// The map is stored by reference, not copied, and it may be null, in which case
		// hasAdditionalAttributes throws.
		myAdditionalAttributes = additionalAttributes;
	}

	/**
	 * Determines the emptiness of the additional attributes holder.
	 *
	 * @return <code>true</code> if there is any attributes in the additional 
	 *         attributes holder otherwise <code>false</code>
	 */
	public boolean hasAdditionalAttributes() {
		return !myAdditionalAttributes.isEmpty();
	}

	 /**
     * Utility to allow information regarding this entry to be printed when
     * calling its {@link #toString()} method..
     *
     * @param name the name of the printable value.
     * @param value the string containing the value to be printed out.
     */
	public void addPrintableValue(String name, String value) {
		myPrintableValues.put(name, value);
		// The event uses the printable name as the property key, and its old value is always null
		// even when an existing value is replaced.
		propertyChanged(name, value, null);
	}

	/**
	 * Utility for adding alarm application specific Actions to be used in
	 * the context menu.
	 *
	 * @param action Action to be added for alarm specific handling.
	 */
	public void addSpecificAction(Action action) {
		// Duplicates are skipped using Action.equals, so the list keeps each action only once.
		if (!myCustomizedActions.contains(action)) {
			myCustomizedActions.add(action);
		}
	}

	/**
	 * Gets all specific actions implemented for this particular alarm.
	 *
	 * @return a list of all customised Action implemented by the alarm entry.
	 */
	public List<Action> getSpecificActions() {
		return myCustomizedActions;
	}

	/**
	 * @return a String to represent the severity value of this alarm.
	 */
	public String serverityToString() {
		String severityText = "";

		// A missing severity reads as critical, as in getSeverity. This throws if the severity is
		// not an Integer. Unknown numbers give an empty string.
		switch (getSeverity()) {

		case SEVERITY_WARNING:
			severityText = myResourceBundle.getString(
			        "Common.WarningError_Text");
			break;
		case SEVERITY_MINOR:
			severityText = myResourceBundle.getString("Common.MinorError_Text");
			break;
		case SEVERITY_MAJOR:
			severityText = myResourceBundle.getString("Common.MajorError_Text");
			break;
		case SEVERITY_CRITICAL:
			severityText = myResourceBundle.getString(
			        "Common.CriticalError_Text");
			break;
		default:
			severityText = "";
		}
		return severityText;
	}

	/**
	 * Fires a property change event on this alarm entry for the specified
	 * property key.
	 *
	 * @param key is the key to identify the fired event.
	 * @param newValue is the new value to be propagated through the fired
	 *            event.
	 * @param oldValue is the old associated value to be propagated through the
	 *            fired event.
	 */
	protected void propertyChanged(final String key, final Object newValue,
	        final Object oldValue) {
		// Iterating over the HashSet gives no fixed order of notification. A listener that adds or
		// removes listeners during the callback would cause a ConcurrentModificationException.
		for (PropertyChangeListener listener : myListeners) {
			listener.propertyChange(new PropertyChangeEvent(this, key, oldValue,
			        newValue));
		}
	}

}
