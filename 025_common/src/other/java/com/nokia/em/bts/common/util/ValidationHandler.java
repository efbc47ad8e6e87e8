/*
 * Collects SAX validation callbacks and keeps the most severe level seen, where a lower number
 * means more severe. The level starts at LEVEL_NONE, error and warning can only lower it, and
 * fatalError always sets it to LEVEL_FATAL. Each callback logs the exception at debug level
 * without rethrowing, so getErrorLevel is read after parsing to learn the outcome.
 */
package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ValidationHandler extends DefaultHandler
{
    /**
     * The level only moves downward: warning then error gives 2 then 1, and a later warning leaves
     * it at 1.
     */
    private int errorLevel;
    private static Logger log;
    public static final int LEVEL_FATAL = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARNING = 2;
    public static final int LEVEL_NONE = 3;
    private static final String[] strings;

    public ValidationHandler()
    {
        errorLevel = LEVEL_NONE;
    }

    @Override
    public void fatalError(SAXParseException e)
    {
        log.debug(strings[0], e);
        errorLevel = LEVEL_FATAL;
    }

    @Override
    public void error(SAXParseException e)
    {
        log.debug(strings[2], e);
        // The guard stops a fatal level (0) already recorded from being raised back to 1.
        if (errorLevel > LEVEL_ERROR)
        {
            errorLevel = LEVEL_ERROR;
        }
    }

    @Override
    public void warning(SAXParseException e)
    {
        log.debug(strings[1], e);
        if (errorLevel > LEVEL_WARNING)
        {
            errorLevel = LEVEL_WARNING;
        }
    }

    public int getErrorLevel()
    {
        return errorLevel;
    }

    static
    {
        String as[] = new String[3];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        strings = as;
        // The logger is assigned in the same static block, so it exists before any callback can
        // run.
        log = Logger.getLogger(ValidationHandler.class);
    }

    // strings are kept XOR-scrambled with a five-value key
    private static String decode(String text)
    {
        // XOR with the key chosen by i % 5 undoes itself, so one routine restores each message
        // literal, and intern shares equal results.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
