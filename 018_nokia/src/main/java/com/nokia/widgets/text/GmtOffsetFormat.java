package com.nokia.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class GmtOffsetFormat {

    private static final String[] strings;

    private GmtOffsetFormat() {
    }

    public static String formatCalendar(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        TimeZone timeZone = calendar.getTimeZone();
        long gmtOffset = timeZone.getRawOffset();
        Calendar gmt = calendarFromOffset(gmtOffset);
        return buildOffset(gmtOffset, gmt,
                timeZone.inDaylightTime(calendar.getTime()));
    }

    public static String formatZoneDate(TimeZone timeZone, Date date) {
        if (timeZone == null || date == null) {
            return "";
        } else {
            long gmtOffset = timeZone.getRawOffset();
            Calendar gmt = calendarFromOffset(gmtOffset);
            return buildOffset(gmtOffset, gmt, timeZone.inDaylightTime(date));
        }
    }

    private static String buildOffset(long gmtOffset, Calendar gmt,
            boolean dstUsed) {
        StringBuilder buffer = new StringBuilder(strings[1]);
        if (gmtOffset < 0) {
            buffer.append("");
        } else {
            buffer.append("");
        }
        buffer.append(twoDigitField(gmt, Calendar.HOUR_OF_DAY));
        buffer.append(twoDigitField(gmt, Calendar.MINUTE));
        if (dstUsed) {
            buffer.append(strings[0]);
        }
        return buffer.toString();
    }

    private static Calendar calendarFromOffset(long gmtOffset) {
        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone(strings[2]));
        gmt.setTimeInMillis(Math.abs(gmtOffset));
        return gmt;
    }

    private static String twoDigitField(Calendar calendar, int field) {
        String minutes = String.valueOf(calendar.get(field));
        return minutes.length() == 1 ? new StringBuilder().append("").append(
                minutes).toString() : minutes;
    }

    // Strings are stored XOR-scrambled with a repeating five-value key.
    static {
        String[] decoded = new String[3];
        char[] t0 = "".toCharArray();
        for (int i0 = 0; i0 < t0.length; i0++)
            t0[i0] = (char) (t0[i0] ^ "|Qx\u0002\u0012".charAt(i0 % 5));
        String s1 = (new String(t0)).intern();
        decoded[1] = s1;
        char[] t1 = "".toCharArray();
        for (int i1 = 0; i1 < t1.length; i1++)
            t1[i1] = (char) (t1[i1] ^ "|Qx\u0002\u0012".charAt(i1 % 5));
        String s2 = (new String(t1)).intern();
        decoded[0] = s2;
        char[] t2 = "".toCharArray();
        for (int i2 = 0; i2 < t2.length; i2++)
            t2[i2] = (char) (t2[i2] ^ "|Qx\u0002\u0012".charAt(i2 % 5));
        String s3 = (new String(t2)).intern();
        decoded[2] = s3;
        strings = decoded;
    }
}
