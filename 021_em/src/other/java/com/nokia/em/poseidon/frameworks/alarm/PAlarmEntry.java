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
 * An alarm, the atom of the alarm system. This class collects all data about an
 * alarm that can be needed by a concrete alarm system implementation.
 */
public class PAlarmEntry {
	/**
	 * Used when the alarm entry is part of the 3GPP communication failure event
	 * type.
	 */
	public static final int EVENT_TYPE_COMMUNICATION_FAILURE = 22;
	/**
	 * Used when the alarm entry is part of the 3GPP quality of service event
	 * type.
	 */
	public static final int EVENT_TYPE_QUALITY_OF_SERVICE = 23;
	/**
	 * Used when the alarm entry is part of the 3GPP processing error event
	 * type.
	 */
	public static final int EVENT_TYPE_PROCESSING_FAILURE = 24;
	/**
	 * Used when the alarm entry is part of the 3GPP equipment failure event
	 * type.
	 */
	public static final int EVENT_TYPE_EQUIPMENT_FAILURE = 25;
	/**
	 * Used when the alarm entry is part of the 3GPP environmental event type.
	 */
	public static final int EVENT_TYPE_ENVIRONMENT_FAILURE = 26;

	/**
	 * The alarm entry is a warning with that value.
	 */
	public static final int SEVERITY_WARNING = 0;
	/**
	 * The alarm entry is a minor alarm with that value.
	 */
	public static final int SEVERITY_MINOR = 1;
	/**
	 * The alarm entry is a major alarm with that value.
	 */
	public static final int SEVERITY_MAJOR = 2;
	/**
	 * The alarm entry is a critical alarm with that value.
	 */
	public static final int SEVERITY_CRITICAL = 3;
	
	/**
	 * Values stored under KEY_ACTIVE_TIME_SOURCE and KEY_CLEAR_TIME_SOURCE; toString() treats any
	 * value other than TIME_SOURCE_NTP as PC time and adds a PC-time mark.
	 */
	public static final int TIME_SOURCE_NTP = 0;
	public static final int TIME_SOURCE_PC = 1;

	// //////////////////////
	// Constants used for alarm details. If there is a need the alarm
	// applications can introduce and setup their own fields.
	// //////////////////////
	/**
	 * Alarm details identifier for the alarm description
	 */
	public static final String KEY_DESCRIPTION = "Description";
	/**
	 * Alarm details identifier for the 3GPP compliant code of the alarm.
	 */
	public static final String KEY_CODE = "Code";
	/**
	 * Alarm details identifier for the 3GPP compliant scope of the alarm
	 */
	public static final String KEY_SCOPE = "Scope";
	/**
	 * Alarm details identifier for the state of the alarm
	 */
	public static final String KEY_STATE = "AlarmState";
	/**
	 * Alarm details identifier for the severity of the alarm
	 */
	public static final String KEY_SEVERITY = "Severity";
	/**
	 * Alarm details identifier for the time the alarm was raised.
	 */
	public static final String KEY_ACTIVE_TIME = "ActiveTime";
	/**
	 * Alarm details identifier for the time the alarm was cleared.
	 */
	public static final String KEY_CLEARED_TIME = "ClearedTime";
	/**
	 * Alarm details identifier for the source of the alarm. The source describes
	 * the functional entity that has raised the alarm. In 3GPP terms, it
	 * describes the managed object.
	 */
	public static final String KEY_SOURCE = "Source";
	/**
	 * Alarm details identifier for the transitional state information of the
	 * alarm.
	 */
	public static final String KEY_TRANSIENT = "Transient";
	/**
	 * Alarm details identifier for an alarm which is toggling.
	 */
	public static final String KEY_TOGGLING = "Toggling";
	/**
	 * Alarm details identifier for the application name where the alarm
	 * originates from.
	 */
	public static final String KEY_APPLICATION_NAME = "ApplicationName";
	/**
	 * Alarm details identifier for the application where the alarm originates
	 * from.
	 */
	public static final String KEY_APPLICATION = "Application";
	/**
	 * Alarm details identifier to uniquely identify this alarm.
	 */
	public static final String KEY_UNIQUEID = "Identifier";
	/**
	 * Tells how the detection time of this alarm was calculated.
	 * Valid values are defined in the constants <i>TIME_SOURCE_NTP</i> and
	 * <i>TIME_SOURCE_PC</i>.
	 */
	public static final String KEY_ACTIVE_TIME_SOURCE = "ActiveTimeSource";

