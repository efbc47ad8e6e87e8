/*
 * Holds the three configuration lists and the enabled flag that MonitorController.addListener
 * passes to each newly added listener through onStateChanged. The lists are stored and returned as
 * given, so later changes made by their owner show through. Its constructor takes the Counter list
 * first, while MonitorController's constructor takes the Metric list first.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Counter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Metric;

import java.util.List;

public class MonitorSnapshot {

    private List<Counter> firstEntries;
    private List<Metric> secondEntries;
    private List<Aggregate> thirdEntries;
    private boolean enabled;

    public MonitorSnapshot(List<Counter> firstEntries,
            List<Metric> secondEntries,
            List<Aggregate> thirdEntries, boolean enabled) {
        super();
        this.firstEntries = firstEntries;
        this.secondEntries = secondEntries;
        this.thirdEntries = thirdEntries;
        this.enabled = enabled;
    }

    public List<Counter> getFirstEntries() {
        return firstEntries;
    }

    public List<Metric> getSecondEntries() {
        return secondEntries;
    }

    public List<Aggregate> getThirdEntries() {
        return thirdEntries;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
