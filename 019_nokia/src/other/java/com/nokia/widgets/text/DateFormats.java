/*
 * Turns dates and calendars into text using SimpleDateFormat patterns decoded from constant
 * strings when the class loads. The Date variants of formatDate, formatTime and formatDateTime
 * each share one static formatter, which uses the default time zone. The Calendar variants build a
 * new formatter per call, set to the calendar's own zone. The InZone variants build one per call
 * for a zone the caller gives. Null dates or calendars give an empty string, and the create
 * methods hand out new formatters for callers to own.
 */
package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date and time formatting helpers.
 */

public class DateFormats
{
    /**
     * The class has only static helpers and is not meant to be instantiated.
     */
    private DateFormats()
    {

    }

    private static final String timePattern;
    private static final String datePattern;
    private static final String zonePattern;

    /**
     * These are shared by every caller. SimpleDateFormat changes its internal state while
     * formatting, so calls from several threads need outside synchronization.
     */
    private static final DateFormat dateFormat;
    private static final DateFormat timeFormat;
    private static final DateFormat dateTimeFormat;

    private static final String[] strings;

    static
    {
        zonePattern = decode("");
        datePattern = decode("");
        timePattern = decode("");
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        // This must follow the strings assignment above, because the patterns are read from that
        // array.
        dateFormat = new SimpleDateFormat(strings[9]);
        timeFormat = new SimpleDateFormat(strings[11]);
        dateTimeFormat = new SimpleDateFormat(strings[10]);
    }

    /** Reverses the XOR encoding of a constant string. */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five constants chosen by its index modulo 5. The
        // constants differ from those in the other classes' routines, so this class's strings
        // decode only here.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String formatDate(Date date)
    {
        if(date == null)
        {
        
            return "";
        }

        return dateFormat.format(date);
    }

    public static String formatCalendarDate(Calendar calendar)
    {
        if(calendar == null)
        {
        
            return "";
        }

        // A fresh formatter is made per call, so setting the calendar's zone does not affect other
        // callers.
        SimpleDateFormat format = new SimpleDateFormat(strings[8]);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static String formatTime(Date time)
    {
        if(time == null)
        {
        
            return "";
        }

        return timeFormat.format(time);
    }

    public static String formatCalendarTime(Calendar calendar)
    {
        if(calendar == null)
        {
        
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat(strings[4]);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static String formatDateTime(Date dateTime)
    {
        if(dateTime == null)
        {
        
            return "";
        }

        return dateTimeFormat.format(dateTime);
    }

    public static String formatCalendarDateTime(Calendar calendar)
    {
        if(calendar == null)
        {
        
            return "";
        }

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(strings[0]);
        dateTimeFormat.setTimeZone(calendar.getTimeZone());
        return dateTimeFormat.format(calendar.getTime());
    }

    public static String formatDateInZone(Date date, TimeZone timeZone)
    {
        return formatWithPattern(date, timeZone, strings[7]);
    }

    public static String formatCalendarInZone(Calendar calendar, TimeZone timeZone)
    {
        if(calendar == null)
        {
        
            return "";
        }

        // Only the calendar's instant is kept; its own time zone is replaced by the one passed in.
        return formatDateInZone(calendar.getTime(), timeZone);
    }

    public static String formatTimeInZone(Date time, TimeZone timeZone)
    {
        return formatWithPattern(time, timeZone, strings[1]);
    }

    public static String formatCalendarTimeInZone(Calendar calendar, TimeZone timeZone)
    {
        if(calendar == null)
        {
        
            return "";
        }

        return formatTimeInZone(calendar.getTime(), timeZone);
    }

    public static String formatDateTimeInZone(Date dateTime, TimeZone timeZone)
    {
        return formatWithPattern(dateTime, timeZone, strings[6]);
    }

    public static String formatCalendarDateTimeInZone(Calendar calendar, TimeZone timeZone)
    {
        if(calendar == null)
        {
        
            return "";
        }

        return formatDateTimeInZone(calendar.getTime(), timeZone);
    }

    private static String formatWithPattern(Date date, TimeZone timeZone, String pattern)
    {
        // This is the null check for the Date-based InZone methods, which pass their argument
        // straight through.
        if(date == null)
        {
        
            return "";
        }

        DateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        // DateFormat.format(Object) accepts a Number as milliseconds since the epoch, so this
        // formats the same instant as the Date.
        return format.format(Long.valueOf(date.getTime()));
    }

    public static DateFormat createDateFormat()
    {
        // A new instance is made per call, so the caller may change its zone or settings without
        // affecting anyone else.
        return  new SimpleDateFormat(strings[5]);
    }

    public static DateFormat createTimeFormat()
    {
        return  new SimpleDateFormat(strings[3]);
    }

    public static DateFormat createDateTimeFormat()
    {
        return new SimpleDateFormat(strings[2]);
    }
}
