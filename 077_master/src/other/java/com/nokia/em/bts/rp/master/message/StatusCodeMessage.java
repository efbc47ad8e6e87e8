/*
 * Holds a status code that is either passed in directly or derived from the first element named by
 * tagNames[0] in the root's owning document. The element's trimmed text is compared with three
 * tags in turn, and each match gives its own code. An absent element gives another code, and text
 * that matches none of the tags throws. The field starts at -1, but both constructors overwrite it
 * whenever they return normally.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusCodeMessage extends BaseMessage {
	private int statusCode = -1;

	private static final String[] tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };

	private static final String kindTag = tagNames[1];

	private static final String typeTag = tagNames[3];

	private static final String nameTag = tagNames[2];

	private static final String modeTag = tagNames[4];

	public StatusCodeMessage(int seq, int status) {
		super(seq);

		this.statusCode = status;
	}

	public StatusCodeMessage(int seq, Node root) throws Exception {
		super(seq);

		// Only the first match in the document is used; later elements with the same name are
		// ignored.
		NodeList nodes = root.getOwnerDocument().getElementsByTagName(tagNames[0]);

		if (nodes.getLength() == 0) {
			statusCode = 34;
			return;
		}

		// Each comparison reads the same text node again and trims it again.
		if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(typeTag) == 0) {
			statusCode = 65;
			return;
		}

		if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(kindTag) == 0) {
			statusCode = 66;
			return;
		}

		if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(nameTag) == 0) {
			statusCode = 67;
			return;
		}

		// This is reached only when the text matches none of the three tags; the exception message
		// is the mode tag and no object is built.
		throw new InstantiationException(modeTag);
	}

	public int getStatusCode() {
		return statusCode;
	}

	// Reverses the XOR encoding applied to the string table.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
