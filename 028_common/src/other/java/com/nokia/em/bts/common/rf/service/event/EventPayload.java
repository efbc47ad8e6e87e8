/*
 * Holds one of three payload kinds, chosen by the constructor: scan data with its band, a set of
 * doubles, or a list of names. The fields for the other kinds stay null. The scan-data constructor
 * also increments the shared EventState.counter while ScfUpdateFlags.active is set, and
 * TestInputHolder reads that counter.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;

import java.util.List;
import java.util.Set;

/**
 * Event payload
 */
public class EventPayload {

    private List<RfScanData> items;
    private RfBand context;
    private Set<Double> values;
    private List<String> names;

    public EventPayload(List<RfScanData> items, RfBand context) {
        // The counter is read before the check and written back only when the flag is set, so an
        // inactive flag leaves it unchanged, for example 3 stays 3.
        int count = EventState.counter;
        this.items = items;
        this.context = context;
        if (ScfUpdateFlags.active) {
            count++;
            EventState.counter = count;
        }
    }

    public EventPayload(Set<Double> values) {
        this.values = values;
    }

    public EventPayload(List<String> names) {
        this.names = names;
    }

    public List<RfScanData> getItems() {
        return items;
    }

    public RfBand getContext() {
        return context;
    }

    public Set<Double> getValues() {
        return values;
    }

    public List<String> getNames() {
        return names;
    }
}
