/*
 * Parses a timestamp made of a date, a literal T, a time and a trailing signed GMT offset into a
 * Date, returning null for any text it cannot parse.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class TimestampConverter {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static Date convert(String time) {
        try {
            // 19 is the pattern's length without the quotes around T, which is where the offset
            // sign must start; text of exactly 19 characters fails charAt and ends in the catch.
            int dateFormatLength = DATE_FORMAT.length() - 2;
            if (time.length() < dateFormatLength) {
                return null;
            }

            char sign = time.charAt(dateFormatLength);
            if (sign != '+' && sign != '-') {
                return null;
            }

            // The offset text becomes the zone ID; parse stops after the pattern, so the zone
            // alone applies the offset.
            TimeZone timeZone = TimeZone.getTimeZone("GMT" + time.substring(dateFormatLength));

            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            dateFormat.setTimeZone(timeZone);
            dateFormat.setLenient(false);

            return dateFormat.parse(time);
        } catch(Exception ex) {
            // Unparsable timestamps yield null
        }

        return null;
    }
}
