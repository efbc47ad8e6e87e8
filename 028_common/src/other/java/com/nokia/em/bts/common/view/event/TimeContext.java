/*
 * Single shared holder of a calendar and a time zone display name, refreshed from CoreInfo on
 * every getInstance call; each refresh also records the zone-to-name mapping.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.CoreInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

public final class TimeContext {

    private String timeZoneName = null;
    private final Map zoneNames = new Hashtable();
    private Calendar calendar;
    private static TimeContext instance;

    public static synchronized TimeContext getInstance() {
        if (instance == null) {
            instance = new TimeContext(CoreInfo.getCalendar(), CoreInfo.getTimeZoneName());
        }
        // Runs even right after construction, so the first call applies the same values twice;
        // later calls pick up CoreInfo changes.
        instance.update(CoreInfo.getCalendar(), CoreInfo.getTimeZoneName());
        return instance;
    }

    private TimeContext(Calendar clock, String siteName) {
        update(clock, siteName);
    }

    protected Date getDate() {
        return calendar.getTime();
    }

    protected TimeZone getTimeZone() {
        return calendar.getTimeZone();
    }

    public void update(Calendar clock, String siteName) {
        // Null inputs fall back to the default calendar and its zone's display name, so the
        // Hashtable never receives a null key or value, which it would reject.
        calendar = (clock == null) ? Calendar.getInstance() : clock;
        timeZoneName = siteName == null ? calendar.getTimeZone().getDisplayName() : siteName;
        zoneNames.put(calendar.getTimeZone(), timeZoneName);
    }
}
