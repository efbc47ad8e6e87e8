/*
 * Gives a BTS message that carries only a code and describes itself with one constant string. The
 * static initializer decodes and interns that string when the class loads. Unlike the other
 * resource messages, it has no constructor that takes a node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ResourceStatusMessage extends BtsMessage {

	private static final String value;

	// XOR-decodes the string constant with a five-value key
	static {
		char[] source = "".toCharArray();
		int i = 0;
		int limit = source.length;
		char[] chars = source;
		boolean skipDecode;
		if (limit <= 1) {
			skipDecode = false;
		} else {
			skipDecode = true;
		}

		while (true) {
			if (!skipDecode) {
				char[] charArray = chars;
				int charIndex = i;

				while (true) {
					char current = charArray[charIndex];
					int key;
					// Position i picks the key; for example, i = 4 falls through to the default
					// case and uses 118.
					switch (i % 5) {
					case 0:
						key = 46;
						break;
					case 1:
						key = 4;
						break;
					case 2:
						key = 74;
						break;
					case 3:
						key = 89;
						break;
					default:
						key = 118;
					}

					charArray[charIndex] = (char) (current ^ key);
					++i;
					if (limit != 0) {
						break;
					}

					charArray = chars;
					charIndex = limit;
				}
				skipDecode = true;
				continue;
			}

			// When i reaches the length, the array is complete and is interned as value; otherwise
			// the next character is decoded.
			if (limit <= i) {
				value = (new String(chars)).intern();
				break;
			}
			skipDecode = false;
		}
	}

	public ResourceStatusMessage(int code) {
		super(code);
	}

	/**
	 * Returns the shared string no matter which code the instance holds.
	 */
	public String describe() {
		return value;
	}
}
