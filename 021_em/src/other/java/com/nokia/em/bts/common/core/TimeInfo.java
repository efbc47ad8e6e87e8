package com.nokia.em.bts.common.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Provides BTS specific time related functionality. If you need something like
 * getting time or timezone specific for BTS always ask this class instead of calling ManagerBundle.getTimeManager().
 */
public class TimeInfo {
    private static final BTSTimeZone myBtsTimeZone = new BTSTimeZone();

    private TimeInfo() {
    }
    
    /**
     * Returns timezone offset for example " GMT+03:00".
     * The timezone is always taken from the BTS.
     */
    public static String getTimezoneText() {
        return getTimezoneText(getBTSTimeZone());
    }

    /**
     * Returns timezone offset for example " GMT+03:00" for given timezone, followed by " DST" when daylight saving time applies.
     */
    public static String getTimezoneText(TimeZone timeZone) {
        String sign = "+";
        String hour = "";
        String minute = "";
        String dst = "";
        // Only the raw offset is used, so DST is reported as a suffix instead of being added to
        // the hours.
        int offset = timeZone.getRawOffset();
        if (offset < 0) {
            offset = -offset;
            sign = "-";
        }
        // Treats the absolute offset as an epoch time in GMT to split it into hours and minutes.
        // For example, 5.5 hours gives 19800000 ms, which formats as "05:30". It wraps for offsets
        // of 24 hours or more.
        Date d = new Date(offset);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(d);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        hour = h < 10 ? "0" + String.valueOf(h) : String.valueOf(h);
        int minutes = cal.get(Calendar.MINUTE);
        minute = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
        // The DST suffix depends on whether the BTS zone uses DST at all. For a BTSTimeZone, its
        // stored time is checked against the BTS zone; otherwise the current BTS date is checked.
        if (myBtsTimeZone.useDaylightTime()) {
            if (timeZone instanceof BTSTimeZone && myBtsTimeZone.inDaylightTime(new Date(((BTSTimeZone) timeZone).getTime())) || 
                timeZone.inDaylightTime(getBTSDate())) {
                dst = " DST";    
            }
        }
        return " GMT" + sign + hour + ":" + minute + dst;
    }

    /**
     * Returns the time zone of the BTS. Please make sure that you always use this method to get the time zone not any other methods.
     * 
     * @return TimeZone of the BTS retrieved via <code>getBTSCalendar().getTimeZone()</code>
     *
     * @see #getBTSCalendar()
     */
    public static TimeZone getBTSTimeZone() {
        return getBTSCalendar().getTimeZone();
    }

    /**
     * sets the BTS timezone for daylight saving time calculations
     * */
    public static void setBTSTimeZone(TimeZone timezone) {
        // Takes a snapshot of the BTS time at this moment. Later DST checks use that stored
        // instant, not the live clock.
        myBtsTimeZone.setZone(timezone.getID());
        myBtsTimeZone.setTime(ManagerBundle.getTimeManager().getBTSCalendar().getTime().getTime());
    }

    /**
     * Returns a calendar object which has the time zone and time set to the BTS.
     *
     * @see #getBTSTime()
     *
     * @return Calendar object with time and time zone set according to the time and time zone of the BTS
     */
    public static final Calendar getBTSCalendar() {
        Calendar ret = ManagerBundle.getTimeManager().getBTSCalendar();
        // Replaces the zone with a BTSTimeZone that carries the calendar's current time, so
        // getTimezoneText can judge DST for that instant.
        ret.setTimeZone(new BTSTimeZone(ret.getTimeZone().getID(), ret.getTime().getTime()));
        return ret;
    }

    /**
     * Returns the current time of the BTS in millisecs.
     *
     * @return time in millisecs of the current date and time of the BTS.
     *
     * @see #getBTSCalendar()
     */
    public static long getBTSTime() {
        return getBTSCalendar().getTimeInMillis();
    }
    
    /**
     * Returns the current date and time of the BTS.
     *
     * @return Date of the current date and time of the BTS.
     * 
     * @see #getBTSTime()
     */
    public static Date getBTSDate() {
        return new Date(getBTSTime());
    }
}