    /**
     * Tells how the clear time of this alarm was calculated.
     * Valid values are defined in the constants <i>TIME_SOURCE_NTP</i> and
     * <i>TIME_SOURCE_PC</i>.
     */
    public static final String KEY_CLEAR_TIME_SOURCE = "ClearTimeSource";
	
	/**
	 * Helpdesk request id.
	 */
	public static final String KEY_HELP_REQ_ID = "HelpRequestId";
	/**
	 * Alarm details identifier for the selected status of the alarm (used by
	 * the alarm system).
	 */
	public static final String KEY_SELECTED = "Selected";
	/**
	 * Alarm details identifier for the additional information (optionnal) of
	 * the alarm.
	 */
	public static final String KEY_ADDTIONAL_INFORMATION = "AdditionalInformation";

	/**
	 * Alarm details identifier for the state cleared of the alarm
	 */
	protected static final Boolean VALUE_STATE_CLEARED = Boolean.FALSE;
	/**
	 * Alarm details identifier for the state active of the alarm
	 */
	protected static final Boolean VALUE_STATE_ACTIVE = Boolean.TRUE;
	/**
	 * Alarm details identifier for the type transient of the alarm
	 */
	protected static final Boolean VALUE_TYPE_TRANSIENT = Boolean.TRUE;
	/**
	 * Alarm details identifier for the type normal of the alarm
	 */
	protected static final Boolean VALUE_TYPE_NORMAL = Boolean.FALSE;

	/**
	 * Backing store for every property; getters fall back to a default only when a key is absent,
	 * so a value of the wrong type under a known key fails the getter's cast.
	 */
	private Map<String, Object> myDetails;

	/**
	 * Insertion order is kept so the details view shows printable values in the order they were
	 * added; a repeated description replaces the value but keeps its first position.
	 */
	private LinkedHashMap<String, String> myPrintableValues;

	/**
	 * Kept free of duplicates by addSpecificAction, which uses Action.equals.
	 */
	private List<Action> myCustomizedActions;

	/**
	 * Looked up by the runtime class, so a subclass gets its own bundle and must supply the keys
	 * used in toString() and serverityToString().
	 */
	private ResourceBundle myResourceBundle; // resource bundle of current alarm

	/**
	 * A HashSet, so adding the same listener twice still gives one notification per change, and
	 * the notification order is not defined.
	 */
	private Set<PropertyChangeListener> myListeners = new HashSet<PropertyChangeListener>();

	/**
	 * Constructor without clear time, help request id and timing sources.
	 * 
	 * @param severity
	 *            one of the static severity levels (preferably)
	 * @param alarmCode
	 * @param alarmTime
	 * @param description
	 * @param source
	 * @param application
	 * @param isActive
	 *            <code>true</code> if the state of the alarm is active
	 */
	public PAlarmEntry(int severity, long alarmCode, Calendar alarmTime,
			String description, String source, Object application,
			boolean isActive) {
		// Clear time and help request id are stored as null, and both timing sources are stored as
		// TIME_SOURCE_NTP.
		this(severity, alarmCode, alarmTime, null, description, source, null, application,
		        isActive, TIME_SOURCE_NTP, TIME_SOURCE_NTP);
	}

	/**
	 * Full constructor for an alarm.
	 * 
	 * @param severity
	 *            one of the static severity levels (preferably)
	 * @param alarmCode
	 * @param alarmTime
	 * @param clearTime
	 * @param description
	 * @param source
	 * @param helpRequestId
	 * 			helpdesk request ID
	 * @param application
	 * @param isActive
	 *            <code>true</code> if the state of the alarm is active
	 * @param timingSource
	 *            Tells how the alarm detection time was calculated
	 * @param clearTimingSource
	 *            Tells how the alarm clear time was calculated
	 */
     public PAlarmEntry(int severity, long alarmCode, Calendar alarmTime,
             Calendar clearTime, String description, String source, String helpRequestId,
             Object application, boolean isActive, int timingSource, int clearTimingSource) {

        // Runs the default constructor first so the maps and bundle exist before any setter stores
        // a value or notifies.
        this();

        // No listener can be registered yet, so these setters only store values; this order has no
        // observable effect.
        setSeverity(severity);
        setAlarmCode(alarmCode);
        // A null alarmTime is stored as given and replaces the time stamp made by this();
        // getUniqueId(), equals() and hashCode() then throw.
        setTime(alarmTime);
        // A null clearTime is stored as null, so toString() prints an empty clear time.
        setClearTime(clearTime);
        setDescription(description);
        setSource(source);
        setHelpRequestId(helpRequestId);
        setApplication(application);
        setIsActive(isActive);
        setTimingSource(timingSource);
        setClearTimingSource(clearTimingSource);
    }
    
