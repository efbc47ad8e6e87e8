package com.nokia.em.bts.common.component.xml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class LocalDtdResolver implements EntityResolver {
	private static final String[] constants;

	static {
		String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		constants = strings;
	}

	// Restores an encoded string constant by XOR-ing each character with a repeating 5-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 113;
					break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	// Supplies fixed local content for matching system identifiers instead of fetching them.
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId.indexOf(LocalDtdResolver.constants[0]) > 0) {
			return new InputSource(new ByteArrayInputStream(LocalDtdResolver.constants[1].getBytes()));
		}
		return null;
	}
}
