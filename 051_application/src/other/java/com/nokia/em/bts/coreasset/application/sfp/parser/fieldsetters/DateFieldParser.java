/*
 * Turns a text timestamp that carries a signed UTC offset into a Date, or returns null when the
 * text cannot be read. The offset sign must sit at a fixed position. The text from that sign
 * onward, placed after a fixed prefix, names the time zone, and a strict SimpleDateFormat then
 * parses the text in that zone.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateFieldParser {

    private static final String UNUSED_STRING = decode("");
    /**
     * Index 2 is the date pattern and index 0 is the time zone prefix; only the length of index 1
     * is used, to place the sign position.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // strings are stored XOR-encoded
    private static String decode(String encoded) {
        // Each char is XORed with one of five masks, picked by its index modulo 5, so running the
        // routine twice gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 25;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public static Date parseDate(String srcDate) {

        final char prefixSign = '+';
        final char prefixSign2 = '-';

        try {

            final String datePattern = STRINGS[2];
            final String prefixTimeZone = STRINGS[0];

            // position of the time zone sign in the source text
            final int indexOfSeparatePrefix = STRINGS[1].length() - 2;

            // create dateFormat object
            SimpleDateFormat dateFormat;

            // A text exactly as long as the sign position still passes this check; charAt then
            // throws, and the catch below returns null.
            if (srcDate.length() < indexOfSeparatePrefix) {
                return null;
            }

            char operator = srcDate.charAt(indexOfSeparatePrefix);
            if (operator != prefixSign && operator != prefixSign2) {
                // field does not contains a valid time zone
                return null;
            }

            // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a
            // malformed offset gives a GMT parse rather than an error.
            TimeZone tz = TimeZone.getTimeZone(prefixTimeZone + srcDate.substring(indexOfSeparatePrefix));
            dateFormat = new SimpleDateFormat(datePattern);

            // Set time zone
            dateFormat.setTimeZone(tz);

            // parser don't needs to be lenient
            dateFormat.setLenient(false);

            // parse date
            return dateFormat.parse(srcDate);

        } catch (Exception ex) {
            // Covers a failed parse, a null source text and out-of-range indexes, so callers get
            // null instead of an exception.
            return null;
        }
    }
}
