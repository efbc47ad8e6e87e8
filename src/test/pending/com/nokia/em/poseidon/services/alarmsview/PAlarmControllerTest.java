package com.nokia.em.poseidon.services.alarmsview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarms.PAlarmServiceImpl;

/**
 * The alarms view as the framework serves it: the alarm view service shows in its table the
 * alarms of the alarm service it listens to, as an application's alarm mediator joins the two.
 */
public class PAlarmControllerTest {

    private final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
    private final PAlarmServiceImpl alarms = new PAlarmServiceImpl();
    private final PAlarmController view = new PAlarmController();

    @After
    public void unregister() {
        runtime.removeService(view);
        runtime.removeService(alarms);
    }

    @Test
    public void alarmsOfTheAlarmServiceAreShownInTheView() throws Exception {
        runtime.addService(alarms, "PAlarmService", true);
        runtime.addService(view, "PAlarmViewService", true);
        PAlarmService alarmService = runtime.getService(PAlarmService.class);
        PAlarmViewService viewService = runtime.getService(PAlarmViewService.class);
        alarmService.addAlarmChangeListener(viewService);

        PAlarmEntry entry = new PAlarmEntry();
        entry.setSource("unit 1");
        entry.setAlarmCode(7);
        entry.setSeverity(PAlarmEntry.SEVERITY_MAJOR);
        entry.setStateActive(true);
        alarmService.raiseAlarm(entry);
        waitForTheView();
        assertEquals(Arrays.asList(entry), viewService.getAlarmView().getDisplayedAlarms());

        alarmService.removeAlarm(entry);
        waitForTheView();
        assertEquals(Collections.emptyList(), viewService.getAlarmView().getDisplayedAlarms());
    }

    /** The view updates its table on the event thread. */
    private static void waitForTheView() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }
}
