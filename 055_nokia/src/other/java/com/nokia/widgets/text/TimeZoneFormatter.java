package com.nokia.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class for formatting Timezone information as human-readable text.
 * Format for example... GMT +0200 DST
 *
 */
public final class TimeZoneFormatter {
    
    private TimeZoneFormatter() {}    
    
    /**
     * Formats the specified date.
     *
     * @param time a Calendar instance (may be null)
     * 
     * @return a non-null GMT string representation of the date, example .. GMT +0200 DST,
     *         or a zero-length string if time is <code>null</code>
     */
    public static String formatGMTText(final Calendar time) {
        if (time == null) {
            return "";
        }
        
        TimeZone timeZone = time.getTimeZone();
        
        // Only the raw offset is used, so the hours and minutes never include daylight saving; DST
        // is shown only as a suffix.
        long offset = timeZone.getRawOffset();
        
        // The offset is formatted as a time of day, which works only for offsets below 24 hours.
        Calendar gmtTime = generateGMTTime(offset);
        
        // DST status is judged at the calendar's own instant, not at the current time.
        boolean isDaylightTime = timeZone.inDaylightTime(time.getTime());
        
        return generateGMTText(offset, gmtTime, isDaylightTime);
    }
    
    /**
     * Formats the specified date and time zone.
     *
     * @param timeZone a TimeZone instance (may be null)
     * @param date a Date instance (may be null)
     * @return a non-null GMT string representation of the date, example .. GMT +0200 DST,
     *         or a zero-length string if either argument is <code>null</code>
     */
    public static String formatGMTText(final TimeZone timeZone, final Date date) {
        if (timeZone == null || date == null) {
            return "";
        }
    	  
        long offset = timeZone.getRawOffset();
        
        Calendar gmtTime = generateGMTTime(offset);
        
        boolean isDaylightTime = timeZone.inDaylightTime(date);
        
        return generateGMTText(offset, gmtTime, isDaylightTime);
    }

    /**
     * Generates the GMT text including "+" if offset >= 0  or "-" if offset < 0.
     */
    private static String generateGMTText(final long offset, final Calendar gmtTime, final boolean isDaylightTime) {
    	StringBuilder gmtText = new StringBuilder("GMT ");
    	// The sign comes from the offset while the digits come from its absolute value, so -5:30
    	// prints as -0530.
    	gmtText.append(offset < 0 ? "-" : "+");
    	gmtText.append(formatTimeField(gmtTime, Calendar.HOUR_OF_DAY));
    	// Seconds in the offset are dropped.
    	gmtText.append(formatTimeField(gmtTime, Calendar.MINUTE));
    	gmtText.append(isDaylightTime ? " DST" : "");
    	return gmtText.toString();
    }
    
    /**
     * Creates a GMT calendar whose time is the absolute offset in milliseconds
     */
    private static Calendar generateGMTTime(final long offset) {
    	Calendar gmtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Epoch plus |offset| in GMT; for example 7200000 ms reads as 02:00, giving "0200".
        gmtTime.setTimeInMillis(Math.abs(offset));
        
        return gmtTime;
    }
    
    /**
     * Returns a string representation of the time field, if the field length is one character
     * a zero is added in front. e.g. 2 --> 02
     */
    private static String formatTimeField(final Calendar calendar, final int field) {
    	String fieldStr = String.valueOf(calendar.get(field));
    	
    	// Pads to two digits, for example 2 becomes "02"; the fields used here never exceed two
    	// digits.
    	return fieldStr.length() == 1 ? "0" + fieldStr : fieldStr;
    }
}
