package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Records the most severe problem reported by an XML parser.
 */
public class XmlErrorHandler extends DefaultHandler {
	private int severity = LEVEL_NONE;
	private static Logger logger = Logger.getLogger(XmlErrorHandler.class);

	// Levels of severity for parsing the errors
	public static final int LEVEL_FATAL = 0;
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_WARNING = 2;
	public static final int LEVEL_NONE = 3;

	private static final String[] strings;
	static {
		String[] s = new String[3];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		strings = s;
	}

	// Reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 29; break;
				case 1: key = 98; break;
				case 2: key = 22; break;
				case 3: key = 50; break;
				default: key = 90; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public void fatalError(SAXParseException e) {
		logger.debug(strings[0], e);
		severity = LEVEL_FATAL;
	}

	@Override
	public void error(SAXParseException e) {
		logger.debug(strings[1], e);
		if (severity > LEVEL_ERROR) {
			severity = LEVEL_ERROR;
		}
	}

	@Override
	public void warning(SAXParseException e) {
		logger.debug(strings[2], e);
		if (severity > LEVEL_WARNING) {
			severity = LEVEL_WARNING;
		}
	}

	/**
	 * Get the severity of the most severe problem reported by the parser
	 * 
	 * @return the severity level
	 */
	public int getSeverity() {
		return severity;
	}
}
