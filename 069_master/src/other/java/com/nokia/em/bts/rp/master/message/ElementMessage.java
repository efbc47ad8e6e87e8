/*
 * Message whose code is either passed in by the caller or looked up in the owner document of a
 * given node. With no matching element the code is 34. A match whose text equals the expected
 * string gives 37, and any other text stops construction with InstantiationException. The lookup
 * strings are set once, when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ElementMessage extends DefaultMessage {

	private final static String tagName;

	private final static String[] tagNames = new String[3];

	static {
		tagName = decode("");
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 68; break;
			case 1: key = 105; break;
			case 2: key = 54; break;
			case 3: key = 38; break;
			default: key = 41; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private int code;

	public int getCode() {
		return code;
	}

	public ElementMessage(int destinationAddress, int code) {
		super(destinationAddress);
		this.code = code;
	}

	public ElementMessage(int destinationAddress, Node dataNode) throws InstantiationException {

		super(destinationAddress);
		
		// The search covers the whole owner document, not just dataNode, so a match anywhere in it
		// counts.
		NodeList tags = dataNode.getOwnerDocument().getElementsByTagName(tagNames[0]);

		try {
			if (tags.getLength() == 0) {

				code = 34;

				return;
			}

			// Only the first match is read, and it must have a child node; its text is trimmed
			// before the exact comparison.
			if (tags.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2]) == 0) {

				code = 37;

			} else {
				throw new InstantiationException(tagNames[1]);
			}
		}
		catch (InstantiationException e) {
			throw e;
		}
	}

}
