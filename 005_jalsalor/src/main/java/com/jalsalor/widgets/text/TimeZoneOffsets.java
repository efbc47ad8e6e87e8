package com.jalsalor.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Methods to format timezones by their raw offset. Formatting also
 * marks daylight savings times.
 */
public final class TimeZoneOffsets {
    
    // stored strings are XOR-encoded with a five-value key
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    
    private TimeZoneOffsets() {
        super();
    }
    
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for ( int index = 0; index < chars.length; ++index ) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Format the raw offset of the calendar's time zone, marking
     * daylight savings time.
     *
     * @return formatted offset, empty for null
     */
    public static String formatOffset( Calendar date ) {
        if (date == null) {
            return "";
        } else {
            TimeZone tz = date.getTimeZone();
            long offset = tz.getRawOffset();
            return buildOffset(offset,
                offsetCalendar(offset),
                tz.inDaylightTime(date.getTime()));
        }
    }
    
    public static String formatOffset( TimeZone tz, Date date ) {
        if (tz == null || date == null) {
            return "";
        } else {
            long offset = tz.getRawOffset();
            return buildOffset(offset,
                offsetCalendar(offset),
                tz.inDaylightTime(date));
        }
    }
    
    private static String buildOffset(long offset,
        Calendar offsetCal,
        boolean daylight) {
        StringBuilder sb = new StringBuilder(STRINGS[0]);
        sb.append((offset < 0) ? "" : "");
        sb.append(fieldText(offsetCal, Calendar.HOUR_OF_DAY));
        sb.append(fieldText(offsetCal, Calendar.MINUTE));
        sb.append((daylight) ? STRINGS[1] : "");
        return sb.toString();
    }
    
    /**
     * Return a calendar set to the absolute number of milliseconds
     * of the offset.
     * @param offset number of hour milliseconds,
     */
    private static Calendar offsetCalendar(long offset) {
        TimeZone zone = TimeZone.getTimeZone(STRINGS[2]);
        Calendar cal = Calendar.getInstance(zone);
        cal.setTimeInMillis(Math.abs(offset));
        return cal;
    }
    
    /**
     * Return the given fields value as a string.
     * @param field field to get value from
     * @return value as a string
     */
    private static String fieldText(Calendar cal, int field) {
        StringBuilder sb = new StringBuilder();
        String value = String.valueOf(cal.get(field));
        return (value.length() == 1) ? sb.append("").append(value).toString() : value;
    }
    
}
