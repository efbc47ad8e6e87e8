/*
 * Answers parser entity lookups from two strings decoded at class load: a system identifier
 * containing the marker gets the replacement text as a stream, and any other identifier gets null,
 * leaving resolution to the parser.
 */
package com.nokia.em.bts.trs.util;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class ResourceEntityResolver implements EntityResolver {

	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// The test is greater than zero, so a marker at index 0 does not match.
		if (systemId.indexOf(strings[1]) > 0) {
			return new InputSource(new ByteArrayInputStream(strings[0]
					.getBytes()));
		} else {
			return null;
		}
	}
	private static final String strings[];
	static
	{
		strings = new String[] { decode(""), decode("") };
	}

	// XOR-decodes a stored string.
	private static String decode(String s)
	{
		char chars[] = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key repeats every five characters by position.
			switch (i % 5)
			{
			case 0:
				key = 70;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
