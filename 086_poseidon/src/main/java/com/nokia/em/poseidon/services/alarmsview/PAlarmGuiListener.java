/*
 * Callbacks that report alarm selection and deselection, history display, source highlighting and
 * changes to the filtering criteria.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.EventListener;

public interface PAlarmGuiListener extends EventListener {
    void alarmSelectedNotify(PAlarmEntry entry);
    void alarmDeselectedNotify(PAlarmEntry entry);
    void showAlarmHistory(boolean state);
    void switchAndHighlightSource(PAlarmEntry entry);
    void filteringCriteriaChangedNofity(PFilteringCriteria criteria);
}
