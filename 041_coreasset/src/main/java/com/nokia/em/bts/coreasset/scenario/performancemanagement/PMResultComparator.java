package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Comparator;

/**
 * Orders the cell names of a PM result alphabetically.
 */
public class PMResultComparator implements Comparator {

    /**
     * Case-sensitive: String.compareTo puts "B" before "a". A null argument throws.
     */
    public int compare(Object o1, Object o2) {
        return o1.toString().compareTo(o2.toString());
    }
}
