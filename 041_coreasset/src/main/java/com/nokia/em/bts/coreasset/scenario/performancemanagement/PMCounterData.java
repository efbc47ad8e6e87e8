package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.util.Date;

/**
 * One value of a PM counter: the counter's name, the start time of its period and its value.
 */
public class PMCounterData {

    /**
     * The Date is stored as given, so a caller that later changes it also changes this object.
     */
    public PMCounterData(final String name, final Date time, final long value) {
        myName = name;
        myTime = time;
        myValue = value;
    }

    public final String getName() {
        return myName;
    }

    public final Date getTime() {
        return myTime;
    }

    public final long getValue() {
        return myValue;
    }

    private final String myName;
    private final Date myTime;
    private final long myValue;
}
