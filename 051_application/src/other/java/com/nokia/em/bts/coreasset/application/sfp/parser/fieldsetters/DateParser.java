/*
 * Parses a date-time string that carries a zone offset at a fixed position, and returns null
 * instead of throwing on any bad input. parseDate depends on the literals decoded at class load
 * for the offset position, the zone ID prefix and the date pattern. It checks the sign character,
 * builds a time zone from the trailing offset, then parses the whole string strictly in that zone.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class for parsing a date from a string.
 */
public abstract class DateParser 
{
    private static final String literals[];
    private static final String internedLiteral;

    // Literals are stored XOR-encoded and decoded once at class load.
    static {
        internedLiteral = decode("");
        literals = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * Each char is XORed with a key chosen by its index modulo 5, so index 7 uses the key for case
     * 2 (123); applying it twice restores the input, and the result is interned.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static Date parseDate(String value) 
    {
        try {
            String isoDateTimeString = value;
            // The sign is looked for at an index two less than the length of literals[2]; a string
            // exactly that long passes the length check, but charAt then throws, which is caught
            // and gives null.
            int indexOfTimeZone = literals[2].length() - 2;
            if (isoDateTimeString.length() < indexOfTimeZone) {
                return null;
            }

            char sign = isoDateTimeString.charAt(indexOfTimeZone);
            if (sign != '+' && sign != '-') {
                return null;
            }

            // The text from the sign to the end becomes the zone ID suffix; an ID that TimeZone
            // does not recognize yields GMT rather than an error.
            String timeZoneOffset =
                literals[1] + isoDateTimeString.substring(indexOfTimeZone);
            TimeZone timezone = TimeZone.getTimeZone(timeZoneOffset);
            SimpleDateFormat sdf = new SimpleDateFormat(literals[0]);
            sdf.setTimeZone(timezone);
            // Strict parsing rejects out-of-range fields instead of rolling them over; any
            // exception, including one from a null value, yields null.
            sdf.setLenient(false);
            return sdf.parse(isoDateTimeString);
        } catch (final Exception e) {
            return null;
        }
    }
}
