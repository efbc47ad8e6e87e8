/*
 * Wraps an integer code in a BaseMessage, either given directly or derived from an XML node's
 * owner document. The node constructor searches the whole document for elements tagged strings[1].
 * No such element gives 34, and a first element whose trimmed text equals strings[2] gives 37. Any
 * other case throws InstantiationException. Both constructors pass the id to BaseMessage.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocumentCodeMessage extends BaseMessage {

private static final String[] strings;
private static final String spareText;
private int code;

public int getCode() {
	return this.code;
}

static {
	spareText = decode("");
	strings = new String[] { decode(""), decode(""), decode("") };
}

// Stored strings are masked with a repeating five-value XOR key.
private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int index = 0; index < chars.length; index++) {
		int key;
		switch (index % 5) {
		case 0:
			key = 113;
			break;
		case 1:
			key = 111;
			break;
		case 2:
			key = 123;
			break;
		case 3:
			key = 104;
			break;
		default:
			key = 24;
			break;
		}
		chars[index] = (char) (chars[index] ^ key);
	}
	return new String(chars).intern();
}

public XmlDocumentCodeMessage(int id, Node node) throws InstantiationException {
	super(id);
	// When flowFlag is nonzero, neither branch returns, so construction always ends at the throw.
	int flag = BaseMessage.flowFlag;
	NodeList elements = node.getOwnerDocument().getElementsByTagName(strings[1]);
	if(elements.getLength() == 0) {
		this.code = 34;
		if(flag == 0) {
			return;
		}
	}

	// Only the first matching element is read, and its first child must exist, or getNodeValue is
	// reached through a null reference.
	if(elements.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0) {
		this.code = 37;
		if(flag == 0) {
			return;
		}
	}

	throw new InstantiationException(strings[0]);
}

public XmlDocumentCodeMessage(int id, int code) {
	super(id);
	this.code = code;
}

}
