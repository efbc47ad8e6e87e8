package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;

/**
 * The PM counter data of one counter group (group mapping), by cell, counter name and time.
 */
public interface PMResult {

    /** @return the cell names, sorted */
    String[] getCellNames();

    /** @return the counter names of the cell, sorted; empty for an unknown cell */
    String[] getCounterNames(String cellName);

    /** @return the times of the cell's counters, sorted; empty for an unknown cell */
    Date[] getTimes(String cellName);

    /** @return the values of one counter of the cell, by time */
    PMCounterData[] getCounters(String cellName, String counterName);

    /** @return the values of all counters of the cell at one time, by counter name */
    PMCounterData[] getCounters(String cellName, Date time);

    /**
     * Name of the counter group this result holds; each result covers one group mapping, so its
     * cells, names and times all belong to that group.
     */
    String getGroupMappingName();

    /** Sets the order of counter names used by later queries. */
    void setCounterNameComparator(Comparator comparator);
}
