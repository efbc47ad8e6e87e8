package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.poseidon.PoseidonRuntime;

import org.apache.log4j.Logger;

/**
 * Simple debugging & logging helper class
 */
public final class AppLogger
{
	private static final String tag = "";

	private AppLogger()
	{
	}

	/**
	 * Writes error message to UI and log.
	 * 
	 * @param message Error message.
	 * @return Nothing.
	 */
	public static void logError(final String message)
	{
		logError(message, null);
	}
	
	/**
	 * Writes error message & callstack to UI and log.
	 * 
	 * @param message		Error message.
	 * @param ex			Exception to log. Can be null.
	 * @return Nothing.
	 */
	public static void logError(final String message, final Exception ex)
	{
		// to UI
		LogConsole ui = (LogConsole) PoseidonRuntime.getInstance().getService(LogConsole.class);
		if(ui != null) { ui.logError(message); }
		
		// to log file
		if(ex != null)
		{
			Logger.getLogger(AppLogger.class).error(message, ex);
			
			// verbose mode?
			if(!verbose)
			{
				return;
			}
		}
		Logger.getLogger(AppLogger.class).error(message);
	}
	
	/**
	 * Writes debug message to UI and log.
	 * 
	 * @param message Debug message.
	 * @return Nothing.
	 */
	public static void logDebug(final String message)
	{
		logDebug(message, null);
	}
	
	/**
	 * Writes debug message & callstack to UI and log.
	 * 
	 * @param message		Debug message.
	 * @param ex			Exception to log. Can be null.
	 * @return Nothing.
	 */
	public static void logDebug(final String message, final Exception ex)
	{
		// to UI
		LogConsole ui = (LogConsole) PoseidonRuntime.getInstance().getService(LogConsole.class);
		if(ui != null) { ui.logDebug(message); }
		
		// to log file
		if(ex != null)
		{
			Logger.getLogger(AppLogger.class).debug(message, ex);
			
			// verbose mode?
			if(!verbose)
			{
				return;
			}
		}
		Logger.getLogger(AppLogger.class).debug(message);
	}
	
	/**
	 * Writes warning message to UI and log.
	 * 
	 * @param message Warning message.
	 * @return Nothing.
	 */
	public static void logWarn(final String message)
	{
		logWarn(message, null);
	}
	
	/**
	 * Writes warning message & callstack to UI and log.
	 * 
	 * @param message		Warning message.
	 * @param ex			Exception to log. Can be null.
	 * @return Nothing.
	 */
	public static void logWarn(final String message, final Exception ex)
	{
		// to UI
		LogConsole ui = (LogConsole) PoseidonRuntime.getInstance().getService(LogConsole.class);
		if(ui != null) { ui.logWarn(message); }
		
		// to log file
		if(ex != null)
		{
			Logger.getLogger(AppLogger.class).warn(message, ex);
			
			// verbose mode?
			if(!verbose)
			{
				return;
			}
		}
		Logger.getLogger(AppLogger.class).warn(message);
	}
	
	/**
	 * Dumps integer value to log window.
	 * 
	 * @param value Value to dump.
	 * @return Nothing.
	 */
	public static void debugInt(final int value)
	{
		logDebug(String.valueOf(value));
	}
	
	/**
	 * Dumps object value to log window.
	 * 
	 * @param value Value to dump.
	 * @return Nothing.
	 */
	public static void debugObject(final Object value)
	{
		if(value != null)
		{
			logDebug(value.toString());
			
			// verbose mode?
			if(!verbose)
			{
				return;
			}
		}
		logDebug(tag);
	}

	/**
	 * Verbose flag; when set, messages logged with an exception are also logged without it.
	 */
	public static boolean verbose = false;
}
