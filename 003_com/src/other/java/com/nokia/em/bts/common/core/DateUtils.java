/*
 * Supplies the application's current time, time zone and date text, all derived from the calendar
 * held by AppSession and one shared RecordedTimeZone, localZone. recordTimeZone and
 * recordTimeZoneNow store a zone id and a moment in localZone; currentCalendar then puts a fresh
 * RecordedTimeZone carrying that id and the calendar's own time on the session calendar. The zone,
 * millisecond, Date and DateFormat helpers all go through currentCalendar. Input date strings are
 * parsed in a fixed zone from the strings table and rendered in the current zone with an offset or
 * zone suffix.
 */
package com.nokia.em.bts.common.core;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {
    /**
     * Shared zone holding the last recorded id and moment; created in the static block after the
     * string table, and read by every zone method.
     */
    private static RecordedTimeZone localZone;

    private DateUtils() {
        super();
    }

    public static String formatCurrentOffset() {
        return formatOffset(currentTimeZone());
    }

    public static String formatOffset(TimeZone tz) {
        int f = AppSession.flag;
        String sign = "";
        String utc = "";
        String gmt = "";
        String dst = "";
        // Only the raw offset is used, so daylight saving adds no hours here; it shows up only in
        // the suffix below.
        long offset = tz.getRawOffset();
        if (offset < 0) {
            offset = -offset;
            sign = "";
        }
        // The absolute offset is treated as a moment after the epoch and split into hour and
        // minute fields in the zone named by strings[1].
        Date diff = new Date(offset);
        Calendar gmt_hours = Calendar.getInstance(TimeZone.getTimeZone(strings[1]));
        gmt_hours.setTime(diff);
        String str1;
        int hours;
        int minutes;

        hours = gmt_hours.get(Calendar.HOUR_OF_DAY);
        str1 = "";
        if (hours < 10) {
            str1 = str1 + String.valueOf(hours);
            if (f != 0) {
                str1 = String.valueOf(hours);
            }
        } else {
            str1 = String.valueOf(hours);
        }

        String str2;
        minutes = gmt_hours.get(Calendar.MINUTE);
        str2 = "";
        if (minutes < 10) {
            str2 = str2 + String.valueOf(minutes);
            if (f != 0) {
                str2 = String.valueOf(minutes);
            }
        } else {
            str2 = String.valueOf(minutes);
        }

        // The daylight suffix needs localZone to use daylight time and either tz to be a
        // RecordedTimeZone whose recorded moment falls in localZone's daylight period, or tz to be
        // in daylight at the current application date.
        if (localZone.useDaylightTime() && ((tz instanceof RecordedTimeZone && localZone.inDaylightTime(new Date(((RecordedTimeZone) tz).getRecordedTime()))) || tz.inDaylightTime(currentDate()))) {
            dst = strings[3];
        }

        // The minute part follows the hour part directly, with no separator added here.
        return strings[2] + sign + utc + str1 + str2 + gmt + dst;
    }

    public static TimeZone currentTimeZone() {
        return currentCalendar().getTimeZone();
    }

    /**
     * Records the zone id together with the session calendar's time; recordTimeZoneNow differs
     * only in taking the system clock instead.
     */
    public static void recordTimeZone(TimeZone tz) {
        localZone.recordZoneId(tz.getID());
        localZone.recordTime(AppSession.getInstance().getCalendar().getTime().getTime());
    }

    public static void recordTimeZoneNow(TimeZone tz) {
        localZone.recordZoneId(tz.getID());
        localZone.recordTime(Calendar.getInstance().getTime().getTime());
    }

    /**
     * Each call builds a new RecordedTimeZone from localZone's id and the calendar's present time
     * and sets it on the calendar returned by AppSession, so the zone follows the latest recorded
     * id.
     */
    public static Calendar currentCalendar() {
        Calendar result = AppSession.getInstance().getCalendar();
        result.setTimeZone(new RecordedTimeZone(localZone.getID(), result.getTime().getTime()));
        return result;
    }

    public static long currentTimeMillis() {
        return currentCalendar().getTimeInMillis();
    }

    public static Date currentDate() {
        return new Date(currentTimeMillis());
    }

    /**
     * Sets the zone on the given format and returns that same object, so calls can be chained.
     */
    public static DateFormat applyTimeZone(DateFormat dateFormat) {
        dateFormat.setTimeZone(currentTimeZone());
        return dateFormat;
    }

    /**
     * Returns an empty string when the input is null, empty or does not match the pattern;
     * otherwise the date in the current zone, a space, and formatOffset of the current zone.
     */
    public static String formatDateTime(String dateTime, String format) {
        Date date = parseDate(dateTime, format);
        if (date == null) {
            return "";
        } else {
            return com.nokia.widgets.text.DateFormats.formatDate(date,
                currentTimeZone()) + " " + formatOffset(currentTimeZone());
        }
    }

    /**
     * Returns null for null, empty or unparseable input; a ParseException is swallowed, while an
     * invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is not caught
     * here.
     */
    private static Date parseDate(String dateTime, String format) {
        Date date = null;

        try {
            if ((null == dateTime) || dateTime.isEmpty()) {
                return date;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Input is read in the zone named by strings[0] rather than the current zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone(strings[0]));
            date = dateFormat.parse(dateTime);
        } catch (ParseException ex) {
            return date;
        }
        return date;
    }

    /**
     * Same as formatDateTime, but the suffix comes from ZoneFormats applied to localZone and the
     * parsed date.
     */
    public static String formatDateTimeWithZone(String dateTime, String format) {
        Date date = parseDate(dateTime, format);
        if (date == null) {
            return "";
        } else {
            return com.nokia.widgets.text.DateFormats.formatDate(date,
                currentTimeZone()) + " " + com.nokia.widgets.text.ZoneFormats.format(localZone,
                    date);
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] parts = new String[4];
        String[] encoded = { "", "", "", "" };

        for (int partIdx = 0; partIdx < parts.length; partIdx++) {
            char ac[] = encoded[partIdx].toCharArray();
            int j = ac.length;
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 120;
                    break;
                }
                ac[i] = (char) (ac[i] ^ key);
                i++;
            } while (i < j);
            parts[partIdx] = (new String(ac)).intern();
        }
        strings = parts;

        localZone = new RecordedTimeZone();
    }
}
