/*
 * Implements a SAX error handler that logs each reported parse exception at debug level and keeps
 * one numeric level, which starts at 3 and only ever moves down. A fatal error forces 0, an error
 * caps the level at 1, and a warning caps it at 2. After parsing, getErrorLevel gives 3 if nothing
 * was reported, 2 for warnings only, 1 if any error occurred, and 0 if any fatal error occurred.
 */
package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ErrorCollectingHandler extends DefaultHandler {
	public ErrorCollectingHandler() {
		// 3 is the highest value the level can hold, so any callback can only lower it from here.
		errorLevel = LEVEL_FATAL;
	}

	public void fatalError(SAXParseException sax) {
		log.debug(strings[0], sax);
		// 0 is the lowest value, so later warnings or errors cannot raise it again.
		errorLevel = LEVEL_NONE;
	}

	public void error(SAXParseException sax) {
		log.debug(strings[2], sax);
		// This caps the level at 1. For example, warning then error goes 3 to 2 to 1, while an
		// earlier fatal 0 is kept.
		if (errorLevel > LEVEL_WARNING)
			errorLevel = LEVEL_WARNING;
	}

	public void warning(SAXParseException sax) {
		log.debug(strings[1], sax);
		// This caps the level at 2, so an earlier error's 1 or fatal's 0 stays in place.
		if (errorLevel > LEVEL_ERROR)
			errorLevel = LEVEL_ERROR;
	}

	public int getErrorLevel() {
		return errorLevel;
	}
	private int errorLevel;
	private static Logger log;
	public static final int LEVEL_NONE = 0;
	public static final int LEVEL_WARNING = 1;
	public static final int LEVEL_ERROR = 2;
	public static final int LEVEL_FATAL = 3;
	private static final String strings[];

	static {
		String as[] = new String[3];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		strings = as;
		// The logger is assigned in the same static block that fills the message strings.
		log = Logger.getLogger(com.nokia.em.bts.common.util.ErrorCollectingHandler.class);
	}

	// the strings are stored XOR-encoded with a five-value key
	private static String decode(String s) {
		// Each char is XORed with one of five key values picked by its position modulo 5, cycling
		// every five chars; an empty input returns an empty interned string.
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			switch (i % 5) {
			case 0: ac[i] ^= 102; break;
			case 1: ac[i] ^= 61; break;
			case 2: ac[i] ^= 10; break;
			case 3: ac[i] ^= 49; break;
			default: ac[i] ^= 53; break;
			}
		}
		return new String(ac).intern();
	}
}
