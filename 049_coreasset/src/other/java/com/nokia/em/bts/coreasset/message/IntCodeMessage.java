/*
 * Turns the text of an element in the owning document into a numeric code: 36, 86 or 68 for three
 * table strings, or -1 otherwise. The element is looked up by tag name across the whole document,
 * not just under the given node, and only the first element found is read.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class IntCodeMessage extends BaseMessage {
	public IntCodeMessage(int id, Node node) throws Exception {
		super(id);

		int clazzCheckTemp = ChannelMessage.checkFlag;

		NodeList nl = node.getOwnerDocument().getElementsByTagName(
				stringTable[1]);

		try {
			// With no such element, or one with no children, code stays -1.
			if(nl.getLength() <= 0 || !nl.item(0).hasChildNodes())
				return;
		} catch (Exception e) {
			throw e;
		}

		// The first child is read as text and trimmed, so surrounding whitespace does not affect
		// the match.
		String keyCode = nl.item(0).getFirstChild().getNodeValue().trim();
		try {
			if (keyCode.equals(stringTable[3])) {
				code = 36;
				// When the ChannelMessage flag is zero, the first match returns; otherwise the
				// later tests still run and a later match would overwrite the code.
				if (clazzCheckTemp == 0)
					return;
			}
			if (keyCode.equals(stringTable[2])) {
				code = 86;
				if (clazzCheckTemp == 0)
					return;
			}
			if (keyCode.equals(stringTable[0]))
				code = 68;
		} catch (Exception e) {
			throw e;
		}
	}

	public int getCode() {
		return code;
	}

	private int code = -1;

	private static final String[] stringTable;
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; ++i)
			decoded[i] = decode(encoded[i]);
		stringTable = decoded;
	}

	// strings are stored XOR-masked with a five-value cycle
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 109;
				break;
			case 1:
				mask = 65;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 12;
				break;
			default:
				mask = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern gives the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
