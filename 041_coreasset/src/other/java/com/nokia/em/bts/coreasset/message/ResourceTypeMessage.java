/*
 * Gives a BTS message with a fixed description, built from a literal that the static initializer
 * decodes character by character and interns. Both constructors only forward the code and,
 * optionally, the node type to BtsMessage. describe returns the same string for all instances.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ResourceTypeMessage extends BtsMessage {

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
					char c = charArray[charIndex];
					int key;
					// The position picks one of five keys in turn; for example, character 5 wraps
					// to 5 % 5 = 0 and is XORed with 78.
					switch (i % 5) {
					case 0:
						key = 78;
						break;
					case 1:
						key = 41;
						break;
					case 2:
						key = 98;
						break;
					case 3:
						key = 55;
						break;
					default:
						key = 12;
					}

					charArray[charIndex] = (char) (c ^ key);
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

			// After the last character, the array becomes the interned value; before that, the
			// loop returns to decode the next one.
			if (limit <= i) {
				value = (new String(chars)).intern();
				break;
			}
			skipDecode = false;
		}
	}

	public ResourceTypeMessage(int code) {
		super(code);
	}

	public ResourceTypeMessage(int code, BtsMessage.NodeType nodeType) {
		super(code, nodeType);
	}

	/**
	 * Returns the class-wide constant; instance fields play no part.
	 */
	public String describe() {
		return value;
	}
}
