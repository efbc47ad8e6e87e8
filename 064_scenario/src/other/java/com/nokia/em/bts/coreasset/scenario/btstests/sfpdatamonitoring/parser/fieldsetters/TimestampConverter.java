package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The class converts timestamp from String to Date using a predefined format and the timezone string.
 * If the conversion is unsuccessful, returns null.
 */
public abstract class TimestampConverter {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Converts timestamp from String to Date using a predefined format and the timezone string.
     * The format: <DATE_FORMAT>+<timezone> (for example 2010-07-30T11:44:10+05:00)
     * @param time String representation of time
     * @return Date if the conversion was successful, null otherwise
     */
    public static Date convert(String time) {
        try {
            // The pattern has 21 characters but its two quotes are not in the text, so the offset
            // sign sits at index 19, e.g. "2010-07-30T11:44:10+05:00" has '+' at 19.
            int dateFormatLength = DATE_FORMAT.length()-2;
            if (time.length() < dateFormatLength) {
                return null;
            }
            char sign = time.charAt(dateFormatLength);
            if (sign == '+' || sign == '-') {
                // Everything from the sign onward becomes a GMT offset id such as "GMT+05:00", so
                // the parsed local time is shifted by that offset.
                TimeZone timeZone = TimeZone.getTimeZone("GMT" + time.substring(dateFormatLength));
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
                dateFormat.setTimeZone(timeZone);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                dateFormat.setLenient(false);
                return dateFormat.parse(time);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
