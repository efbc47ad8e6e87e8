package com.nokia.em.bts.coreasset.tool;

import java.util.TimeZone;

/**
 * Fixes a known JRE bug by returning new, correct TimeZone instances with a workaround
 */
public final class JreBugFixer
{
    public static final String SIMFEROPOL_TIMEZONE_ID = "Europe/Simferopol";
    public static final String KALININGRAD_TIMEZONE_ID = "Europe/Kaliningrad";

    /**
     * Etc/GMT signs are inverted, so this ID is UTC+2.
     */
    public static final String GM_MINUS_2_TIMEZONE_ID = "Etc/GMT-2";
    public static final String GM_MINUS_3_TIMEZONE_ID = "Etc/GMT-3";
    
    public static final String GM_MINUS_TIMEZONE_ID = "Etc/GMT-";
    public static final String GM_PLUS_TIMEZONE_ID = "Etc/GMT+";
    
    private JreBugFixer()
    {
        // Not instantiated
    }

    /**
     * Generate the BUG fixing TimeZone instance
     * 
     * @param timeZoneOffset
     * @return the fixed Simferopol TimeZone instance
     */
    public static TimeZone getSimferopplTimeZone(float timeZoneOffset)
    {
        return getSpecificTimeZone(timeZoneOffset, GM_MINUS_3_TIMEZONE_ID);
    }
    
    /**
     * Generate the BUG fixing TimeZone instance
     * 
     * @param timeZoneOffset
     * @return the fixed Kaliningrad TimeZone instance
     */
    public static TimeZone getKaliningradTimeZone(float timeZoneOffset)
    {
        return getSpecificTimeZone(timeZoneOffset, GM_MINUS_2_TIMEZONE_ID);
    }
    
    /**
     * Generates a specific TimeZone instance
     * @param timeZoneOffset
     * @param defaultTimeZoneID
     * @return TimeZone instance
     */
    protected static TimeZone getSpecificTimeZone(float timeZoneOffset, final String defaultTimeZoneID)
    {
        TimeZone tz;

        // an offset of -999 selects the default time zone
        if(Math.abs(timeZoneOffset - -999.0F) < 0.00000001)
        {
            tz = TimeZone.getTimeZone(defaultTimeZoneID);
        }
        else
        {
            tz = getTimeZone(timeZoneOffset);
        }
        return tz;
    }
    
    /**
     * Generate the TimeZone instance for the given offset
     * 
     * @param timeZoneOffset
     * @return the TimeZone instance for the offset
     */
    public static TimeZone getTimeZone(float timeZoneOffset)
    {
        if(timeZoneOffset != Math.round(timeZoneOffset))
        {
            // No Etc/GMT zone exists for a fractional offset; a custom ID such as "GMT+05:30" is used instead.
            int minutes = Math.round(Math.abs(timeZoneOffset) * 60);
            return TimeZone.getTimeZone("GMT" + ((timeZoneOffset < 0) ? "-" : "+") + (minutes / 60) + ":"
                                        + ((minutes % 60 < 10) ? "0" : "") + (minutes % 60));
        }
        // Keeps the digits of the whole-hour offset only, for example 3.0 gives "3" and -2.0 gives
        // "2"; fractional offsets are handled above.
        String tz = Float.toString(timeZoneOffset).replaceAll("\\.0$", "").replaceAll("[^0-9]", "");
        // Etc/GMT zone IDs have the sign inverted: a positive offset of 3 maps to "Etc/GMT-3",
        // which is UTC+3.
        return TimeZone.getTimeZone(((timeZoneOffset > 0) ? GM_MINUS_TIMEZONE_ID : 
                                     GM_PLUS_TIMEZONE_ID) + tz); 
    }
}
