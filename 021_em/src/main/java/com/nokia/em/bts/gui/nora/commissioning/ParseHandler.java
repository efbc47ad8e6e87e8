/*
 * Turns the callbacks of a SAX parse into one status code that starts at SUCCESS. Each warning,
 * error and fatal error callback logs the exception at error level and lowers the code to its own
 * level, so getStatus reports the worst problem seen.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseHandler extends DefaultHandler {

    private int myType = 3;
    private static Logger theLogger = Logger.getLogger(ParseHandler.class);
    public static final int FATAL = 0; // Fatal Error
    public static final int ERROR = 1; // Non Fatal Error
    public static final int WARNING = 2; // Warning
    public static final int SUCCESS = 3; // No error

    @Override
    public void fatalError(SAXParseException exception) {
        theLogger.error(exception);
        myType = 0;
    }

    @Override
    public void error(SAXParseException exception) {
        theLogger.error(exception);
        // The code only ever goes down: a warning then an error ends at 1, and an error then a
        // warning also stays at 1.
        if (myType > 1) {
            myType = 1;
        }
    }

    @Override
    public void warning(SAXParseException exception) {
        theLogger.error(exception);
        if (myType > 2) {
            myType = 2;
        }
    }

    public int getStatus() {
        return myType;
    }
}
