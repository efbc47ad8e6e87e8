/*
 * Holds a calendar and time zone name captured when built and passes both to an event controller
 * when run; the clock update posts it to the Swing event thread with invokeLater.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.services.event.EventController;

import java.util.Calendar;

/**
 * Simple helper class that aggregates updates of time zone.
 */
final class TimeZoneEventTask implements Runnable {
    final EventController eventController;
    final Calendar calendar;
    final String timeZoneName;

    TimeZoneEventTask(EventController eventController, Calendar calendar, String timeZoneName) {
        this.eventController = eventController;
        this.calendar = calendar;
        this.timeZoneName = timeZoneName;
    }

    @Override
    public void run() {
        // With a null controller the task does nothing instead of throwing.
        if (eventController != null) {
            eventController.updateTimeZone(calendar, timeZoneName);
        }
    }
}
