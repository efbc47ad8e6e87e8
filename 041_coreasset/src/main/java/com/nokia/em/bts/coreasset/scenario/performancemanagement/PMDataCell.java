package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the PM counter data of one cell.
 */
class PMDataCell {

    /**
     * The set is only reached through the synchronized methods below, so every access holds this
     * object's lock.
     */
    protected PMDataCell() {
        myData = new HashSet();
    }

    /**
     * @return all counters with the given name
     */
    protected synchronized Set getCounterData(String counterName) {
        // A new set is built under the lock, so the caller can iterate it while other threads add
        // data.
        Set result = new HashSet();
        for (Iterator iterator = myData.iterator(); iterator.hasNext();) {
            PMCounterData element = (PMCounterData) iterator.next();
            if (element.getName().equals(counterName)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return all counters with the given time
     */
    protected synchronized Set getCounterData(Date time) {
        Set result = new HashSet();
        for (Iterator iterator = myData.iterator(); iterator.hasNext();) {
            PMCounterData element = (PMCounterData) iterator.next();
            // Date.equals compares to the millisecond, so a time that differs by 1 ms finds
            // nothing.
            if (element.getTime().equals(time)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * @return the names of all counters of this cell
     */
    protected synchronized Set getCounterNames() {
        Set result = new HashSet();
        for (Iterator iter = myData.iterator(); iter.hasNext();) {
            result.add(((PMCounterData) iter.next()).getName());
        }
        return result;
    }

    /**
     * @return the times of all counters of this cell
     */
    protected synchronized Set getCounterTimes() {
        Set result = new HashSet();
        for (Iterator iter = myData.iterator(); iter.hasNext();) {
            result.add(((PMCounterData) iter.next()).getTime());
        }
        return result;
    }

    protected synchronized void addCounterData(PMCounterData data) {
        // Held in a HashSet, so an item equal to one already held is not stored twice.
        myData.add(data);
    }

    private Set myData;
}
