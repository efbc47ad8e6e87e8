package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Bean for TIME class.
 */
public class TIMEBean extends ManagedObjectBean {

    /** TIME class name. */
    public static final String TIME_CLASS_NAME = "TIME";

    /** Time zone parameter. */
    public static final String TIME_ZONE = "timeZone";

    /** Time id. */
    public static final String TIME_ID = "timeId";

    /** change date parameter. */
    public static final String CHANGE_DATE = "changeDate";

    /** Offset after parameter. */
    public static final String OFFSET_AFTER = "offsetAfter";

    /** Offset before parameter. */
    public static final String OFFSET_BEFORE = "offsetBefore";

    /**
     * Creates new TIMEBean instance.
     */
    public TIMEBean() {
        super();
    }

    /**
     * Creates new TIMEBean instance.
     * 
     * @param mo the managedObject model of TIME class.
     * @param id the identifier.
     */
    public TIMEBean(RAMLManagedObject mo, String id) {
        super(mo, id);

    }

    /**
     * Returns time zone's value.
     * 
     * @return the value of time zone.
     */
    public String getTimeZone() {
        return getParameterValue(TIME_ZONE);
    }

    /**
     * Sets time zone's value.
     * 
     * @param timeZone String.
     */
    public void setTimeZone(String timeZone) {
        setParameterValue(TIME_ZONE, timeZone);
    }

    /**
     * Returns change date's value.
     * 
     * @return the value of change date, or empty string if not set.
     */
    public String getChangeDate() {
        String changeDate = getParameterValue(CHANGE_DATE);
        // Returns an empty string instead of null when the parameter is unset.
        return (changeDate == null) ? "" : changeDate;
    }

    /**
     * Sets change date's value.
     * 
     * @param changeDate String.
     */
    public void setChangeDate(String changeDate) {
        setParameterValue(CHANGE_DATE, changeDate);
    }

    /**
     * Returns offset After parameter.
     * 
     * @return Integer value of parameter or null.
     */
    public Integer getOffsetAfter() {
        return getIntParameterValue(OFFSET_AFTER);
    }

    /**
     * Sets OffsetAfter parameter.
     * 
     * @param offsetAfter Integer.
     */
    public void setOffsetAfter(Integer offsetAfter) {
        // A null argument clears the value through the string setter, because the int setter takes
        // a number.
        if(offsetAfter == null) {
    		setStringParameter(OFFSET_AFTER, null);
    	} else {
    		setIntParameter(OFFSET_AFTER, offsetAfter);
    	}
    }

    /**
     * Returns offset Before parameter.
     * 
     * @return Integer value of parameter or null.
     */
    public Integer getOffsetBefore() {
        return getIntParameterValue(OFFSET_BEFORE);
    }

    /**
     * Sets OffsetBefore parameter.
     * 
     * @param offsetBefore Integer.
     */
    public void setOffsetBefore(Integer offsetBefore) {
    	// Same as setOffsetAfter: a null argument clears the stored value instead of writing a
    	// number.
    	if(offsetBefore == null) {
    		setStringParameter(OFFSET_BEFORE, null);
    	} else {
    		setIntParameter(OFFSET_BEFORE, offsetBefore);
    	}
    }
}
