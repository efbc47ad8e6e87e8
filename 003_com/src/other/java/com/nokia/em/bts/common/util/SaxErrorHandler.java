package com.nokia.em.bts.common.util;

import org.apache.log4j.Logger;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <code>DefaultHandler</code> extension for SAX parsing.
 *
 */
public class SaxErrorHandler extends DefaultHandler {
	private int severity = OK;
	private static Logger logger;

	public static final int FATAL = 0;
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int OK = 3;

	/**
	 * Method called for fatal error occured while parsing
	 */
	@Override
	public void fatalError(SAXParseException ex) {
		logger.debug(strings[2], ex);

		severity = FATAL;
	}

	/**
	 * Method called for error occured while parsing
	 */
	@Override
	public void error(SAXParseException ex) {
		logger.debug(strings[0], ex);

		if (severity > ERROR)
			severity = ERROR;
	}

	/**
	 * Method called for warning occured while parsing
	 */

	@Override
	public void warning(SAXParseException ex) {
		logger.debug(strings[1], ex);

		if (severity > WARNING)
			severity = WARNING;
	}

	public int getSeverity() {
		return severity;
	}

	private static final String[] strings = {
			decode(""), decode(""), decode("")
	};

	static {
		logger = Logger.getLogger(SaxErrorHandler.class);
	}

	// Restores an XOR-encoded string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
