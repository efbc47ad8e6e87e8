package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class for parsing dates from {@link String} values that carry a
 * time-zone offset.
 *
 */
public abstract class DateFieldParser {
    private static final String[] literals = { decode(""), decode(""), decode("") };
    private static final String encodedLiteral = decode("");

    /**
     * Decodes a masked string constant of this class.
     *
     * @param masked Masked characters.
     * @return Decoded, interned {@link String}.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 74;
                break;
            case 1:
                mask = 54;
                break;
            case 2:
                mask = 118;
                break;
            case 3:
                mask = 70;
                break;
            default:
                mask = 68;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Parse a date value from a {@link String}.
     *
     * @param value {@link String} to parse.
     * @return Date contained in {@link String} or <code>null</code> if the data
     *         is not parseable.
     */
    public static Date parseDate(String value) {
        Date result = null;
        try {
            // Position of the time-zone sign within the value.
            final int offset = literals[2].length() - 2;
            if (value.length() < offset) {
                return result;
            }
            char timezoneSignal = value.charAt(offset);
            switch (timezoneSignal) {
            case '+':
            case '-':
                break;
            default:
                return result;
            }
            TimeZone timeZone = TimeZone.getTimeZone(literals[0] + value.substring(offset));

            final SimpleDateFormat format = new SimpleDateFormat(
                            literals[1]);
            format.setTimeZone(timeZone);
            format.setLenient(false);
            result = format.parse(value);
        } catch (Exception exception) {
            // Values that cannot be parsed yield null.
        }
        return result;
    }

}
