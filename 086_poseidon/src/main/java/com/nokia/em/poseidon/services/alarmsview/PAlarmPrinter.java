/*
 * Contract for a component that is handed a list of alarm entries.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.List;

public interface PAlarmPrinter {
    public void setAlarmList(List<PAlarmEntry> entryList);
}
