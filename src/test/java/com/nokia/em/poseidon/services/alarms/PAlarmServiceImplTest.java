package com.nokia.em.poseidon.services.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

/**
 * The alarm service as the framework serves it: registered in the service registry, reached by
 * its interface, keeping the alarms and telling its change listeners.
 */
public class PAlarmServiceImplTest {

    private PAlarmServiceImpl registered;
    private PAlarmService service;

    @Before
    public void register() {
        registered = new PAlarmServiceImpl();
        // Registered by name; the test then works only with what the registry returns for the
        // interface.
        PoseidonRuntime.getRuntime().addService(registered, "PAlarmService", true);
        service = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
    }

    @After
    public void unregister() {
        PoseidonRuntime.getRuntime().removeService(registered);
    }

    /**
     * Sets only the source, code, severity and active state.
     */
    private static PAlarmEntry alarm(String source, long code) {
        PAlarmEntry entry = new PAlarmEntry();
        entry.setSource(source);
        entry.setAlarmCode(code);
        entry.setSeverity(PAlarmEntry.SEVERITY_MAJOR);
        entry.setStateActive(true);
        return entry;
    }

    @Test
    public void raisedAlarmIsActiveUntilClearedAndListenersAreTold() {
        final List<String> told = new ArrayList<String>();
        PAlarmChangeListener listener = new PAlarmChangeListener() {
            // Each single-alarm callback records its name and code, and each list callback records
            // its name and the list size, so the order of notices can be compared as strings.
            public void alarmReceived(PAlarmEntry alarm) { told.add("received " + alarm.getAlarmCode()); }
            public void alarmsReceived(List<PAlarmEntry> alarms) { told.add("received " + alarms.size()); }
            public void alarmCleared(PAlarmEntry alarm) { told.add("cleared " + alarm.getAlarmCode()); }
            public void alarmsCleared(List<PAlarmEntry> alarms) { told.add("cleared " + alarms.size()); }
            public void alarmRemoved(PAlarmEntry alarm) { told.add("removed " + alarm.getAlarmCode()); }
            public void alarmsRemoved(List<PAlarmEntry> alarms) { told.add("removed " + alarms.size()); }
        };
        service.addAlarmChangeListener(listener);

        PAlarmEntry entry = alarm("unit 1", 7);
        service.raiseAlarm(entry);
        assertTrue(service.getAllActiveAlarms().contains(entry));

        service.clearAlarm(entry);
        // Clearing makes the entry itself inactive, but it stays among all alarms until it is
        // removed.
        assertFalse(entry.isActive());
        assertTrue(service.getAllAlarms().contains(entry));
        // Exactly one notice per step; a list notice would show a count here instead of the code
        // 7.
        assertEquals(Arrays.asList("received 7", "cleared 7"), told);

        service.removeAlarm(entry);
        assertFalse(service.getAllAlarms().contains(entry));
        assertEquals("removed 7", told.get(2));
    }
}
