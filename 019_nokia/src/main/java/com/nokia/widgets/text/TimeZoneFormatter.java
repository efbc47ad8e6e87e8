/*
 * Formats a time zone's raw offset from GMT as text built from constant strings, the offset's
 * hours and minutes, and a daylight-saving marker. Both public entry points reduce their input to
 * a raw offset and a daylight flag. They then turn the absolute offset into a calendar whose hour
 * and minute fields are read back, and pass all three to one shared formatter. Null input gives an
 * empty string.
 */
package com.nokia.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeZoneFormatter
{
    private static final String[] strings;

    static
    {
        strings = new String[] {
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * The class has only static methods and is not meant to be instantiated.
     */
    private TimeZoneFormatter()
    {

    }

    /** Reverses the XOR encoding of a constant string. */
    private static String decode(String encoded)
    {
        // This uses the same scheme as the other decode routines but with its own five constants,
        // so strings here decode only with this routine.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String format(Calendar calendar)
    {
        if(calendar == null)
        {
        
            return "";
        }

        TimeZone zone = calendar.getTimeZone();
        // Only the raw offset is used, so the hours and minutes never include the daylight shift.
        // Daylight time only adds the marker.
        long rawOffset = zone.getRawOffset();
        Calendar cal = calendarForOffset(rawOffset);
        // Daylight state is judged at the calendar's own instant.
        boolean daylight = zone.inDaylightTime(calendar.getTime());
        return formatOffset(rawOffset, cal, daylight);
    }

    /** The name of {@link #format(Calendar)} that the other version's callers use. */
    public static String formatGMTText(Calendar calendar)
    {
        return format(calendar);
    }

    /** The name of {@link #format(TimeZone, Date)} that the other version's callers use. */
    public static String formatGMTText(TimeZone timeZone, Date date)
    {
        return format(timeZone, date);
    }

    public static String format(TimeZone timeZone, Date date)
    {
        if(timeZone == null || date == null)
        {
        
            return "";
        }

        long rawOffset = timeZone.getRawOffset();
        Calendar cal = calendarForOffset(rawOffset);
        boolean daylight = timeZone.inDaylightTime(date);
        return formatOffset(rawOffset, cal, daylight);
    }

    private static String formatOffset(long rawOffset, Calendar cal, boolean inDaylight)
    {
        StringBuilder timezoneBuilder = new StringBuilder(strings[1]);
        timezoneBuilder.append(rawOffset < 0 ? "" : "");
        timezoneBuilder.append(fieldText(cal, cal.HOUR_OF_DAY));
        timezoneBuilder.append(fieldText(cal, cal.MINUTE));
        timezoneBuilder.append(inDaylight ? strings[2] : "");

        return timezoneBuilder.toString();
    }

    private static Calendar calendarForOffset(long rawOffset)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(strings[0]));
        // The absolute offset becomes milliseconds past the epoch. For example, an offset of
        // -19800000 ms (5 h 30 min) sets the time to 19800000 ms, and its hour and minute fields
        // are then read back in the zone named by strings[0].
        calendar.setTimeInMillis(Math.abs(rawOffset));
        return calendar;
    }

    private static String fieldText(Calendar cal, int what)
    {
        String text = String.valueOf(cal.get(what));
        return text.length() == 1 ? "" + text : text;
    }
}
