/*
 * Turns a timestamp string that ends in a signed UTC offset into a Date, or returns null when it
 * cannot. A static block rebuilds four text constants when the class loads. parseDate uses them to
 * find the offset, build a time zone from it and run a strict parse. Each call builds its own
 * parser and keeps no state between calls.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class TimestampParser {

    private static final String SPARE_TEXT;

    private static final String[] formatStrings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each constant is rebuilt by XOR-ing every character with one of five keys, picked by the
        // character's position modulo 5, and the result is interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 115;
                        break;
                    case 2:
                        key = 56;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        SPARE_TEXT = decoded[0];
        formatStrings = new String[] { decoded[1], decoded[2], decoded[3] };
    }

    public static Date parseDate(String timeStamp) {

        Date parsedDate = null;

        try {

            // The offset sign is looked for at the length of formatStrings[1] minus 2; for a
            // 20-character pattern that is index 18.
            int timezoneStart = formatStrings[1].length() - 2;

            if (timeStamp.length() < timezoneStart) {

                return parsedDate;
            }

            // A string exactly timezoneStart long passes the length check, but charAt then throws,
            // and the catch turns that into a null result.
            char dash = timeStamp.charAt(timezoneStart);

            if (dash != '+' && dash != '-') {

                return parsedDate;
            }

            // Everything from the sign onward is appended to the zone prefix; TimeZone.getTimeZone
            // returns GMT for an ID it does not recognise rather than failing.
            TimeZone timeZone = TimeZone.getTimeZone(formatStrings[0] + timeStamp.substring(timezoneStart));

            // A new SimpleDateFormat on each call means no formatter instance is shared between
            // callers. Non-lenient mode makes out-of-range fields throw ParseException, which ends
            // in a null result.
            SimpleDateFormat parser = new SimpleDateFormat(formatStrings[2]);

            parser.setTimeZone(timeZone);

            parser.setLenient(false);

            parsedDate = parser.parse(timeStamp);

        } catch (Exception ignore) {
        }

        return parsedDate;
    }
}
