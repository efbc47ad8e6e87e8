/*
 * Keeps a list of alarms that several threads share, together with an AlarmFilters object, and
 * hands out filtered copies of the list on request. Alarms come in through addAlarm, addAlarms or
 * setAlarms. They are read back through getVisibleAlarms, or through getFilteredAlarms, which
 * first installs a new filter. The filter object is also the lock that getVisibleAlarms,
 * hasHiddenAlarms and setFilter synchronize on. The list is copy-on-write, so readers can take
 * snapshots of it without a lock.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Holds a list of alarms together with the filter that decides which of
 * them are shown.
 */
public class FilteredAlarmList {

    /**
     * Copy-on-write, so iteration and the ArrayList copies taken from this list see a fixed
     * snapshot even while another thread adds or clears alarms.
     */
    private List<Alarm> alarms = new CopyOnWriteArrayList<Alarm>();
    /**
     * Never reassigned: setFilter copies settings into this object instead, because its identity
     * is the monitor the filtering methods lock on.
     */
    private AlarmFilters filter = new AlarmFilters();

    /**
     * Null alarms are ignored, and so are duplicates; contains finds duplicates, so it depends on
     * Alarm equality.
     */
    protected void addAlarm(Alarm alarm) {
        if (alarm != null && !alarms.contains(alarm)) {
            this.alarms.add(alarm);
        }
    }

    /**
     * A null list leaves the current alarms unchanged. Otherwise the field points to a new
     * copy-on-write list built from the argument, so later changes to the caller's list are not
     * seen here.
     */
    protected void setAlarms(List<Alarm> newAlarmList) {
        if (newAlarmList != null) {
            this.alarms = new CopyOnWriteArrayList<Alarm>(newAlarmList);
        }
    }

    /**
     * Each alarm goes through addAlarm, so nulls and duplicates in the input are skipped. The loop
     * runs over an ArrayList copy, which keeps it independent of changes to the caller's list.
     */
    protected void addAlarms(List<Alarm> alarms) {
        int renderCount = AlarmsView.renderCount;
        if (alarms != null) {
            // A non-zero renderCount skips the first emptiness check.
            Iterator<Alarm> it = new ArrayList<Alarm>(alarms).iterator();
            if (renderCount != 0 || it.hasNext()) {
                do {
                    addAlarm(it.next());
                } while (it.hasNext());
            }
        }
    }

    protected void clearAlarms() {
        this.alarms.clear();
    }

    /**
     * Installs f as the shared filter, which stays in force for later calls, and then returns the
     * filtered copy.
     */
    protected List<Alarm> getFilteredAlarms(AlarmFilters f) {
        setFilter(f);
        return getVisibleAlarms();
    }

    /**
     * Works on a copy of the alarms, so the returned list belongs to the caller. Under the filter
     * lock, when any filter is active and the list is non-empty, each alarm for which isVisible
     * returns true is removed from the copy. With no active filter the whole copy is returned.
     */
    protected List<Alarm> getVisibleAlarms() {
        int renderCount = AlarmsView.renderCount;
        List<Alarm> visibleAlarms = new ArrayList<Alarm>(alarms);
        synchronized (filter) {
            if (filter.hasFilters() && alarms.size() != 0) {
                Iterator<Alarm> it = visibleAlarms.iterator();
                if (renderCount != 0 || it.hasNext()) {
                    do {
                        Alarm alarm = it.next();
                        if (isVisible(alarm)) {
                            it.remove();
                        }
                    } while (it.hasNext());
                }
            }
        }
        return visibleAlarms;
    }

    /**
     * When renderCount is zero, returns true if the acknowledgement filter is on and the alarm is
     * unacknowledged, or if the filter flag tied to its severity is on. Severity 0 uses
     * ownerFilter, 1 uses stateFilter, 2 uses categoryFilter and 3 uses severityFilter. Any other
     * severity depends only on the acknowledgement test. Example: an acknowledged severity-2 alarm
     * with categoryFilter off gives false.
     */
    protected boolean isVisible(Alarm alarm) {
        int renderCount = AlarmsView.renderCount;
        boolean ack = false;
        int severity = alarm.getSeverity();
        if (this.filter.ackFilter && !alarm.isAcknowledged()) {
            ack = true;
        }
        // With a non-zero renderCount each matching case falls through to the next.
        switch (severity) {
            case 0:
                if (!this.filter.ownerFilter) {
                    return ack;
                }
                ack = true;
                if (renderCount == 0) {
                    return ack;
                }
            case 1:
                if (!this.filter.stateFilter) {
                    return ack;
                }
                ack = true;
                if (renderCount == 0) {
                    return ack;
                }
            case 2:
                if (!this.filter.categoryFilter) {
                    return ack;
                }
                ack = true;
                if (renderCount == 0) {
                    return ack;
                }
            case 3:
                if (this.filter.severityFilter) {
                    ack = true;
                }
                return ack;
            default:
                return ack;
        }
    }

    /**
     * Returns false for a null list. With no active filter it returns true at once when
     * renderCount is zero. Otherwise it scans the list and returns true as soon as an alarm fails
     * isVisible, or false if none does.
     */
    protected boolean hasHiddenAlarms(List<Alarm> alarms) {
        int renderCount = AlarmsView.renderCount;
        boolean flag = false;
        synchronized (this.filter) {
            if (alarms != null) {
                if (this.filter.hasFilters() == false) {
                    flag = true;
                    if (renderCount == 0) {
                        return flag;
                    }
                }
                Iterator<Alarm> it = alarms.iterator();
                if (renderCount != 0 || it.hasNext()) {
                    do {
                        Alarm alarm = it.next();
                        if (!isVisible(alarm)) {
                            flag = true;
                            if (renderCount == 0) {
                                break;
                            }
                        }
                    } while (it.hasNext());
                }
            }
        }
        return flag;
    }

    /**
     * Copies the argument's settings into the held filter under its lock, so getVisibleAlarms and
     * hasHiddenAlarms see either the old or the new settings, not a mix.
     */
    protected void setFilter(AlarmFilters filter) {
        synchronized (this.filter) {
            this.filter.copyFrom(filter);
        }
    }

    protected AlarmFilters getFilter() {
        return this.filter.copy();
    }
}
