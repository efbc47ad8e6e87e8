package com.nokia.em.bts.coreasset.tool;

import java.util.TimeZone;

/**
 * Maps time zone offsets to fixed "Etc/GMT" time zones, used instead of the
 * JRE's own Simferopol and Kaliningrad time zones.
 */

public final class JreBugFixer {
    public static final String SIMFEROPOL_TIMEZONE_ID = "Europe/Simferopol";
    public static final String KALININGRAD_TIMEZONE_ID = "Europe/Kaliningrad";
    public static final String GM_MINUS_2_TIMEZONE_ID = "Etc/GMT-2";
    public static final String GM_MINUS_3_TIMEZONE_ID = "Etc/GMT-3";
    
    public static final String GM_MINUS_TIMEZONE_ID = "Etc/GMT-";
    public static final String GM_PLUS_TIMEZONE_ID = "Etc/GMT+";

    private JreBugFixer (){};

    public static TimeZone getSimferopplTimeZone(float timeZoneOffset) {
        return getSpecificTimeZone(timeZoneOffset, GM_MINUS_3_TIMEZONE_ID);
    }
    public static TimeZone getKaliningradTimeZone(float timeZoneOffset) {
        return getSpecificTimeZone(timeZoneOffset, GM_MINUS_2_TIMEZONE_ID);
    }
                
    protected static TimeZone getSpecificTimeZone(float timeZoneOffset, String defaultTimeZoneID) {
        TimeZone tz;
        // -999 marks an offset that is not available
        if (Math.abs(timeZoneOffset - -999.0F) < 1e-8) {
            tz = TimeZone.getTimeZone(defaultTimeZoneID);
        } else {
            tz = getTimeZone(timeZoneOffset);
        }
        return tz;
    }
    
    public static TimeZone getTimeZone(float timeZoneOffset) {
        if (timeZoneOffset != Math.round(timeZoneOffset)) {
            // No Etc/GMT zone exists for a fractional offset; a custom ID such as "GMT+05:30" is used instead.
            int minutes = Math.round(Math.abs(timeZoneOffset) * 60);
            return TimeZone.getTimeZone("GMT" + ((timeZoneOffset < 0) ? "-" : "+") + (minutes / 60) + ":"
                    + ((minutes % 60 < 10) ? "0" : "") + (minutes % 60));
        }
        // Integral offsets drop the trailing ".0": 3.0 becomes "3"; fractional offsets are
        // handled above.
        String tz = Float.toString(Math.abs(timeZoneOffset)).replaceAll("\\.0$", "");
        // Etc/GMT signs are inverted relative to the offset: +3 hours maps to "Etc/GMT-3", and 0
        // maps to "Etc/GMT+0".
        return TimeZone.getTimeZone(((timeZoneOffset > 0) ? GM_MINUS_TIMEZONE_ID : GM_PLUS_TIMEZONE_ID) + tz);
    }
}
