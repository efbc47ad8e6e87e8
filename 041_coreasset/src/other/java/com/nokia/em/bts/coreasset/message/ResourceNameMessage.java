/*
 * Gives a BTS message whose description is a single constant string, decoded once by the static
 * initializer and interned. The two constructors differ only in whether a node type is passed to
 * BtsMessage. Neither one affects what describe returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ResourceNameMessage extends BtsMessage {

	private static final String value;

	// XOR-decodes the string constant with a five-value key
	static {
		char[] charArray = "".toCharArray();
		int i = 0;
		int limit = charArray.length;
		char[] chars = charArray;
		boolean skipDecode;
		if (limit <= 1) {
			skipDecode = false;
		} else {
			skipDecode = true;
		}

		while (true) {
			if (!skipDecode) {
				char[] c = chars;
				int charIndex = i;

				while (true) {
					char decoded = c[charIndex];
					int key;
					// The key cycles with the character position; for example, position 8 gives 8
					// % 5 = 3 and is XORed with 46.
					switch (i % 5) {
					case 0:
						key = 76;
						break;
					case 1:
						key = 119;
						break;
					case 2:
						key = 83;
						break;
					case 3:
						key = 46;
						break;
					default:
						key = 34;
					}

					c[charIndex] = (char) (decoded ^ key);
					++i;
					if (limit != 0) {
						break;
					}

					c = chars;
					charIndex = limit;
				}
				skipDecode = true;
				continue;
			}

			// Once i has covered the full length, the decoded characters are interned into value;
			// until then the loop decodes one more character.
			if (limit <= i) {
				value = (new String(chars)).intern();
				break;
			}
			skipDecode = false;
		}
	}

	public ResourceNameMessage(int code) {
		super(code);
	}

	public ResourceNameMessage(int code, BtsMessage.NodeType nodeType) {
		super(code, nodeType);
	}

	/**
	 * Every instance returns the same interned string.
	 */
	public String describe() {
		return value;
	}
}
