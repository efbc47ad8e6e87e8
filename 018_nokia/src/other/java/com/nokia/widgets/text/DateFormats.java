package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormats {

    private static final DateFormat dateFormat;

    private static final DateFormat timeFormat;

    private static final DateFormat dateTimeFormat;

    private static final String[] strings;

    private DateFormats() {
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        } else {
            return dateFormat.format(date);
        }
    }

    public static String formatCalendarDate(Calendar calendar) {
        if (calendar == null) {
            return "";
        } else {
            DateFormat formatter = new SimpleDateFormat(strings[3]);
            formatter.setTimeZone(calendar.getTimeZone());
            return formatter.format(calendar.getTime());
        }
    }

    public static String formatTime(Date date) {
        if (date == null) {
            return "";
        } else {
            return timeFormat.format(date);
        }
    }

    public static String formatCalendarTime(Calendar calendar) {
        if (calendar == null) {
            return "";
        } else {
            DateFormat formatter = new SimpleDateFormat(strings[1]);
            formatter.setTimeZone(calendar.getTimeZone());
            return formatter.format(calendar.getTime());
        }
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return "";
        } else {
            return dateTimeFormat.format(date);
        }
    }

    public static String formatCalendarDateTime(Calendar calendar) {
        if (calendar == null) {
            return "";
        } else {
            DateFormat formatter = new SimpleDateFormat(strings[4]);
            formatter.setTimeZone(calendar.getTimeZone());
            return formatter.format(calendar.getTime());
        }
    }

    public static String formatDateInZone(Date date, TimeZone timeZone) {
        return formatWithPattern(date, timeZone, strings[7]);
    }

    public static String formatCalendarInZone(Calendar calendar,
                                              TimeZone timeZone) {
        return calendar == null ? "" : formatDateInZone(
                calendar.getTime(), timeZone);
    }

    public static String formatTimeInZone(Date date, TimeZone timeZone) {
        return formatWithPattern(date, timeZone, strings[8]);
    }

    public static String formatCalendarTimeInZone(Calendar calendar,
                                              TimeZone timeZone) {
        return calendar == null ? "" : formatTimeInZone(
                calendar.getTime(), timeZone);
    }

    public static String formatDateTimeInZone(Date date, TimeZone timeZone) {
        return formatWithPattern(date, timeZone, strings[0]);
    }

    public static String formatCalendarDateTimeInZone(Calendar calendar,
                                                      TimeZone timeZone) {
        return calendar == null ? "" : formatDateTimeInZone(
                calendar.getTime(), timeZone);
    }

    private static String formatWithPattern(Date date, TimeZone timeZone, String pattern) {
        if (date == null) {
            return "";
        }
        DateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(timeZone);
        return formatter.format(Long.valueOf(date.getTime()));
    }

    public static DateFormat createDateFormat() {
        return new SimpleDateFormat(strings[6]);
    }

    public static DateFormat createTimeFormat() {
        return new SimpleDateFormat(strings[5]);
    }

    public static DateFormat createDateTimeFormat() {
        return new SimpleDateFormat(strings[2]);
    }

    // Strings are stored XOR-scrambled with a repeating five-value key.
    static {
        String[] decoded = new String[12];
        char[] t0 = "".toCharArray();
        for (int i0 = 0; i0 < t0.length; i0++)
            t0[i0] = (char) (t0[i0] ^ "\u00194\n\u0001Y".charAt(i0 % 5));
        String s1 = (new String(t0)).intern();
        decoded[11] = s1;
        char[] t1 = "".toCharArray();
        for (int i1 = 0; i1 < t1.length; i1++)
            t1[i1] = (char) (t1[i1] ^ "\u00194\n\u0001Y".charAt(i1 % 5));
        String s2 = (new String(t1)).intern();
        decoded[10] = s2;
        char[] t2 = "".toCharArray();
        for (int i2 = 0; i2 < t2.length; i2++)
            t2[i2] = (char) (t2[i2] ^ "\u00194\n\u0001Y".charAt(i2 % 5));
        String s3 = (new String(t2)).intern();
        decoded[9] = s3;
        char[] t3 = "".toCharArray();
        for (int i3 = 0; i3 < t3.length; i3++)
            t3[i3] = (char) (t3[i3] ^ "\u00194\n\u0001Y".charAt(i3 % 5));
        String s4 = (new String(t3)).intern();
        decoded[4] = s4;
        char[] t4 = "".toCharArray();
        for (int i4 = 0; i4 < t4.length; i4++)
            t4[i4] = (char) (t4[i4] ^ "\u00194\n\u0001Y".charAt(i4 % 5));
        String s5 = (new String(t4)).intern();
        decoded[3] = s5;
        char[] t5 = "".toCharArray();
        for (int i5 = 0; i5 < t5.length; i5++)
            t5[i5] = (char) (t5[i5] ^ "\u00194\n\u0001Y".charAt(i5 % 5));
        String s6 = (new String(t5)).intern();
        decoded[1] = s6;
        char[] t6 = "".toCharArray();
        for (int i6 = 0; i6 < t6.length; i6++)
            t6[i6] = (char) (t6[i6] ^ "\u00194\n\u0001Y".charAt(i6 % 5));
        String s7 = (new String(t6)).intern();
        decoded[0] = s7;
        char[] t7 = "".toCharArray();
        for (int i7 = 0; i7 < t7.length; i7++)
            t7[i7] = (char) (t7[i7] ^ "\u00194\n\u0001Y".charAt(i7 % 5));
        String s8 = (new String(t7)).intern();
        decoded[8] = s8;
        char[] t8 = "".toCharArray();
        for (int i8 = 0; i8 < t8.length; i8++)
            t8[i8] = (char) (t8[i8] ^ "\u00194\n\u0001Y".charAt(i8 % 5));
        String s9 = (new String(t8)).intern();
        decoded[7] = s9;
        char[] t9 = "".toCharArray();
        for (int i9 = 0; i9 < t9.length; i9++)
            t9[i9] = (char) (t9[i9] ^ "\u00194\n\u0001Y".charAt(i9 % 5));
        String s10 = (new String(t9)).intern();
        decoded[2] = s10;
        char[] t10 = "".toCharArray();
        for (int i10 = 0; i10 < t10.length; i10++)
            t10[i10] = (char) (t10[i10] ^ "\u00194\n\u0001Y".charAt(i10 % 5));
        String s11 = (new String(t10)).intern();
        decoded[6] = s11;
        char[] t11 = "".toCharArray();
        for (int i11 = 0; i11 < t11.length; i11++)
            t11[i11] = (char) (t11[i11] ^ "\u00194\n\u0001Y".charAt(i11 % 5));
        String s12 = (new String(t11)).intern();
        decoded[5] = s12;
        strings = decoded;
        dateFormat = new SimpleDateFormat(strings[11]);
        timeFormat = new SimpleDateFormat(strings[10]);
        dateTimeFormat = new SimpleDateFormat(strings[9]);
    }
}
