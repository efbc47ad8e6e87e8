package com.nokia.em.arieltrs.gui.main;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// really the Command Line Tools Log
	public class CLTLogImpl
	{
		static final public String DATE_FORMAT_NUMERIC = "yyyy.MM.dd HH:mm:ss";
		static final public String DATE_FORMAT_DEFAULT = "MMM d, yyyy HH:mm:ss";

		public CLTLogImpl (String filename, boolean append)
		{
			super();
			theLog = null;
			try 
			{
			   	// On failure theLog stays null; log() then fails with NullPointerException, which
			   	// it swallows, so nothing is written.
			   	theLog = new FileWriter(filename, append);
			}
			catch (IOException e) 
			{
				System.err.println(e.toString());
			}
		}

	public void log(String buff, EmMainControlImpl emMainControl)
	{
		try {

			Date d = new Date();

			// Written in local time as, for example, "2024.03.05 14:07:09".
			String formattedDate = getFormattedLocalDate(d, DATE_FORMAT_NUMERIC);
			
		// prepend the host this tool is working with...
			theLog.write("\n[" + formattedDate + "]" + "[" + emMainControl.getHost() + "] " + buff);
			// Flushed after each entry so the file holds every line even if the process ends
			// early.
			theLog.flush();
			}
			catch (Exception e)
			{
			}
	}

	/**
	 * Closing depends on finalization, which may never run; entries are already flushed anyway.
	 */
	protected void finalize() throws Throwable
	{
			try { theLog.close();}
			catch (Exception e) {System.err.println(e.toString());}
	}

	private FileWriter theLog;

	public static String getFormattedLocalDate(Date date, String pattern) {
		return getFormattedDate(date, null, pattern);
	}

	
    /** Returns a date in the specified format with the specified time zone. If no pattern
     *  is given then a default one is used.
     *  @param date the date
     *  @param tz the time zone or <code>null</code> if the local time zone should be used
     *  @param pattern formatting pattern or <code>null</code> (default) or empty ("") if default one should be used
     *  @return the date in specified format and zone
     */
    public static String getFormattedDate(Date date, TimeZone tz, String pattern) {
        if (date == null) {
            return null;
        }
        else {
            SimpleDateFormat f;

            if (pattern != null && !pattern.isEmpty()) {
                // A new formatter on each call, because SimpleDateFormat is not thread-safe.
                f = new SimpleDateFormat(pattern);
            }
            else {
                f = new SimpleDateFormat(DATE_FORMAT_DEFAULT);
            }

            if (tz != null) {
                f.setTimeZone(tz);
            }

            return f.format(date);
        }
    }
    }
