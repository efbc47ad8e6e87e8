package com.nokia.em.poseidon.services.alarmsview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Stores a list of alarms, which can be returned in a filtered state
 * 
 */
public class FilteredAlarmList {

    private List<Alarm> alarms = new CopyOnWriteArrayList<Alarm>();
    private AlarmFlags criteria = new AlarmFlags();

    /**
     * Adds an alarm to the internaly stored list.
     * 
     * @param alarm alarm to add.
     */
    protected void addAlarm(Alarm alarm) {
        if (null != alarm && !alarms.contains(alarm)) {
            alarms.add(alarm);
        }
    }

    protected void replaceAlarms(List<Alarm> newAlarms) {
        if (null != newAlarms) {
            alarms = new CopyOnWriteArrayList<Alarm>(newAlarms);
        }
    }
    
    /**
     * Adds multiple alarms to the internally stored list.
     *
     * @param alarms alarms to add.
     */
    protected void addAll(List<Alarm> alarms) {
        if (null != alarms) {
            List<Alarm> copy = new ArrayList<Alarm>(alarms);
            for(Alarm alarm : copy) {
                addAlarm(alarm);
            }
        }
    }

    /**
     * Removes all alarms from the internally stored list.
     */
    protected void clearAlarms() {
        alarms.clear();
    }

    /**
     * Returns the a filtered list of the internally stored alarms.
     * @param newCriteria criteria to use for filtering
     * @return filtered List of alarms
     */
    protected List<Alarm> applyCriteria(AlarmFlags newCriteria) {
        setCriteria(newCriteria);
        return getFilteredAlarms();
    }

    /**
     * Returns the a filtered list of the internally stored alarms.
     * @return filtered List of alarms
     */
    protected List<Alarm> getFilteredAlarms() {
        List<Alarm> filteredAlarms = new ArrayList<Alarm>(alarms);
        synchronized (criteria) {
            if (criteria.anyFlagSet() && 0 != alarms.size()) {
                //remove all alarms that match the criteria
                Iterator<Alarm> i = filteredAlarms.iterator();

                while (i.hasNext()) {
                    if (matches(i.next())) {
                        i.remove();
                    }
                }
            }
        }

        return filteredAlarms;
    }

    /**
     * Returns true if the given alarm matches the criteria that this object
     * is wrapping.  See {@link #containsMatching(List)} for information about
     * matching rules.
     * 
     * @param toMatch
     * @return true if the given alarm matches this object's criteria
     */
    protected boolean matches(Alarm toMatch)
    {
        boolean result = false;
        int toMatchState = toMatch.getState();

        if (criteria.expanded && !toMatch.isCanceled()) {
            result = true;
        }

        if (criteria.selected && toMatch.isSelected()) {
            result = true;
        }

        switch (toMatchState) {
        case 0:
            if (criteria.acknowledged) {
                result = true;
            }
            break;
        case 1:
            if (criteria.muted) 
            {
                result = true;
            }
            break;
        case 2:  
            if (criteria.cleared) 
            {
                result = true;
            }
            break;
        case 3:
            if (criteria.pinned) {
                result = true;
            }
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * Returns true if the give list contains alarms that are not filtered out
     * by the criteria that this object is wrapping.
     * 
     * If no criteria is set, this method will return true.  However, if a
     * criteria is set (i.e. anyFlagSet returns true), then any alarm in the
     * given list that does not match will cause this method to return true.
     * 
     * It is the alarms' responsibility to report their alarm state.
     * 
     * 
     * @param alarms List of alarms to check against criteria.
     * @return true if any of the alarms in the list does not match.
     */
    protected boolean containsMatching(List<Alarm> alarms)
    {
        boolean result = false;
        synchronized (criteria) {
            if (null != alarms) {
                if (!criteria.anyFlagSet()) {
                    result = true;
                } else {
                    Iterator<Alarm> i = alarms.iterator();
                    Alarm a;

                    while (i.hasNext()) {
                        a = i.next();
                        if (!matches(a)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }
    
    /**
     * Sets the criteria to be used for filtering.
     * @param newCriteria
     */
    protected void setCriteria(AlarmFlags newCriteria) {
        synchronized (criteria) {
            criteria.copyFrom(newCriteria);
        }
    }

    /**
     * Gets the criteria to be used for filtering.
     * @return current filtering criteria.
     */
    protected AlarmFlags getCriteria() {
        return criteria.copy();
    }
}