	/**
	 * Default constructor. Time stamps the alarm when created.
	 */
	public PAlarmEntry() {
		// These collections must be created before the setters below run, because each setter
		// writes to myDetails.
		myDetails = new HashMap<String, Object>();
		myPrintableValues = new LinkedHashMap<String, String>();
		myCustomizedActions = new ArrayList<Action>();
		myResourceBundle = I18n.getI18n().getBundle(getClass());

		// Gives a new entry the state, time, description, source and code that the getters,
		// equals() and hashCode() need, so none of them meet a missing key after default
		// construction.
		setStateActive(true);
		// The creation time is local PC time, but the timing source key is left unset, so
		// getTimingSource() still reports TIME_SOURCE_NTP.
		setTime(Calendar.getInstance());
		// An empty description rather than null keeps equals() and hashCode() from throwing on a
		// default-built entry.
		setDescription("");
		setSource("");
		// Stored as a Long; getAlarmCode() returns -1 only while the key is absent, and after this
		// it is never absent.
		setAlarmCode(0);
	}
	
	/**
	 * Add a {@link java.beans.PropertyChangeListener} which will be notified in
	 * case some properties changes
	 * 
	 * @param theListener
	 *            the listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener theListener) {
		myListeners.add(theListener);
	}

	/**
	 * Remove a {@link java.beans.PropertyChangeListener}
	 * 
	 * @param theListener
	 *            the listener
	 */
	public void removePropertyChangeListener(
			PropertyChangeListener theListener) {
		myListeners.remove(theListener);
	}

	/**
	 * Check if the alarm is currently active.
	 */
	public boolean isActive() {
		// A missing state counts as active.
		return get(KEY_STATE) == null ? true : ((Boolean) get(KEY_STATE))
				.booleanValue();
	}

	/**
	 * Get access to the All details stored in this entry.
	 * 
	 * @return internal map
	 */
	public Map<String, Object> getDetails() {
		// Returns the live map: writes through it reach no listener, and a value of the wrong type
		// breaks the typed getters.
		return myDetails;
	}
	
	/* --------------------------------------------------------- *
	 * Accessors for all fields used by the table.               *
	 * --------------------------------------------------------- */

	/**
	 * Get Severity.
	 */
	public int getSeverity() {
		// A missing severity counts as SEVERITY_CRITICAL, and serverityToString() reads it the
		// same way.
		return get(KEY_SEVERITY) == null ? SEVERITY_CRITICAL
				: ((Integer) get(KEY_SEVERITY)).intValue();
	}

	/**
	 * Get Time.
	 */
	public Calendar getTime() {
		return get(KEY_ACTIVE_TIME) == null ? null : (Calendar) get(KEY_ACTIVE_TIME);
	}

	/**
	 * Get Clear Time, i.e. when the alarm was corrected.
	 */
	public Calendar getClearTime() {
		return get(KEY_CLEARED_TIME) == null ? null : (Calendar) get(KEY_CLEARED_TIME);
	}
	
	/**
	 * Get Description.
	 */
	public String getDescription() {
		return get(KEY_DESCRIPTION) == null ? null : (String) get(KEY_DESCRIPTION);
	}

	/**
	 * Get Source.
	 */
	public String getSource() {
		return get(KEY_SOURCE) == null ? null : (String) get(KEY_SOURCE);
	}

	/**
	 * Get a value for given key
	 * 
	 * @param theKey
	 *            the key
	 * @return the value
	 */
	public Object get(String theKey) {
		return myDetails.get(theKey);
	}

