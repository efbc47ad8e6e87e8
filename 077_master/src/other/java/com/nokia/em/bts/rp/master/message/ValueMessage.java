/*
 * Captures the text of the first element named by the value tag in the root's owning document.
 * When no such element exists, it logs an error using the other table string and leaves text null.
 * Callers of getText must therefore handle null.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueMessage extends BaseMessage {
	private static final String[] tagNames = new String[] { decode(""), decode("") };

	private static final String valueTag = tagNames[1];
	private String text;
	
	public ValueMessage(int seq, Node root) {
		super(seq);
		
		NodeList nodes = root.getOwnerDocument().getElementsByTagName(valueTag);
		
		if (nodes.getLength() == 0) {
			Logger.getLogger(getClass()).error(tagNames[0]);
			return;
		}
		
		// Unlike the other messages, this stores the text untrimmed, so leading and trailing
		// whitespace is kept.
		text = nodes.item(0).getFirstChild().getNodeValue();
	}

	public String getText() {
		return text;
	}

	// Reverses the XOR encoding applied to the string table.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		// Indexes of 5 and above wrap around the key cycle; for example, index 9 uses 9 % 5 = 4,
		// which gives key 43.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 15;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
