package com.jalsalor.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper methods for using java.text.{@link DateFormat} format methods.
 */

public class DateFormats {
    
    // stored strings are XOR-encoded with a five-value key
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    
    private static final DateFormat dateFormat =
        new SimpleDateFormat(STRINGS[2]);
    private static final DateFormat timeFormat =
        new SimpleDateFormat(STRINGS[1]);
    private static final DateFormat stampFormat =
        new SimpleDateFormat(STRINGS[0]);
    
    private DateFormats() {
        super();
    }
    
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for ( int index = 0; index < chars.length; ++index ) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Format a given date with the shared date format.
     *
     * @param date date to format
     * @return formatted string, empty for null
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        } else {
            return dateFormat.format(date);
        }
    }
    
    /**
     * Format a given calendar's time with a new date format
     * in the calendar's time zone.
     *
     * @param date calendar to format
     * @return formatted string, empty for null
     */
    public static String formatCalendar(Calendar date) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(STRINGS[2]);
            format.setTimeZone(date.getTimeZone());
            return format.format(date.getTime());
        }
    }
    
    /**
     * Format a given date with the shared time format.
     *
     * @param date date to format
     * @return formatted string, empty for null
     */
    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        } else {
            return timeFormat.format(date);
        }
    }
    
    /**
     * Format a given calendar's time with a new time format
     * in the calendar's time zone.
     *
     * @param date calendar to format
     * @return formatted string, empty for null
     */
    public static String formatCalendarTime(Calendar date) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(STRINGS[1]);
            format.setTimeZone(date.getTimeZone());
            return format.format(date.getTime());
        }
    }
    
    /**
     * Format a given date with the shared stamp format.
     *
     * @param date date to format
     * @return formatted string, empty for null
     */
    public static String formatStamp(Date date) {
        if (date == null) {
            return "";
        } else {
            return stampFormat.format(date);
        }
    }
    
    /**
     * Format a given calendar's time with a new stamp format
     * in the calendar's time zone.
     *
     * @param date calendar to format
     * @return formatted string, empty for null
     */
    public static String formatCalendarStamp(Calendar date) {
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat format = new SimpleDateFormat(STRINGS[0]);
            format.setTimeZone(date.getTimeZone());
            return format.format(date.getTime());
        }
    }
    
    /**
     * Return a new date format. Use this function for
     * mapping dates from and to strings asynchronously.
     * Thirs situation would be fairly rare,
     * normally one would use the <code>format()</code>
     * methods instead above.
     * @return new the new date format
     */
    public static DateFormat newDateFormat() {
        return new SimpleDateFormat(STRINGS[2]);
    }
    
    /**
     * Return a new time format. Use this function for
     * mapping times from and to strings asynchronously.
     * Thirs situation would be fairly rare,
     * normally one would use the <code>format()</code>
     * methods instead above.
     * @return new the new time format
     */
    public static DateFormat newTimeFormat() {
        return new SimpleDateFormat(STRINGS[1]);
    }
    
    /**
     * Return a new stamp format. Use this function for
     * mapping stamps from and to strings asynchronously.
     * Thirs situation would be fairly rare,
     * normally one would use the <code>format()</code>
     * methods instead above.
     * @return new the new stamp format
     */
    public static DateFormat newStampFormat() {
        return new SimpleDateFormat(STRINGS[0]);
    }
    
}
