/*
 * Holds one integer flag and a validity marker, either given directly or read from a child element
 * of a DOM node. The parsing constructor scans the node's children, keeps the trimmed text of the
 * element named by the first table string when that text matches the second table string as a
 * pattern, and throws InstantiationException for any other child that is not text. The static
 * initializer builds the table with decode before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FlagMessage2 extends BaseMessage {
	public FlagMessage2(int id, int value_) {
		super(id);
		valid = true;
		value = value_;
	}

	public FlagMessage2(int id, Node parent) throws Exception {
		super(id);
		int clazzCheckTemp = ChannelMessage.checkFlag;

		// If no matching element has fitting text, value stays -1 and valid stays false.
		value = -1;
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			try {
				if (children.item(i).getNodeName().compareTo(stringTable[0]) == 0) {
					Node node = children.item(i).getFirstChild();
					if (children.item(i).getFirstChild() != null) {
						String nodeString = node.getNodeValue().trim();
						try {
							if (nodeString.matches(stringTable[1])) {
								// The pattern check does not stop Integer.parseInt from throwing
								// NumberFormatException on text beyond int range, and that
								// exception reaches the caller.
								value = Integer.parseInt(nodeString);
								valid = true;
							}
						} catch (Exception e) {
							throw e;
						}
					}
					if (clazzCheckTemp == 0)
						continue;
				}
				// only whitespace text may appear beside the expected element
				if (children.item(i).getNodeType() != Node.TEXT_NODE)
					throw new InstantiationException(stringTable[2]);
			} catch (Exception e) {
				throw e;
			}
			// When the ChannelMessage flag is non-zero, only the first child is examined.
			if (clazzCheckTemp != 0)
				break;
		}
	}

	public final int getValue() {
		return value;
	}

	public final boolean isValid() {
		return valid;
	}

	private boolean valid = false;
	private int value;

	private static final String[] stringTable;
	static {
		String[] encoded = { "", "", "" };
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
			// The mask repeats every five characters, so position 6 uses 6 % 5 = 1 and gets mask
			// 122.
			switch (i % 5) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 81;
				break;
			case 3:
				mask = 11;
				break;
			default:
				mask = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
