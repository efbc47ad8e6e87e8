/*
 * Tests that EventDispatchMonitor and EventQueueMonitor each keep exactly one record for an event
 * whose dispatch is slow. The recorded duration must be at least the event's run time. Each test
 * dispatches an InvocationEvent on the calling thread, which sleeps 1500 ms while it runs. It then
 * walks the monitor's records while holding the watchdog's lock. Records are matched to the event
 * by identity.
 */
package com.nokia.em.poseidon.util.debugging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.InvocationEvent;

import org.junit.Test;

/**
 * The event queue that records the events whose dispatch takes longer than its threshold.
 */
public class EventDispatchMonitorTest {

    @Test
    public void slowEventHasOneRecordWithItsWholeDuration() {
        // The monitor is a shared instance, so records of other events may be present; only
        // records holding this very event are counted.
        EventDispatchMonitor monitor = EventDispatchMonitor.getInstance();
        InvocationEvent event = slowEvent();

        monitor.dispatchEvent(event);

        int count = 0;
        long duration = 0;
        // The records are read while holding the watchdog's lock.
        synchronized (monitor.getWatchdog()) {
            for (EventDispatchMonitor.EventRecord record : monitor.getRecords()) {
                if (record.event == event) {
                    count++;
                    duration = record.duration;
                }
            }
        }
        assertEquals(1, count);
        assertTrue("duration " + duration, duration >= 1500);
    }

    @Test
    public void theEventQueueMonitorAlsoKeepsOneRecordForASlowEvent() throws Exception {
        EventQueueMonitor monitor = EventQueueMonitor.getInstance();
        InvocationEvent event = slowEvent();
        // dispatchEvent is called by reflection, and setAccessible(true) lifts the access check.
        java.lang.reflect.Method dispatch = EventQueueMonitor.class.getDeclaredMethod("dispatchEvent", java.awt.AWTEvent.class);
        dispatch.setAccessible(true);

        dispatch.invoke(monitor, event);

        int count = 0;
        long duration = 0;
        synchronized (monitor.getWatchdog()) {
            for (EventQueueMonitor.SlowEvent record : monitor.getSlowEvents()) {
                if (record.event == event) {
                    count++;
                    duration = record.durationMillis;
                }
            }
        }
        assertEquals(1, count);
        assertTrue("duration " + duration, duration >= 1500);
    }

    /**
     * The 1500 ms sleep sets the lower bound that both tests assert on the recorded duration.
     */
    private InvocationEvent slowEvent() {
        return new InvocationEvent(this, new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag. An interrupted sleep ends early, so the
                    // duration check could then fail.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }
}
