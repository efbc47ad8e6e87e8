package com.nokia.em.bts.trs.model.pm.xoh;

import com.nokia.em.bts.trs.model.pm.PMCounterData;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class PMDataCell holds the PM counter data of one cell.
 */
class PMDataCell 
{

    /**
     * Constructor for PMDataCell.
     */
    protected PMDataCell() {
        // A HashSet, so adding a PMCounterData equal to one already held leaves the set unchanged;
        // what counts as equal is decided by PMCounterData.
        myData = new HashSet();
    }
    
    

    /**
     * Method getCounterData. Returns all counters with certain name.
     *
     * @param counterName Counter name.
     * @return Set of PMCounterData.
     */
    protected synchronized Set getCounterData( String counterName ) {
        // Names are compared with equals on the stored name, so a null counterName matches nothing
        // and an empty set is returned.
        Set result = new HashSet();
        for ( Iterator iterator = myData.iterator(); iterator.hasNext(); ) {
            PMCounterData element = (PMCounterData)iterator.next();
            // A stored counter with a null name would throw here.
            if ( element.getName().equals(counterName) )
                result.add(element);
        }
        return result;
    }

    /**
     * Method getCounterData. Returns all counters with certain time.
     * 
     * @param time Counter time.
     * @return Set of PMCounterData.
     */
    protected synchronized Set getCounterData( Date time ) {
        // Dates match only when equal to the millisecond, so a time shifted by any offset finds
        // nothing.
        Set result = new HashSet();
        for ( Iterator iterator = myData.iterator(); iterator.hasNext(); ) {
            PMCounterData element = (PMCounterData)iterator.next();
            if ( element.getTime().equals(time) )
                result.add(element);
        }
        return result;
    }
    
    /**
     * Method getCounterNames.
     * 
     * @return Names of all counters in this PMDataCell.
     */
    protected synchronized Set getCounterNames() {
        Set result = new HashSet();
        for (Iterator iter = myData.iterator(); iter.hasNext();) {
            PMCounterData element = (PMCounterData) iter.next();
            String name = element.getName();
            // The contains check does not change the outcome, since a HashSet already ignores
            // duplicate adds.
            if (!result.contains(name))
                result.add(name);
        }
        return result;
    }

    /**
     * Method getCounterTimes.
     * 
     * @return Timestamps of all counters in this PMDataCell.
     */
    protected synchronized Set getCounterTimes() {
        Set result = new HashSet();
        for (Iterator iter = myData.iterator(); iter.hasNext();) {
            PMCounterData element = (PMCounterData) iter.next();
            Date time = element.getTime();
            if (!result.contains(time))
                result.add(time);
        }
        return result;
    }

    
    /**
     * Method addCounterData.
     * @param data The counter data to add.
     */
    protected synchronized void addCounterData(PMCounterData data) {
        // No null check; a null entry would make every getter throw when it reads the name or
        // time.
        myData.add(data);
    }

    
    /// Private attributes.
    private Set myData = null;
    
} // end of class PMDataCell
