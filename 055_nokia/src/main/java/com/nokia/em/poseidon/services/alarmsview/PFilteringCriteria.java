package com.nokia.em.poseidon.services.alarmsview;

/**
 * Container for the user defined filtering Criteria. Used as read-only from external classes.
 */
public class PFilteringCriteria {

    // region Attributes
    
    /**
     * whether or not the warning alarms are filtered.
     */
    protected boolean myFilterWarningAlarms;

    /**
     * whether or not the minor alarms are filtered.
     */
    protected boolean myFilterMinorAlarms;

    /**
     * whether or not the major alarms are filtered.
     */
    protected boolean myFilterMajorAlarms;

    /**
     * whether or not the critical alarms are filtered.
     */
    protected boolean myFilterCriticalAlarms;

    /**
     * whether or not the cleared alarms are filtered.
     */
    protected boolean myFilterClearedAlarms;
    
    // endregion
    
    // region Constructor

    /**
     * Protected constructor as this class is meant to be a simple container.
     * All external classes should use read-only access!
     */
    protected PFilteringCriteria() {
        // nothing to do.
    }

    // endregion
    
    // region methods: reset filtering criteria
    
    /**
     * Reset all filtering criteria.
     */
    protected void reset() {
        // After a reset nothing is filtered, so isSomethingFiltered returns false.
        myFilterWarningAlarms = false;
        myFilterMinorAlarms = false;
        myFilterMajorAlarms = false;
        myFilterCriticalAlarms = false;
        myFilterClearedAlarms = false;
    }
    
    // endregion
    
    // region methods: filtering state
    
    /**
     * Returns true if any of the alarm categories is filtered.
     * 
     * @return true if any of the alarm categories is filtered.
     */
    protected boolean isSomethingFiltered() {
        // This is true when at least one of the five severity or cleared flags is set.
        if (myFilterWarningAlarms || myFilterMinorAlarms || myFilterMajorAlarms
            || myFilterCriticalAlarms || myFilterClearedAlarms) {
            return true;
        }
        return false;
    }
    
    // endregion
    
    // region methods: setFrom and getCopy
    
    /**
     * Set the internal value of all filtering criteria from the given criteria.
     * 
     * @param criteria
     *            The filtering criteria to copy from.
     */
    protected void setFrom(PFilteringCriteria criteria) {
        // Every flag is overwritten, so no state from before is kept; a null criteria throws.
        myFilterWarningAlarms = criteria.myFilterWarningAlarms;
        myFilterMinorAlarms = criteria.myFilterMinorAlarms;
        myFilterMajorAlarms = criteria.myFilterMajorAlarms;
        myFilterCriticalAlarms = criteria.myFilterCriticalAlarms;
        myFilterClearedAlarms = criteria.myFilterClearedAlarms;
    }

    /**
     * Return the copy of an internal filtering criteria.
     * 
     * @return the copy of an internal filtering criteria.
     */
    protected PFilteringCriteria getCopy() {
        // A new instance with the same flags is returned, so changes to the copy leave this object
        // unchanged.
        PFilteringCriteria retval = new PFilteringCriteria();
        retval.myFilterWarningAlarms = myFilterWarningAlarms;
        retval.myFilterMinorAlarms = myFilterMinorAlarms;
        retval.myFilterMajorAlarms = myFilterMajorAlarms;
        retval.myFilterCriticalAlarms = myFilterCriticalAlarms;
        retval.myFilterClearedAlarms = myFilterClearedAlarms;
        
        return retval;
    }

    // endregion
    
    // region getters for all filtering criteria

    /**
     * @return the isCriticalAlarmsFiltered
     */
    public boolean isCriticalAlarmsFiltered() {
        return myFilterCriticalAlarms;
    }

    /**
     * @return the isMajorAlarmsFiltered
     */
    public boolean isMajorAlarmsFiltered() {
        return myFilterMajorAlarms;
    }

    /**
     * @return the isMinorAlarmsFiltered
     */
    public boolean isMinorAlarmsFiltered() {
        return myFilterMinorAlarms;
    }

    /**
     * @return the isWarningsFiltered
     */
    public boolean isWarningsFiltered() {
        return myFilterWarningAlarms;
    }

    /**
     * @return the isAlarmHistoryFiltered
     */
    public boolean isAlarmHistoryFiltered() {
        // The history flag is the cleared-alarms flag.
        return myFilterClearedAlarms;
    }

    // endregion

}
