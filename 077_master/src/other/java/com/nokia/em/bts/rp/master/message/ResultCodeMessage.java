/*
 * Reads the first element with the result tag anywhere in the root's owning document and maps its
 * trimmed text to an integer code. A missing element, each of the three known values, and any
 * other text each give a distinct code. getResultCode returns the stored value.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends BaseMessage {
	private int resultCode;

	private static final String[] tagNames = new String[] { decode(""), decode(""), decode(""), decode("") };

	private static final String resultTag = tagNames[1];

	private static final String okTag = tagNames[0];

	private static final String errorTag = tagNames[2];

	private static final String timeoutTag = tagNames[3];


	public ResultCodeMessage(int seq, Node root) throws Exception {
		super(seq);

		// The search covers the whole owner document, not only the root's subtree, so root serves
		// only to reach that document.
		NodeList nodes = root.getOwnerDocument().getElementsByTagName(resultTag);

		if (nodes.getLength() == 0) {
			resultCode = 34;
			return;
		}

		String result = nodes.item(0).getFirstChild().getNodeValue().trim();

		if (result.compareTo(okTag) == 0) {
			resultCode = 75;
			return;

		}

		if (result.compareTo(errorTag) == 0) {
			resultCode = 138;
			return;
		}

		if (result.compareTo(timeoutTag) == 0) {
			resultCode = 76;
			return;
		}

		// Any text that matches none of the ok, error or timeout tags falls through to this code.
		resultCode = 28;
	}

	public final int getResultCode() {
		return resultCode;
	}

	// Reverses the XOR encoding applied to the string table.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
