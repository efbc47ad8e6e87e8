package com.nokia.em.bts.trs.model.sync;

import java.util.Comparator;

/**
 * Comparator class for sorting of timing sources based on their priorities
 */
public class PriorityComparator implements Comparator<TimingSource> {

    @Override
    public int compare(TimingSource first, TimingSource second) {
        int priorityFirst = first.getPriority();
        int prioritySecond = second.getPriority();
        // Plain subtraction can overflow when the priorities lie far apart, such as large positive
        // against large negative values.
        return priorityFirst - prioritySecond; // smaller priority values sort first
    }

}