	/**
	 * put a value for given key. The value can be any Object
	 * 
	 * @param theKey
	 *            the key
	 * @param theValue
	 *            the value
	 */
	public void put(String theKey, Object theValue) {
		Object oldValue = myDetails.get(theKey);
		myDetails.put(theKey, theValue);

		// Notified after the map is updated, so a listener reading the entry already sees the new
		// value.
		propertyChanged(theKey, theValue, oldValue);
	}

	/**
	 * Get a Alarm Code.
	 */
	public long getAlarmCode() {
		// -1 means no code is stored; the constructors always store one.
		return get(KEY_CODE) == null ? -1 : ((Long) get(KEY_CODE)).longValue();
	}

	/**
	 * Get Alarm Scope.
	 */
	public String getAlarmScope() {
		// A missing scope reads as "", while toString() prints "-" for it.
		return get(KEY_SCOPE) == null ? ""
				: (String) get(KEY_SCOPE);
	}

	/**
	 * Is Alarm Transient.
	 */
	public boolean isAlarmTransient() {
		return get(KEY_TRANSIENT) == null ? false
				: ((Boolean) get(KEY_TRANSIENT)).booleanValue();
	}

	/**
	 * Set Alarm Toggling.
	 */
	public void setAlarmToggling(boolean toggling) {
		// Autoboxed so it can be passed as an event value.
		Boolean oldValue = isAlarmToggling();
		// put() already sends an event with the previous raw map value, so one call sends two
		// events for KEY_TOGGLING.
		put(KEY_TOGGLING, toggling);
		
		propertyChanged(KEY_TOGGLING, toggling, oldValue);
	}

	/**
	 * Is Alarm Toggling.
	 */
	public boolean isAlarmToggling() {
		return get(KEY_TOGGLING) == null ? false
				: ((Boolean) get(KEY_TOGGLING)).booleanValue();
	}

	/**
	 * Set Alarm Transient.
	 */
	public void setAlarmTransient(boolean transientAlarm) {
		Boolean oldValue = isAlarmTransient();
		// put() already notifies, so this method sends two events for KEY_TRANSIENT.
		put(KEY_TRANSIENT, transientAlarm);
		
		propertyChanged(KEY_TRANSIENT, transientAlarm, oldValue);
	}

	/**
	 * Get a identifier for this alarm.
	 */
	public String getUniqueId() {
		// The id is source_code_millis. For example, source "BTS1", code 42 and a raise time of
		// 1000 ms give "BTS1_42_1000". A null source appears as "null", and a null time throws
		// NullPointerException.
		StringBuffer buffer = new StringBuffer();
		buffer.append(getSource());
		buffer.append("_");
		buffer.append(getAlarmCode());
		buffer.append("_");
		// Calendar to Date to epoch milliseconds, so the time zone does not affect the id.
		buffer.append(getTime().getTime().getTime());
		return buffer.toString();
	}

	/**
	 * Get how the detection time of this alarm was calculated.
	 */
	public int getTimingSource() {
		// A missing timing source counts as TIME_SOURCE_NTP.
		return get(KEY_ACTIVE_TIME_SOURCE) == null ? TIME_SOURCE_NTP
				: ((Integer) get(KEY_ACTIVE_TIME_SOURCE)).intValue();
	}
	
	/**
     * Get how the clear time of this alarm was calculated.
     */
    public int getClearTimingSource() {
        return get(KEY_CLEAR_TIME_SOURCE) == null ? TIME_SOURCE_NTP
                : ((Integer) get(KEY_CLEAR_TIME_SOURCE)).intValue();
    }

	/**
	 * Get the values printed in the details view.
	 */
	public LinkedHashMap<String, String> getPrintableValues() {
		return myPrintableValues;
	}
	
	/**
	 * @return Application object that raised the alarm.
	 */
	public Object getApplication() {
	    return get(KEY_APPLICATION);
	}

	/**
	 * @return Helpdesk request ID.
	 */
	public String getHelpId() {
	    return get(KEY_HELP_REQ_ID) == null ? null : (String) get(KEY_HELP_REQ_ID);
	}

    /**
     * Standard equality method. Returns true if the description and the unique
     * identifier are the same.
     */
    @Override
    public boolean equals(Object toCompare) {
        if (toCompare instanceof PAlarmEntry) {
            PAlarmEntry toCompareEntry = (PAlarmEntry) toCompare;
            // Case is ignored in both the id and the description. hashCode() folds case the
            // same way, so two entries that differ only in case have the same hash code.
            if (this.getUniqueId().equalsIgnoreCase(toCompareEntry.getUniqueId())
                    && getDescription().equalsIgnoreCase(toCompareEntry.getDescription())) {
                return true;
            }
            return false;
        }
        return false;
    }
	
