package com.nokia.em.bts.common.core;

import com.nokia.widgets.text.TimeZoneFormatter;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Static helpers for BTS time and timezone. The zone is held in one shared BTSTimeZone set by
 * setBTSTimeZone or setToPCTimeZone.
 */
public final class TimeInfo {

    /**
     * Reference to TimeZone.
     */
    private static BTSTimeZone myBtsTimeZone = new BTSTimeZone();

    /**
     * Private constructor, utility class
     */
    private TimeInfo() {
        // not used
    }

    /**
     * Returns timezone of BTS in text which shows correct timezone value.
     *
     * @return e.g. "GMT +0200 DST";
     */
    public static String getTimezoneText() {
        return getTimezoneText(getBTSTimeZone());
    }

    /**
     * Returns timezone of BTS in text which shows correct timezone value.
     *
     * @param timeZone
     *           BTS timezone
     * @return e.g. "GMT +0200 DST";
     */
    public static String getTimezoneText(TimeZone timeZone) {
        String sign = "+";
        String hours = "";
        String minutes = "";
        String DST = "";
        // Only the raw offset is used, so a DST shift is never added to the number and appears
        // only as the " DST" suffix.
        long offset = timeZone.getRawOffset();

        if (offset < 0) {
            offset = -offset;
            sign = "-";
        }
        // The absolute offset is read as a time after the epoch in GMT, so hour and minute give
        // the offset. For example, -19800000 ms gives "-", hour 05 and minute 30, which is "GMT
        // -0530".
        Date offsetDate = new Date(offset);
        // 11 and 12 are the values of Calendar.HOUR_OF_DAY and Calendar.MINUTE.
        final int GMTH = 11;
        final int GMTM = 12;
        Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmtCalendar.setTime(offsetDate);
        int intHours = gmtCalendar.get(GMTH);
        if (intHours < 10) {
            hours = "0" + String.valueOf(intHours);
        } else {
            hours = String.valueOf(intHours);
        }
        int intMinutes = gmtCalendar.get(GMTM);
        if (intMinutes < 10) {
            minutes = "0" + String.valueOf(intMinutes);
        } else {
            minutes = String.valueOf(intMinutes);
        }
        // Adds " DST" only if the shared zone uses daylight time and either a BTSTimeZone argument
        // is in DST at its own stored time, or the given zone is in DST at the current BTS date.
        if (myBtsTimeZone.useDaylightTime() && (timeZone instanceof BTSTimeZone && myBtsTimeZone.inDaylightTime(new Date(
                ((BTSTimeZone) timeZone).getTime())) || timeZone.inDaylightTime(getBTSDate()))) {
            DST = " DST";
        }
        return "GMT " + sign + hours + minutes + DST;
    }

    /**
     * Get BTS timezone
     *
     * @return reference of BTS timezone
     */
    public static TimeZone getBTSTimeZone() {
        return getBTSCalendar().getTimeZone();
    }

    /**
     * Set the BTS timezone.
     *
     * @param tz
     *           BTS timezone
     */
    public static void setBTSTimeZone(TimeZone tz) {
        myBtsTimeZone.setZone(tz.getID());
        // The stored time comes from the BTS calendar, so later DST checks use BTS time rather
        // than PC time.
        myBtsTimeZone.setTime(ManagerBundle.getTimeManager().getBTSCalendar().getTime().getTime());
    }

    /**
     * Make PC timezone and BTS timezone the same
     *
     * @param tz
     *           reference of BTS timezone
     */
    public static void setToPCTimeZone(TimeZone tz) {
        myBtsTimeZone.setZone(tz.getID());
        // Here the stored time is the PC's current time.
        myBtsTimeZone.setTime(Calendar.getInstance().getTime().getTime());
    }

    /**
     * Returns a new calendar to represent BTS time and timezone.
     *
     * @return BTS calendar
     */
    public static Calendar getBTSCalendar() {
        Calendar c = ManagerBundle.getTimeManager().getBTSCalendar();
        // Each call wraps the time manager's calendar in a new BTSTimeZone with the current zone
        // ID and that calendar's time.
        c.setTimeZone(new BTSTimeZone(myBtsTimeZone.getID(), c.getTime().getTime()));
        return c;
    }

    /**
     * Get BTS time as a long number of milliseconds. The number represents milliseconds from 1970 January 1
     *
     * @return btstime in ms
     */
    public static long getBTSTime() {
        return getBTSCalendar().getTimeInMillis();
    }

    /**
     * Returns current date of the current timezone of BTS
     *
     * @return date of the current timezone of the BTS.
     */
    public static Date getBTSDate() {
        return new Date(getBTSTime());
    }

    /**
     * Converts the date format to BTS specific date format
     *
     * @param format
     *           for the date
     * @return BTS specific format
     */
    public static DateFormat convertToBTSDateFormat(final DateFormat format) {
        // set the time zone to the time zone specific to BTS.
        format.setTimeZone(getBTSTimeZone());
        // The passed format itself is changed and returned, not a copy.
        return format;
    }

    /**
     * Converts the given time from UTC time format to BTS time zone time.
     *
     * @param utcTimeStr
     * @param utcTimePattern
     * @return BTS time equivalent of given time in UTC time format
     */
    public static String convertUTCToLongFormatBTSLocalTime(final String utcTimeStr, final String utcTimePattern) {
        final Date utcTime = parseToUTCTime(utcTimeStr, utcTimePattern);
        if (utcTime == null) {
            // Null, empty or unparsable input gives an empty string, not an exception.
            return "";
        }
        return TimestampFormatter.applyLongFormat(utcTime, getBTSTimeZone()) + " "
                + TimeInfo.getTimezoneText(TimeInfo.getBTSTimeZone());
    }

    public static Date parseToUTCTime(String time, String timePattern) {
        Date utcTime = null;
        try {
            // Returning inside the try keeps null and empty input from reaching SimpleDateFormat.
            if (null == time || time.isEmpty()) {
                return null;
            }
            SimpleDateFormat formater = new SimpleDateFormat(timePattern);
            // The input is always read as UTC, whatever the PC's default zone is.
            formater.setTimeZone(TimeZone.getTimeZone("UTC"));
            utcTime = formater.parse(time);
        } catch (ParseException e) {
            // the time does not match the given pattern
            return null;
        }
        return utcTime;
    }

    /**
     * Converts the given time from UTC time format to BTS time zone time.
     *
     * @param utcTimeStr
     * @param utcTimePattern
     * @return BTS time equivalent of given time in UTC time format
     */
    public static String convertUTCToLongFormatOfGivenTime(final String utcTimeStr, final String utcTimePattern) {
        final Date utcTime = parseToUTCTime(utcTimeStr, utcTimePattern);
        if (utcTime == null) {
            return "";
        }
        // Unlike convertUTCToLongFormatBTSLocalTime, the GMT text here is worked out at the parsed
        // instant, not at the current BTS date.
        return TimestampFormatter.applyLongFormat(utcTime, getBTSTimeZone()) + " "
                + TimeZoneFormatter.formatGMTText(getBTSTimeZone(), utcTime);
    }
}
