/*
 * Records the most severe problem that a SAX parser reports through this handler and logs each one
 * at debug level; after parsing, getStatus returns FATAL, ERROR, WARNING or SUCCESS.
 */
package com.nokia.em.bts.gui.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseHandler extends DefaultHandler
{
	/**
	 * Starts at SUCCESS. Lower values are more severe and the callbacks only ever lower it, so the
	 * status keeps the worst event seen.
	 */
	private int myType = 3;
	private static Logger theLogger = Logger.getLogger(ParseHandler.class);
	public static final int FATAL = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int SUCCESS = 3;
	
    ///////////////////////////////////////////////////////////////////
    //  Event handlers.
    ///////////////////////////////////////////////////////////////////

    // ---------------------------------------------------------------------
    // ErrorHandler methods.
    // ---------------------------------------------------------------------

    @Override
    public void fatalError(SAXParseException a_exp)
    {
        theLogger.debug("Parser fatal error:", a_exp);

        myType = FATAL;
    }

    @Override
    public void error(SAXParseException a_exp)
    {
        theLogger.debug("Parser error:", a_exp);

        // The guard keeps an earlier FATAL from being raised back to ERROR.
        if (myType > ERROR)
        {
            myType = ERROR;
        }
    }

    @Override
    public void warning(SAXParseException a_exp)
    {
        theLogger.debug("Parser warning:", a_exp);

        if (myType > WARNING)
        {
            myType = WARNING;
        }
    }
    
    public int getStatus()
    {
    	return myType;
    }
}
