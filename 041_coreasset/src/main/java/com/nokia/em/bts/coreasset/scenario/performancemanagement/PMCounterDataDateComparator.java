package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;
import java.util.Date;

/**
 * Compares two PMCounterData objects by their times (or two Dates).
 */
public class PMCounterDataDateComparator implements Comparator {

    /**
     * Two PMCounterData compare by time, two Dates directly, with earlier first. Any other mix,
     * including a null time, throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        Object obj1 = o1;
        Object obj2 = o2;
        if (obj1 instanceof PMCounterData && obj2 instanceof PMCounterData) {
            obj1 = ((PMCounterData) o1).getTime();
            obj2 = ((PMCounterData) o2).getTime();
        }
        if (obj1 instanceof Date && obj2 instanceof Date) {
            return ((Date) obj1).compareTo((Date) obj2);
        }
        throw new ClassCastException();
    }
}
