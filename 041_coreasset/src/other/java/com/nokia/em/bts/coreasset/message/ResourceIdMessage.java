/*
 * Gives a BTS message whose description is one fixed string, decoded once when the class loads.
 * The static initializer interns the decoded result in value. describe returns that same string
 * for every instance, whatever its code or node type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ResourceIdMessage extends BtsMessage {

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
				int decoded = i;

				while (true) {
					char current = c[decoded];
					int key;
					// The key depends only on the position i; for example, i = 6 gives 6 % 5 = 1
					// and key 98.
					switch (i % 5) {
					case 0:
						key = 67;
						break;
					case 1:
						key = 98;
						break;
					case 2:
						key = 50;
						break;
					case 3:
						key = 33;
						break;
					default:
						key = 55;
					}

					c[decoded] = (char) (current ^ key);
					++i;
					if (limit != 0) {
						break;
					}

					c = chars;
					decoded = limit;
				}
				skipDecode = true;
				continue;
			}

			// When i reaches the length, the whole array has been processed and becomes the
			// interned constant; otherwise control returns to decode another character.
			if (limit <= i) {
				value = (new String(chars)).intern();
				break;
			}
			skipDecode = false;
		}
	}

	public ResourceIdMessage(int code) {
		super(code);
	}

	public ResourceIdMessage(int code, BtsMessage.NodeType nodeType) {
		super(code, nodeType);
	}

	/**
	 * Ignores all instance state and returns the shared static string.
	 */
	public String describe() {
		return value;
	}
}
