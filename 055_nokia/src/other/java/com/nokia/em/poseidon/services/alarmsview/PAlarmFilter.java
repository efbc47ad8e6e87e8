package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the full alarm set and hands out copies with the alarms that match the current criteria
 * removed. The criteria object is never replaced, only updated through setFrom, which is why it
 * can serve as the lock.
 */
public class PAlarmFilter
{
    private List<PAlarmEntry> myCurrentAlarms;
    private PFilteringCriteria myFilteringCriteria;

    /**
     * Constructor for PAlarmFilter
     * Initializes fields
     */
    public PAlarmFilter()
    {
    	// The copy-on-write list lets readers iterate while alarms are being added. setAlarms
    	// replaces it with another copy-on-write list.
    	myCurrentAlarms = new CopyOnWriteArrayList<PAlarmEntry>();
        myFilteringCriteria = new PFilteringCriteria();
    }

    /**
     * Adds new alarm into big internal list of alarms with which filtering will work
     *
     * @param alarm PAlarmEntry new alarm
     */
    protected void addAlarm(PAlarmEntry alarm)
    {
        // Null and duplicate alarms are ignored, with duplicates decided by equals.
        if (alarm != null && !myCurrentAlarms.contains(alarm))
        {
            myCurrentAlarms.add(alarm);
        }
    }

    /**
     * Set new alarm as new updated big internal list of alarms with which filtering will work
     *
     * @param alarms PAlarmEntry list of new alarm
     */
    protected void setAlarms(List<PAlarmEntry> alarms)
    {
        if (alarms != null)
        {
            // The list is copied so later changes to the caller's list do not reach the filter. A
            // null argument leaves the current alarms unchanged.
            myCurrentAlarms = new CopyOnWriteArrayList<PAlarmEntry>(alarms);
        }
    }

    /**
     * Adds new alarms into internal list of alarms with which filtering will work
     *
     * @param alarms List of PAlarmEntries new alarms
     */
    protected void addAlarms(List<PAlarmEntry> alarms)
    {
        if (alarms != null)
        {
            // Iterates over a snapshot so that changes to the caller's list during the loop cannot
            // disturb it.
            List<PAlarmEntry> copyList = new ArrayList<PAlarmEntry>(alarms);
            for (PAlarmEntry alarm : copyList)
            {
                addAlarm(alarm);
            }
        }
    }

    /**
     * Clear entries in alarm table
     */
    protected void clearModel()
    {
        myCurrentAlarms.clear();
    }

    /**
     * Method for retrieving filtered alarms from internal general alarm list
     *
     * @param criteria PFilteringCriteria criteria for filtering alarms
     * @return alarmsAfterFiltering filtered alarms
     */
    protected List<PAlarmEntry> getAlarms(PFilteringCriteria criteria)
    {
        setFilteringCriteria(criteria);
        return getAlarms();
    }

    /**
     * Method for retrieving filtered alarms from internal general alarm list
     *
     * @return alarmsAfterFiltering filtered alarms
     */
    protected List<PAlarmEntry> getAlarms()
    {
        // The copy is taken before the lock, so a concurrent add may or may not appear. Callers
        // always get a fresh list they can change freely.
        List<PAlarmEntry> alarmsAfterFiltering = new ArrayList<PAlarmEntry>(myCurrentAlarms);

        synchronized (myFilteringCriteria)
        {
            if (myFilteringCriteria.isSomethingFiltered())
            {
                if (myCurrentAlarms.size() != 0)
                {
                    Iterator<PAlarmEntry> iter = alarmsAfterFiltering.iterator();

                    while (iter.hasNext())
                    {
                        PAlarmEntry entry = iter.next();

                        if (this.checkEntryFiltering(entry))
                        {
                            iter.remove();
                        }
                    }
                }
            }
        }

        return alarmsAfterFiltering;
    }

    /**
     * Check filtering state of specific entry
     *
     * @param entry PAlarmEntry single alarm
     * @return filteringCriteriaMatch true if entry have to be filtered
     */
    protected boolean checkEntryFiltering(PAlarmEntry entry)
    {
        // Returns true when the entry should be hidden. A cleared alarm is hidden if cleared
        // alarms are filtered, whatever its severity.
        boolean filteringCriteriaMatch = false;
        int severity = entry.getSeverity();

        if (myFilteringCriteria.myFilterClearedAlarms && (!entry.isActive()))
        {
            filteringCriteriaMatch = true;
        }

        // Severity: 0 warning, 1 minor, 2 major, 3 critical
        switch (severity)
        {
            case 0:

                if (myFilteringCriteria.myFilterWarningAlarms)
                {
                    filteringCriteriaMatch = true;
                }

                break;
            case 1:

                if (myFilteringCriteria.myFilterMinorAlarms)
                {
                    filteringCriteriaMatch = true;
                }

                break;
            case 2:

                if (myFilteringCriteria.myFilterMajorAlarms)
                {
                    filteringCriteriaMatch = true;
                }

                break;
            case 3:

                if (myFilteringCriteria.myFilterCriticalAlarms)
                {
                    filteringCriteriaMatch = true;
                }

                break;
            // Severities outside 0 to 3 are only ever hidden by the cleared-alarm rule.
            default:
                break;
        }

        return filteringCriteriaMatch;
    }

    /**
     * Check if some of give alarms are filtered or not
     *
     * @param alarmsList List of alarms which have to be checked
     * @return showAtLeastOneAlarm true if at least one alarm have passed filtering
     */
    protected boolean checkAlarmsShowing(List<PAlarmEntry> alarmsList)
    {
        // Returns false for a null list, and also for an empty list when some filter is active.
        boolean showAtLeastOneAlarm = false;

        synchronized (myFilteringCriteria)
        {
            if (alarmsList != null)
            {
                // When nothing is filtered, every alarm is shown
                if (myFilteringCriteria.isSomethingFiltered())
                {
                    for (PAlarmEntry entry : alarmsList)
                    {
                        if (!checkEntryFiltering(entry))
                        {
                            showAtLeastOneAlarm = true;

                            break;
                        }
                    }
                }
                else
                {
                    showAtLeastOneAlarm = true;
                }
            }
        }

        return showAtLeastOneAlarm;
    }

    /**
     * Sets filtering criteria
     *
     * @param criteria Criteria which have to be used in filtration process
     */
    protected void setFilteringCriteria(PFilteringCriteria criteria)
    {
        synchronized (myFilteringCriteria)
        {
            // The criteria object is updated in place under its own lock, so filtering never sees
            // a half-copied set of flags.
            myFilteringCriteria.setFrom(criteria);
        }
    }

    /**
     * Retrieves a copy of current filtering criteria
     *
     * @return (PFilteringCriteria) Current filtering criteria
     */
    protected PFilteringCriteria getFilteringCriteria()
    {
    	// Callers get a copy, so changing it does not affect filtering until it is passed back
    	// through setFilteringCriteria.
    	return myFilteringCriteria.getCopy();
    }
}
