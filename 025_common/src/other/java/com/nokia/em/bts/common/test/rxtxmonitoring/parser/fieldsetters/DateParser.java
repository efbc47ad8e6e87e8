package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Parses a date.
 * 
 */
public abstract class DateParser
{
    private static final String encodingKey = "'9\"\u000e\r";
    private static final String decodedText;
    private static final String[] parseStrings;
    
    static
    {
            decodedText = decode("");
            parseStrings = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * Restores an obfuscated literal.
     */
    private static String decode(final String encoded)
    {
            char[] literalChars = encoded.toCharArray();

            for (int kIndex = 0; kIndex < literalChars.length; kIndex++)
            {
                    literalChars[kIndex] ^= encodingKey.charAt(kIndex % encodingKey.length());
            }

            return new String(literalChars).intern();
    }


    /**
     * Parse the date from a string.
     * 
     * @param dateString
     *            The string from which the date is parsed.
     * 
     * @return The date.
     */
    public static Date parseDate(final String dateString)
    {
        /*
         * The sign at the zone index and the rest of the string are appended
         * to a prefix to build the time zone of the format. A missing sign or
         * a string that does not match the format gives null.
         */
        Date date = null;

        try
        {
            int zoneIndex = parseStrings[0].length() - 2;
            if (dateString.length() >= zoneIndex)
            {
                char timezoneSign = dateString.charAt(zoneIndex);
                if (!((timezoneSign == '+') || (timezoneSign == '-')))
                {
                    return null;
                }
            }
            else
            {
                return null;
            }

            String timeZone = parseStrings[2] + dateString.substring(zoneIndex);
            TimeZone zone = TimeZone.getTimeZone(timeZone);
            SimpleDateFormat sdf = new SimpleDateFormat(parseStrings[1]);
            sdf.setTimeZone(zone);
            sdf.setLenient(false);

            date = sdf.parse(dateString);
        }
        catch (Exception parseException)
        {
            date = null;
        }

        return date;
    }
}
