/*
 * SAX error handler that logs each reported warning, error and fatal error at debug level, keeping
 * the exception, and remembers the most severe kind it has seen. Parsing is not stopped by these
 * methods; callers read getStatus() after parsing to learn the worst problem, where NONE means
 * nothing was reported.
 */
package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DefaultHandler SAX parser errors handler. It logs every reported problem and keeps
 * the most severe one as the status.
 */
public class ParseErrorHandler extends DefaultHandler {

        /**
         * Starts at NONE and only moves toward lower, more severe values.
         */
        private int status = NONE;

        private static final String WARNING_MESSAGE = decode("");
        private static final String FATAL_MESSAGE = decode("");
        private static final String ERROR_MESSAGE = decode("");

        private static Logger logger = Logger.getLogger(ParseErrorHandler.class);
        /**
         * Lower numbers mean greater severity, which lets error() and warning() keep the worst
         * status with a single greater-than test.
         */
        public static final int FATAL   = 0;
        public static final int ERROR   = 1;
        public static final int WARNING = 2;
        public static final int NONE    = 3;

        @Override
        public void fatalError(SAXParseException ex) {
            logger.debug(FATAL_MESSAGE, ex);
            // Fatal is the most severe kind, so it is set without any comparison.
            status = FATAL;
        }

        @Override
        public void error(SAXParseException exception) {
            logger.debug(ERROR_MESSAGE, exception);
            // After a warning the status is 2 and drops to 1 here; after a fatal error it is 0 and
            // stays 0.
            if (status > ERROR) {
                status = ERROR;
            }
        }
        
        @Override
        public void warning(SAXParseException exception) {
            logger.debug(WARNING_MESSAGE, exception);
            // The status moves from NONE to WARNING only; it is left alone if an error or fatal
            // error was already recorded.
            if (status > WARNING) {
                status = WARNING;
            }
        }

        public int getStatus() {
            return status;
        }

        // strings are stored XOR-masked
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Same scheme as the other decode: the mask cycles through five values by index
                // modulo 5, and XOR undoes itself.
                switch (i % 5) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
}
