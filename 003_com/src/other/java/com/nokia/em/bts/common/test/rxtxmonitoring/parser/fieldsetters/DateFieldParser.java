/*
 * Parses date text into a Date, taking the time zone from a trailing signed offset in the input
 * itself. The format pattern, the zone-ID prefix and a reference text whose length locates the
 * offset all come from STRINGS, which is filled once at class load. Every failure, including null
 * input, returns null instead of throwing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateFieldParser {
    private static final String RESERVED_TEXT;
    private static final String[] STRINGS;

    public static Date parseDate(String dateSrc) {
        try {
            // The sign is expected two characters before the reference text's length. For example,
            // a reference length of 25 means the character at index 23 must be '+' or '-'.
            int referenceLength = STRINGS[2].length();
            int dataEndIndex = referenceLength - 2;
            if (dateSrc.length() < dataEndIndex) {
                return null;
            }
            char pm = dateSrc.charAt(dataEndIndex);
            if (pm != '+' && pm != '-') {
                return null;
            }
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an
            // unknown offset does not fail here.
            String zoneID = STRINGS[1] + dateSrc.substring(dataEndIndex);
            TimeZone zone = TimeZone.getTimeZone(zoneID);

            // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
            // Strict parsing rejects out-of-range fields such as month 13.
            SimpleDateFormat format = new SimpleDateFormat(STRINGS[0]);
            format.setTimeZone(zone);
            format.setLenient(false);
            return format.parse(dateSrc);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        // Runs once when the class loads, before any parseDate call can read STRINGS.
        RESERVED_TEXT = decode("");
        String[] temp = new String[3];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        STRINGS = temp;
    }

    // Restores a stored text by XOR-ing each char with a key cycling over five values.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 46;
                    break;
            }
            // XOR with the same key restores the input, so applying this routine twice returns the
            // original text.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
