/*
 * Reads the text of the first element named tagNames[1] anywhere in the given node's owner
 * document and returns it through getText.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NameMessage extends DefaultMessage {

	private String text;

	public NameMessage(int id, Node node) {
		super(id);
		NodeList textEntries = node.getOwnerDocument().getElementsByTagName(tagNames[1]);
		// With no such element, tagNames[0] is logged as an error, and outside strict mode text
		// stays null.
		if (textEntries.getLength() == 0) {
			Logger.getLogger(getClass()).error(tagNames[0]);
			if(!strictMode)
				return;
		}
		// The raw node value is kept without trimming, unlike the values in the other message
		// classes.
		this.text = textEntries.item(0).getFirstChild().getNodeValue();
	}

	public String getText() {
		return text;
	}

	private static final String textTag;

	private static final String[] tagNames;

	static {
		textTag = decode("");
		tagNames = new String[2];
		tagNames[0] = decode("");
		tagNames[1] = decode("");
	}

	// Restores a string masked with a repeating five-step XOR pattern.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 73;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
