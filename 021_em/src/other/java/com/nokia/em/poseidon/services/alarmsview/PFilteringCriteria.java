/*
 * Holds five flags saying which alarm groups are filtered: warning, minor, major, critical and
 * cleared. Only the package or subclasses can create or change it, while the getters are public.
 * Callers keep independent snapshots through getCopy and setFrom.
 */
package com.nokia.em.poseidon.services.alarmsview;

public class PFilteringCriteria {

    protected boolean myFilterWarningAlarms;
    protected boolean myFilterMinorAlarms;
    protected boolean myFilterMajorAlarms;
    protected boolean myFilterCriticalAlarms;
    protected boolean myFilterClearedAlarms;

    /**
     * All flags start false, so a new instance reports nothing filtered.
     */
    protected PFilteringCriteria() {
        //Intentionally do nothing.
    }

    /**
     * Clears all five flags, after which isSomethingFiltered returns false.
     */
    protected void reset() {
        myFilterWarningAlarms = false;
        myFilterMinorAlarms = false;
        myFilterMajorAlarms = false;
        myFilterCriticalAlarms = false;
        myFilterClearedAlarms = false;
    }

    /**
     * True when at least one of the five flags is set.
     */
    protected boolean isSomethingFiltered() {
        return (myFilterWarningAlarms || myFilterMinorAlarms || myFilterMajorAlarms || myFilterCriticalAlarms || myFilterClearedAlarms);
    }

    /**
     * Copies all five flags from the given instance into this one; getCopy does the reverse into a
     * new instance.
     */
    protected void setFrom(PFilteringCriteria aFilteringCriteria) {
        myFilterWarningAlarms = aFilteringCriteria.myFilterWarningAlarms;
        myFilterMinorAlarms = aFilteringCriteria.myFilterMinorAlarms;
        myFilterMajorAlarms = aFilteringCriteria.myFilterMajorAlarms;
        myFilterCriticalAlarms = aFilteringCriteria.myFilterCriticalAlarms;
        myFilterClearedAlarms = aFilteringCriteria.myFilterClearedAlarms;
    }

    protected PFilteringCriteria getCopy() {
        PFilteringCriteria copy = new PFilteringCriteria();
        copy.myFilterWarningAlarms = this.myFilterWarningAlarms;
        copy.myFilterMinorAlarms = this.myFilterMinorAlarms;
        copy.myFilterMajorAlarms = this.myFilterMajorAlarms;
        copy.myFilterCriticalAlarms = this.myFilterCriticalAlarms;
        copy.myFilterClearedAlarms = this.myFilterClearedAlarms;
        return copy;
    }

    public boolean isCriticalAlarmsFiltered() {
        return myFilterCriticalAlarms;
    }

    public boolean isMajorAlarmsFiltered() {
        return myFilterMajorAlarms;
    }

    public boolean isMinorAlarmsFiltered() {
        return myFilterMinorAlarms;
    }

    public boolean isWarningsFiltered() {
        return myFilterWarningAlarms;
    }

    public boolean isAlarmHistoryFiltered() {
        return myFilterClearedAlarms;
    }
}
