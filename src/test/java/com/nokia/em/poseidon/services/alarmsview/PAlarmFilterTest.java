package com.nokia.em.poseidon.services.alarmsview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

/**
 * The alarms view's filter: an alarm is hidden when its severity is filtered, or when it is
 * cleared and the alarm history is filtered.
 */
public class PAlarmFilterTest {

    private static PAlarmEntry alarm(int severity, boolean active) {
        PAlarmEntry entry = new PAlarmEntry();
        entry.setSeverity(severity);
        entry.setStateActive(active);
        return entry;
    }

    @Test
    public void filteredSeveritiesAndClearedAlarmsAreHidden() {
        PAlarmEntry activeMajor = alarm(PAlarmEntry.SEVERITY_MAJOR, true);
        PAlarmEntry clearedMajor = alarm(PAlarmEntry.SEVERITY_MAJOR, false);
        PAlarmEntry activeMinor = alarm(PAlarmEntry.SEVERITY_MINOR, true);
        PAlarmEntry activeWarning = alarm(PAlarmEntry.SEVERITY_WARNING, true);
        PAlarmFilter filter = new PAlarmFilter();
        filter.addAlarms(Arrays.asList(activeMajor, clearedMajor, activeMinor, activeWarning));
        // Without criteria every alarm is kept, in the order it was added.
        assertEquals(Arrays.asList(activeMajor, clearedMajor, activeMinor, activeWarning), filter.getAlarms());

        PFilteringCriteria criteria = new PFilteringCriteria();
        criteria.myFilterClearedAlarms = true;
        criteria.myFilterMinorAlarms = true;
        // The cleared major alarm is hidden by the history filter and the minor one by its
        // severity; the remaining two keep their order.
        assertEquals(Arrays.asList(activeMajor, activeWarning), filter.getAlarms(criteria));
    }
}
