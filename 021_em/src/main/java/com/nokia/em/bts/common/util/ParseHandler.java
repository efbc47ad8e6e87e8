package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Tracks the worst severity reported while parsing. Lower values are more severe, so the status
 * only ever moves downward from SUCCESS.
 */
public class ParseHandler extends DefaultHandler
{
	/**
	 * Type of parse status according to finds.
	 */
	private int myType = ParseHandler.SUCCESS;

	private static Logger theLogger = Logger.getLogger(ParseHandler.class);

	/** Used as return value of <code>getStatus</code> if a fatal exception occured. */
	public static final int FATAL = 0;

	/** Used as return value of <code>getStatus</code> if one or more errorcount > 0. */
	public static final int ERROR = 1;

	/** Used as return value of <code>getStatus</code> if there are warnings. */
	public static final int WARNING = 2;

	/** Used as return value of <code>getStatus</code> if file is correct. */
	public static final int SUCCESS = 3;

	/**
	 * Constructs a new ParseHandler, which is derived from DefaultHandler
	 * 
	 */
	public ParseHandler()
	{
		super();
	}

	/**
	 * This method is called if there is a fatal error in XML data. This will also log a debug
	 * message to logfile.
	 * 
	 * @param aEx
	 *            the <code>SAXParseException</code> that caused parsing to crash
	 */
	public void fatalError(SAXParseException aEx)
	{
		if (theLogger.isDebugEnabled())
		{
			theLogger.debug("Parser fatal error:", aEx);
		}
		// Set unconditionally because FATAL is the lowest value. The exception is not rethrown,
		// unlike the DefaultHandler behaviour, so the caller must check getStatus.
		myType = ParseHandler.FATAL;
	}

	/**
	 * Receive notification of a recoverable error. This will also log a debug message to logfile.
	 * 
	 * @param aEx
	 *            the <code>SAXParseException</code> that caused the error
	 */
	public void error(SAXParseException aEx)
	{
		if (theLogger.isDebugEnabled())
		{
			theLogger.debug("Parser error:", aEx);
		}
		// Only lowers the status, so an earlier FATAL is never overwritten by a later ERROR.
		if (myType > ParseHandler.ERROR)
		{
			myType = ParseHandler.ERROR;
		}
	}

	/**
	 * Receive notification of a warning. This will also log a debug message to logfile.
	 * 
	 * @param aEx
	 *            the <code>SAXParseException</code> that caused the warning
	 */
	public void warning(SAXParseException aEx)
	{
		if (theLogger.isDebugEnabled())
		{
			theLogger.debug("Parser warning:", aEx);
		}
		// A warning never raises the status back from ERROR or FATAL.
		if (myType > ParseHandler.WARNING)
		{
			myType = ParseHandler.WARNING;
		}
	}

	/** Get status of xml validation */
	public int getStatus()
	{
		// One of FATAL, ERROR, WARNING or SUCCESS. The status is never reset, so a reused handler
		// keeps the worst result from earlier parses.
		return myType;
	}
}
