/*
 * Maps the text of one child of an XML element to an integer code, keeping that text and a flag
 * that tells whether a child supplied it. The node constructor starts from code -1, defaulted true
 * and text strings[5], then scans the node's children. A child named strings[14] that has a first
 * child sets the trimmed text and picks a code from a fixed list. Any other child that is not a
 * text node aborts with InstantiationException. The other constructors keep code -1 and take text
 * strings[0].
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlElementCodeMessage extends BaseMessage {

private static final String[] strings;
private int code;
private boolean defaulted;
private static final String firstSpareText;
private static final String secondSpareText;
private static final String thirdSpareText;
private static final String fourthSpareText;
private static final String fifthSpareText;
private static final String sixthSpareText;
private static final String seventhSpareText;
private static final String eighthSpareText;
private static final String ninthSpareText;
private String text;

static {
	eighthSpareText = decode("");
	seventhSpareText = decode("");
	thirdSpareText = decode("");
	firstSpareText = decode("");
	ninthSpareText = decode("");
	fifthSpareText = decode("");
	fourthSpareText = decode("");
	sixthSpareText = decode("");
	secondSpareText = decode("");
	strings = new String[] {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
}

// Stored strings are masked with a repeating five-value XOR key.
private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int index = 0; index < chars.length; index++) {
		int key;
		switch (index % 5) {
		case 0:
			key = 116;
			break;
		case 1:
			key = 126;
			break;
		case 2:
			key = 96;
			break;
		case 3:
			key = 56;
			break;
		default:
			key = 54;
			break;
		}
		chars[index] = (char) (chars[index] ^ key);
	}
	return new String(chars).intern();
}

public final boolean getDefaulted() {
	return this.defaulted;
}

public final int getCode() {
	return this.code;
}

public final String getText() {
	return this.text;
}

/**
 * Delegates with defaulted true, so code is -1 and text is strings[0].
 */
public XmlElementCodeMessage(int id) {
	this(id, true);
}

public XmlElementCodeMessage(int id, Node node) throws Exception {
	super(id);
	int flag = BaseMessage.flowFlag;
	this.defaulted = true;
	this.code = -1;
	this.text = strings[5];
	NodeList childNodes = node.getChildNodes();

	// With flowFlag zero, every child is scanned, and a later matching child overwrites the text
	// and code of an earlier one, so the last match wins.
	for(int index = 0; index < childNodes.getLength(); ++index) {
		handled: {
			if(childNodes.item(index).getNodeName().compareTo(strings[14]) == 0
					&& childNodes.item(index).getFirstChild() != null) {
				this.defaulted = false;
				this.text = childNodes.item(index).getFirstChild().getNodeValue().trim();
				if(this.text.compareTo(strings[1]) == 0) {
					this.code = 27;
					if(flag == 0) {
						break handled;
					}
				}
				if(this.text.compareTo(strings[6]) == 0) {
					this.code = 28;
					if(flag == 0) {
						break handled;
					}
				}
				if(this.text.compareTo(strings[11]) == 0) {
					this.code = 29;
					if(flag == 0) {
						break handled;
					}
				}
				if(this.text.compareTo(strings[3]) == 0) {
					this.code = 30;
					if(flag == 0) {
						break handled;
					}
				}
				if(this.text.compareTo(strings[13]) == 0) {
					this.code = 31;
					if(flag == 0) {
						break handled;
					}
				}
				if(this.text.compareTo(strings[7]) == 0) {
					this.code = 37;
					if(flag == 0) {
						break handled;
					}
				}
				if(this.text.compareTo(strings[8]) == 0) {
					this.code = 125;
					if(flag == 0) {
						break handled;
					}
				}
				// Text matching none of the listed values leaves code unchanged, still -1 if no
				// earlier child set it, although defaulted is already false.
				if(this.text.compareTo(strings[2]) != 0) {
					break handled;
				}
				this.code = 68;
				if(flag == 0) {
					break handled;
				}
			}

			// Anything else must be a text node (type 3).
			if(childNodes.item(index).getNodeType() != 3) {
				throw new InstantiationException(strings[4]);
			}
		}

		// A nonzero flowFlag stops the scan after the first child.
		if(flag != 0) {
			break;
		}
	}

	// Built only after the scan, so it reflects the final state, joining the inherited name,
	// identifier and value with separators from the string table.
	this.setSummary(this.getName() + strings[12] + this.getIdentifier() + strings[10] + this.getValue() + strings[9]);
}

public XmlElementCodeMessage(int id, boolean defaulted) {
	super(id);
	this.defaulted = defaulted;
	this.code = -1;
	this.text = strings[0];
}

}