    /**
     * Hash code built from the unique identifier and the description.
     */
    @Override
    public int hashCode() {
    	// Built from mutable details: changing the source, code, time or description of an entry
    	// held in a hash-based collection makes it unreachable there.
    	return caseInsensitiveHash(getUniqueId()) + caseInsensitiveHash(getDescription());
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

	/**
	 * String representation of the object.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		// Keys are looked up in the bundle for the entry's runtime class.
		buffer.append(myResourceBundle.getString("PAlarmView.Column.Severity_Text")+": ");			
		// Throws if the severity key is absent, unlike getSeverity().
		buffer.append(serverityToString()+"\n");

		buffer.append(myResourceBundle.getString("PAlarmView.Column.Time_Text")+": ");
		buffer.append(get(KEY_ACTIVE_TIME) != null ? PAlarmUtils
				.localiseTime((Calendar) get(KEY_ACTIVE_TIME)) : "");
		if(get(KEY_ACTIVE_TIME_SOURCE)!=null){
		    // The PC-time mark is added only when the source is stored and is not TIME_SOURCE_NTP.
		    buffer.append(((Integer) get(KEY_ACTIVE_TIME_SOURCE)).intValue() == TIME_SOURCE_NTP ? ""
                    : " "+myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text"));
		}
		
		buffer.append("\n");
		
		buffer.append(myResourceBundle.getString("PAlarmView.Column.Description_Text")+": ");
		buffer.append(get(KEY_DESCRIPTION) != null ? get(KEY_DESCRIPTION) : "");
		
		buffer.append("\n");
		
		buffer.append(myResourceBundle.getString("PAlarmView.Column.Source_Text")+": ");	
		buffer.append(get(KEY_SOURCE) != null ? get(KEY_SOURCE) : "-");
		buffer.append("\n");
		
		buffer.append(myResourceBundle.getString("PAlarmView.Column.Code_Text")+": ");
		buffer.append(get(KEY_CODE) != null ? get(KEY_CODE) : "-");
		buffer.append("\n");
		
		buffer.append(myResourceBundle.getString("PDefaultAlarmFileWriter.Scope_Text")+": ");
		buffer.append(get(KEY_SCOPE) != null ? get(KEY_SCOPE) : "-");
		buffer.append("\n");
		
		buffer.append(myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text")+": ");
		// A transient alarm shows only the transient text; its active or cleared state is not
		// printed.
		if (get(KEY_TRANSIENT) != null && ((Boolean) get(KEY_TRANSIENT)).booleanValue()){
			buffer.append(myResourceBundle.getString("PAlarmView.Transient_Text"));
		}else{
		    if(((Boolean) get(KEY_STATE)) != null){
		        buffer.append(((Boolean) get(KEY_STATE)).booleanValue() ? myResourceBundle.getString("Common.Active_Text") : myResourceBundle.getString("PDefaultAlarmFileWriter.Cleared_Text")); 
		    }
		}
		    
		// The toggling text is appended directly after the status, with no separator.
		if (get(KEY_TOGGLING) != null && ((Boolean) get(KEY_TOGGLING)).booleanValue()){
			buffer.append(myResourceBundle.getString("PAlarmView.Toggling_Text"));
		}
		
		buffer.append("\n");
		buffer.append(myResourceBundle.getString("PAlarmView.Column.ClearTime_Text")+": ");
		buffer.append(get(KEY_CLEARED_TIME) != null ? PAlarmUtils
				.localiseTime((Calendar) get(KEY_CLEARED_TIME)) : "");
		
		if(get(KEY_CLEAR_TIME_SOURCE)!=null){
		    buffer.append(((Integer) get(KEY_CLEAR_TIME_SOURCE)).intValue() == TIME_SOURCE_NTP ? ""
                    : " "+myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text"));
        }
		
		buffer.append("\n");
		buffer.append(myResourceBundle.getString("PAlarmDetailsView.Addtional_Information")+": ");
		buffer.append(get(KEY_ADDTIONAL_INFORMATION) != null ? get(KEY_ADDTIONAL_INFORMATION) : "-");
		return buffer.toString();
	}

	/**
	 * Set the unique helpdesk ID of this alarm.
	 * 
	 * @param helpRequestId
	 */
	public void setHelpRequestId(String helpRequestId) {
	    String oldValue = getHelpId();
	    // Written straight to the map rather than through put(), so exactly one change event is
	    // sent.
	    myDetails.put(KEY_HELP_REQ_ID, helpRequestId);
	    
	    propertyChanged(KEY_HELP_REQ_ID, helpRequestId, oldValue);
	}

	/**
	 * Set the severity of this alarm.
	 * 
	 * @param severity
	 */
	public void setSeverity(int severity) {
        // Reads the value through getSeverity(), so a missing key is reported as SEVERITY_CRITICAL
        // in the old value.
        Integer oldValue = getSeverity();
		myDetails.put(KEY_SEVERITY, new Integer(severity));
		
		propertyChanged(KEY_SEVERITY, severity, oldValue);
	}
	
	/**
	 * Set the time this alarm was raised.
	 * 
	 * @param time
	 *            the time
	 */
	public void setTime(Calendar time) {
        Calendar oldValue = getTime();
		myDetails.put(KEY_ACTIVE_TIME, time);
		
		propertyChanged(KEY_ACTIVE_TIME, time, oldValue);
	}

	/**
	 * Set the time this alarm was cleared, i.e., fixed.
	 * 
	 * @param clearTime
	 *            the time
	 */
	public void setClearTime(Calendar clearTime) {
		Calendar oldValue = getClearTime();
		myDetails.put(KEY_CLEARED_TIME, clearTime);
		
		propertyChanged(KEY_CLEARED_TIME, clearTime, oldValue);
	}
	
	/**
	 * Set Description of this alarm.
	 * 
	 * @param description
	 *            the description
	 */
	public void setDescription(String description) {
        String oldValue = getDescription();
		myDetails.put(KEY_DESCRIPTION, description);
		
		propertyChanged(KEY_DESCRIPTION, description, oldValue);
	}

	/**
	 * Both this and setIsActive store the same Boolean constants under KEY_STATE.
	 */
	public void setStateActive(boolean active) {
        Boolean oldValue = isActive();
		myDetails.put(KEY_STATE, active ? VALUE_STATE_ACTIVE
				: VALUE_STATE_CLEARED);
		
		propertyChanged(KEY_STATE, active, oldValue);
	}
	
	/**
	 * Set Source in terms of 3GPP which is the managed object.
	 * 
	 * @param source
	 *            the source
	 */
	public void setSource(String source) {
        String oldValue = getSource();
		myDetails.put(KEY_SOURCE, source);
		
		propertyChanged(KEY_SOURCE, source, oldValue);
	}
	
	/**
	 * Set a 3GPP compliant alarm code.
	 * 
	 * @param alarmCode
	 *            the code
	 */
	public void setAlarmCode(long alarmCode) {
        // The old value is -1 when no code was stored, for example on the first call from the
        // default constructor.
        Long oldValue = getAlarmCode();
		myDetails.put(KEY_CODE, new Long(alarmCode));
		
		propertyChanged(KEY_CODE, alarmCode, oldValue);
	}
	
	/**
	 * Set the 3GPP compliant alarm scope of the alarm.
	 * 
	 * @param scope
	 *            the scope
	 */
	public void setAlarmScope(String scope) {
        String oldValue = getAlarmScope();
		myDetails.put(KEY_SCOPE, scope);
		
		propertyChanged(KEY_SCOPE, scope, oldValue);
	}
	
	/**
     * Set the application which triggers this alarm.
     * 
     * @param application
     */
    public void setApplication(Object application) {
        Object oldValue = getApplication();
        myDetails.put(KEY_APPLICATION, application);
        
        propertyChanged(KEY_APPLICATION, application, oldValue);
    }

	/**
	 * Set the alarm is active or not.
	 */
	public void setIsActive(boolean isActive) {
	    // The old value is true when the state was never set, because isActive() treats a missing
	    // state as active.
	    Boolean oldValue = isActive();
		if (isActive)
			myDetails.put(KEY_STATE, VALUE_STATE_ACTIVE);
		else
			myDetails.put(KEY_STATE, VALUE_STATE_CLEARED);
		
		propertyChanged(KEY_STATE, isActive, oldValue);
	}

	/**
	 * Sets how the detection time of the alarm was calculated.
	 * @param timingSource one of the timing source constants.
	 * @see PAlarmEntry#TIME_SOURCE_NTP
	 * @see PAlarmEntry#TIME_SOURCE_PC
	 */
	public void setTimingSource(int timingSource) {
	    Integer oldValue = getTimingSource();
	    myDetails.put(KEY_ACTIVE_TIME_SOURCE, timingSource);
	    
	    propertyChanged(KEY_ACTIVE_TIME_SOURCE, timingSource, oldValue);
	}
	
	/**
     * Sets how the clear time of the alarm was calculated.
     * @param clearTimingSource one of the timing source constants.
     * @see PAlarmEntry#TIME_SOURCE_NTP
     * @see PAlarmEntry#TIME_SOURCE_PC
     */
    public void setClearTimingSource(int clearTimingSource) {
        Integer oldValue = getClearTimingSource();
        myDetails.put(KEY_CLEAR_TIME_SOURCE, clearTimingSource);
        
        propertyChanged(KEY_CLEAR_TIME_SOURCE, clearTimingSource, oldValue);
    }

	/**
	 * Set the additional information (optionnal) of the alarm.
	 * 
	 * @param additionalInformation
	 *            detailed information
	 */
	public void setAdditionalInformation(String additionalInformation) {
	    String oldValue = getAdditionalInformation();
		myDetails.put(KEY_ADDTIONAL_INFORMATION, additionalInformation);
		
		propertyChanged(KEY_ADDTIONAL_INFORMATION, additionalInformation, oldValue);
	}

	/**
	 * Get additional Information relevant for this fault.
	 */
	public String getAdditionalInformation() {
		// Returns null when no additional information has been set.
		return (String) get(KEY_ADDTIONAL_INFORMATION);
	}

	/**
	 * Add a value that will be printed in the details view.
	 * 
	 * @param description
	 * @param value
	 */
	public void addPrintableValue(String description, String value) {
		// The description is also used as the event's property name, and the old value is always
		// reported as null even when a value is replaced.
		myPrintableValues.put(description, value);
		
		propertyChanged(description, value, null);
	}

	/**
	 * This alarm add a specific action in the context menu.
	 * 
	 * @param action
	 *            to add
	 */
	public void addSpecificAction(Action action) {
		// Duplicates are detected with Action.equals, so an equal action is not added twice.
		if (!myCustomizedActions.contains(action)) {
			myCustomizedActions.add(action);
		}
	}

	/**
	 * Should only be called by the alarm view.
	 * 
	 * @return list of customized action
	 */
	public List<Action> getSpecificActions() {
		// Returns the live list; changes to it are seen by the entry.
		return myCustomizedActions;
	}

	/**
	 * Utility function that returns the current severity as a text.
	 * 
	 * @return string representation for current severity
	 */
	public String serverityToString() {
		// A missing severity reads as critical, as in getSeverity.
		switch (getSeverity()) {
		case SEVERITY_WARNING:
			return myResourceBundle.getString("Common.WarningError_Text");
		case SEVERITY_MINOR:
			return myResourceBundle.getString("Common.MinorError_Text");
		case SEVERITY_MAJOR:
			return myResourceBundle.getString("Common.MajorError_Text");
		case SEVERITY_CRITICAL:
			return myResourceBundle.getString("Common.CriticalError_Text");
		default:
			// Severity values outside 0 to 3 are printed as empty text.
			return "";
		}
	}
	
	/**
	 * This method notifies all listeners attached, about the PropertyChange
	 * occured in this object
	 * 
	 * @param propertyName
	 *            the property's name
	 * @param newValue
	 *            the new value of the property
	 * @param oldValue
	 *            the old value of the property
	 */
	protected void propertyChanged(String propertyName, Object newValue, Object oldValue) {
		// Runs on the caller's thread. A listener that adds or removes listeners during its
		// callback makes this loop throw ConcurrentModificationException.
		for (PropertyChangeListener listener : myListeners) {
			// PropertyChangeEvent is given (old, new), so callers pass the arguments in the
			// opposite order to this method's signature.
			listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
		}
	}
	
}
