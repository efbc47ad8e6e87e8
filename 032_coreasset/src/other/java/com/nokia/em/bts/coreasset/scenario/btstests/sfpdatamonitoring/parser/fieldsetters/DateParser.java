package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Abstract parent class that implements parsing method to generate date from string
 */
public abstract class DateParser {

    private static final String marker;
    private static final String[] constants;

    // Decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int l = 0; l < chars.length; l++) {
                int key;
                switch (l % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 55;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[l] = (char) (chars[l] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        marker = decoded[0];
        constants = new String[]{decoded[1], decoded[2], decoded[3]};
    }

    /**
     * Returns date from a string that ends with a time zone offset.
     * The offset should start with + or -
     *
     * @param value string to parse
     * @return date or null
     */
    public static Date parseDate(String value) {
        try {
            int index = constants[0].length() - 2;
            if (value.length() < index) {
                return null;
            }
            if (value.charAt(index) != '+'
                    && value.charAt(index) != '-') {
                return null;
            }

            TimeZone tz = TimeZone.getTimeZone(constants[1] + value.substring(index));
            SimpleDateFormat sdf = new SimpleDateFormat(constants[2]);
            sdf.setTimeZone(tz);
            sdf.setLenient(false);

            return sdf.parse(value);
        } catch (Exception e) {
            return null;
        }
    }
}
