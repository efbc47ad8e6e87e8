/*
 * Parses an XML file into a DOM document, reads two attributes from its root element and returns
 * them as a ConfigEntry. Parsing and I/O errors are not caught and reach the caller.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ConfigXmlReader {

	private final static String[] attributeNames;

	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// each character is XORed with a five-value rolling key; the first one always is
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 11;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 7;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		attributeNames = decoded;
	}

	public static ConfigEntry readConfigFile(final File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// external entities and external DTDs are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// setFeature throws ParserConfigurationException when the parser does not support a
		// feature, and this method does not catch it.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory.newDocumentBuilder().parse(file);
		// Merges adjacent text nodes under the root element; the attribute reads below do not
		// depend on it.
		doc.getDocumentElement().normalize();
		// DOM getAttribute returns an empty string rather than null when the attribute is absent,
		// so the ConfigEntry never receives null here.
		final String BOARD = doc.getDocumentElement().getAttribute(attributeNames[0]);
		final String LABEL = doc.getDocumentElement().getAttribute(attributeNames[1]);
		return new ConfigEntry(BOARD, LABEL);
	}
}
