package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class for formatting a Date object as human-readable text.
 */
public class TimestampFormatter {
    
    private static final String SHORT_PATTERN = "dd.MM.yyyy";
    private static final String MEDIUM_PATTERN = "dd.MM.yyyy HH:mm";
    private static final String LONG_PATTERN = "dd.MM.yyyy HH:mm:ss";
    
    /** Formatter for short date using format "dd.MM.yyyy" */
    private static final DateFormat DATE_FORMATTER_FOR_SHORT
            = new SimpleDateFormat(SHORT_PATTERN);
    
    /** Formatter for medium date using format "dd.MM.yyyy HH:mm" */
    private static final DateFormat DATE_FORMATTER_FOR_MEDIUM
            = new SimpleDateFormat(MEDIUM_PATTERN);
    
    /** Formatter for long date using format "dd.MM.yyyy HH:mm:ss" */
    private static final DateFormat DATE_FORMATTER_FOR_LONG
            = new SimpleDateFormat(LONG_PATTERN);
    
    /** Disallow instantiation */
    private TimestampFormatter() {}
    
    /**
     * Formats the specified date using the default pattern "dd.MM.yyyy".
     * 
     * @param date a Date instance (may be null)
     * 
     * @return a non-null String representation of the date, or
     *         a zero-length String if the specified date is <code>null</code>
     */
    public static String applyShortFormat(final Date date) {
        if (date == null) {
            return "";
        }
        // Formats in the formatter's own zone, fixed at class load from the then default time
        // zone.
        synchronized (DATE_FORMATTER_FOR_SHORT) {
            return DATE_FORMATTER_FOR_SHORT.format(date);
        }
    }
    
    /**
     * Formats the specified calendar instance using the default pattern "dd.MM.yyyy".
     * 
     * @param time a Calendar instance (may be null)
     * 
     * @return a non-null String representation of the date, or
     *         a zero-length String if the specified calendar instance is <code>null</code>
     */
    public static String applyShortFormat(final Calendar time) {
        if (time == null) {
            return "";
        }
        
        // A fresh formatter is made so the calendar's zone can be set without changing the shared
        // instance.
        SimpleDateFormat dateFormat = new SimpleDateFormat(SHORT_PATTERN);
        dateFormat.setTimeZone(time.getTimeZone());
        
        return dateFormat.format(time.getTime());
    }
    
    /**
     * Formats the specified date using the default pattern "dd.MM.yyyy HH:mm".
     * 
     * @param date a Date instance (may be null)
     * 
     * @return a non-null String representation of the date, or
     *         a zero-length String if the specified date is <code>null</code>
     */
    public static String applyMediumFormat(final Date date) {
        if (date == null) {
            return "";
        }
        synchronized (DATE_FORMATTER_FOR_MEDIUM) {
            return DATE_FORMATTER_FOR_MEDIUM.format(date);
        }
    }
    
    /**
     * Formats the specified calendar instance using the default pattern "dd.MM.yyyy HH:mm".
     * 
     * @param time a Calendar instance (may be null)
     * 
     * @return a non-null String representation of the date, or
     *         a zero-length String if the specified calendar instance is <code>null</code>
     */
    public static String applyMediumFormat(final Calendar time) {
       if (time == null) {
           return "";
       }
       
       SimpleDateFormat dateFormat = new SimpleDateFormat(MEDIUM_PATTERN);
       dateFormat.setTimeZone(time.getTimeZone());
       
       return dateFormat.format(time.getTime());
    }
    
    /**
     * Formats the specified date using the default pattern "dd.MM.yyyy HH:mm:ss".
     * 
     * @param date a Date instance (may be null)
     * 
     * @return a non-null String representation of the date, or
     *         a zero-length String if the specified date is <code>null</code>
     */
    public static String applyLongFormat(final Date date) {
        if (date == null) {
            return "";
        }
        synchronized (DATE_FORMATTER_FOR_LONG) {
            return DATE_FORMATTER_FOR_LONG.format(date);
        }
    }
    
    /**
     * Formats the specified calendar instance using the default pattern "dd.MM.yyyy HH:mm:ss".
     * 
     * @param time a Calendar instance (may be null)
     * 
     * @return a non-null String representation of the date, or
     *         a zero-length String if the specified calendar instance is <code>null</code>
     */
    public static String applyLongFormat(final Calendar time) {
       if (time == null) {
           return "";
       }
       
       SimpleDateFormat dateFormat = new SimpleDateFormat(LONG_PATTERN);
       dateFormat.setTimeZone(time.getTimeZone());
       
       return dateFormat.format(time.getTime());
    }
    
