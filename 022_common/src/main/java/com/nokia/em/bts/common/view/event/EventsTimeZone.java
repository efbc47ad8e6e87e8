package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.TimeInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utility class for providing event specific BTS time zone. If BTS time zone retrieving fails
 * local time zone is used as a fall back.
 */
public final class EventsTimeZone {

    /** Timezone text */
    private String myTimeZoneText = null;

    private final Map myTimeZoneHash = new Hashtable();

    private Calendar myCalendar;

    private static EventsTimeZone theInstance;


    /**
     * Returns an instance of EventsTimeZone
     * @return an instance of EventsTimeZone
     */
    public synchronized static EventsTimeZone getInstance() {
        // Lazy singleton; each call also refreshes the time from TimeInfo, so the shared instance
        // always matches the current BTS time.
        if (theInstance == null) {
            theInstance = new EventsTimeZone(TimeInfo.getBTSCalendar(), TimeInfo.getTimezoneText());
        }
        theInstance.setTime(TimeInfo.getBTSCalendar(), TimeInfo.getTimezoneText());
        return theInstance;
    }

    /**
     * Constructor
     */
    private EventsTimeZone(Calendar btsCalendar, String timeZoneText) {
        setTime(btsCalendar, timeZoneText);
    }

    protected Date getBTSDate() {
        return myCalendar.getTime();
    }

    protected TimeZone getBTSTimeZone() {
        return myCalendar.getTimeZone();
    }


    /**
     * Sets the available time information.
     * @param calendar BTS calendar object
     * @param timeZoneText BTS timezone text
     */
    public void setTime(Calendar calendar, String timeZoneText) {
        // A null calendar falls back to the local calendar, and a null text falls back to that
        // zone's display name.
        myCalendar = calendar == null ? Calendar.getInstance() : calendar;
        myTimeZoneText = timeZoneText == null ? myCalendar.getTimeZone().getDisplayName()
                                              : timeZoneText;
        // Entries are only added and never read or removed here, so the map grows with each
        // distinct zone.
        myTimeZoneHash.put(myCalendar.getTimeZone(), myTimeZoneText);
    }
}