    /**
     * Formats the specified date using a specific time zone. e.g. GMT. The date format is "dd.MM.yyyy".
     *
     * @param date a date instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     * 
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified date is <code>null</code>
     */
    public static String applyShortFormat(final Date date, final TimeZone targetTimeZone) {
    	return convertToTargetTimeZoneFormat(date, targetTimeZone, SHORT_PATTERN);
    }
    
    /**
     * Formats the specified date using a specific time zone. e.g. GMT. The date format is "dd.MM.yyyy".
     *
     * @param time a calendar instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     * 
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified calendar instance is <code>null</code>
     */
    public static String applyShortFormat(final Calendar time, final TimeZone targetTimeZone) {
       
      if (time == null) {
          return "";
      }
      // The calendar's own zone is ignored; only its instant is shown in targetTimeZone.
      return applyShortFormat(time.getTime(), targetTimeZone);
    }
    
    /**
     * Formats the specified date using a specific time zone. e.g. GMT. The date format is "dd.MM.yyyy HH:mm".
     * 
     * @param date a date instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     *      
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified date is <code>null</code>
     */
    public static String applyMediumFormat(final Date date, final TimeZone targetTimeZone) {
    	return convertToTargetTimeZoneFormat(date, targetTimeZone, MEDIUM_PATTERN);
    }
    
    /**
     * Formats the specified date using a specific time zone. e.g. GMT. The date format is "dd.MM.yyyy HH:mm".
     * 
     * @param time a calendar instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     *      
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified calendar instance is <code>null</code>
     */
    public static String applyMediumFormat(final Calendar time, final TimeZone targetTimeZone) {
    	
    	if (time == null) {
    		return "";
    	}
    	return applyMediumFormat(time.getTime(), targetTimeZone);
    }
    
    /**
     * Formats the specified date using a specific time zone. e.g. GMT. The date format is "dd.MM.yyyy HH:mm:ss".
     * 
     * @param date a date instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     *      
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified date is <code>null</code>
     */
    public static String applyLongFormat(final Date date, final TimeZone targetTimeZone) {
    	return convertToTargetTimeZoneFormat(date, targetTimeZone, LONG_PATTERN);
    }
    
    /**
     * Formats the specified date using a specific time zone. e.g. GMT. The date format is "dd.MM.yyyy HH:mm:ss".
     * 
     * @param time a calendar instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     *      
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified calendar instance is <code>null</code>
     */
    public static String applyLongFormat(final Calendar time, final TimeZone targetTimeZone) {
    	if (time == null) {
    		return "";
    	}
    	return applyLongFormat(time.getTime(), targetTimeZone);
    }
    
    /**
     * Formats the specified date using a target pattern and a specific time zone. e.g. GMT.
     * 
     * @param date a date instance (may be null)
     * @param targetTimeZone a specific time zone (must be non-null)
     * @param targetPattern a target pattern e.g. "dd.MM.yyyy HH:mm:ss" or "dd.MM.yyyy HH:mm"
     *      
     * @return a non-null string representation of the date, or
     *         a zero-length string if the specified date is <code>null</code>
     */
    private static String convertToTargetTimeZoneFormat(final Date date, final TimeZone targetTimeZone, final String targetPattern) {
    	
    	// A null date is checked first, so a null time zone goes unnoticed in that case.
    	if (date == null) {
        return "";
    	}
    	// A new formatter is made on each call, so this path has no shared state.
    	DateFormat dateFormat = new SimpleDateFormat(targetPattern);
      dateFormat.setTimeZone(targetTimeZone);
      
      // DateFormat.format(Object) accepts a Number as epoch milliseconds, which is the same as
      // formatting the Date.
      return dateFormat.format(Long.valueOf(date.getTime()));
    }
    
    /**
     * Gets the default short formatter.
     *      
     * @return a DateFormat instance using the pattern "dd.MM.yyyy"
     */
    public static DateFormat getShortFormatter() {
      // Returns a new instance each time, so callers can change it or use it from their own
      // thread.
      return new SimpleDateFormat(SHORT_PATTERN);
    }
    
    /**
     * Gets the default medium formatter.
     *      
     * @return a DateFormat instance using the pattern "dd.MM.yyyy HH:mm"
     */
    public static DateFormat getMediumFormatter() {
      return new SimpleDateFormat(MEDIUM_PATTERN);
    }
    
    /**
     * Gets the default long formatter.
     *      
     * @return a DateFormat instance using the pattern "dd.MM.yyyy HH:mm:ss"
     */
    public static DateFormat getLongFormatter() {
      return new SimpleDateFormat(LONG_PATTERN);
    }
}
