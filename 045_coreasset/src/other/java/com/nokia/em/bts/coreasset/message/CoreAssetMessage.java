/*
 * Builds a message from a DOM node by scanning its child nodes and turning their trimmed text into
 * two integer codes and one string value, which the getters return. The constructor walks the
 * children in order. A child whose name equals one table entry sets the primary code, and one
 * matching another entry sets the secondary code. A child matching a third entry is passed whole
 * to NodeTools for the string value. The static initializer fills the table before any instance is
 * built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.NodeTools;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage {

	/**
	 * Stays -1 when no child sets it; the same holds for secondaryCode, and parsedValue stays
	 * empty.
	 */
	private int primaryCode = -1;
	private int secondaryCode = -1;
	private String parsedValue = "";

	public CoreAssetMessage(int type, Node node) throws Exception {
		super(type);
		// Read once per construction; when false, each chain of comparisons below stops at the
		// first equal table entry.
		boolean flag = ConstantsHolder.flag;
		NodeList children = node.getChildNodes();

		int index = 0;
		while (index < children.getLength()) {
			Node child = children.item(index);
			handled: {
				// Children without text skip the code checks but still reach the string-value
				// check after the labelled block.
				if (!child.hasChildNodes()) {
					break handled;
				}
				if (child.getFirstChild() == null || child.getFirstChild().getNodeValue() == null) {
					break handled;
				}

				// With flag false, the first equal entry wins: for example, a text equal to
				// stringTable[2] yields 66 and skips the later tests.
				if (child.getNodeName().equals(stringTable[9])) {
					String value = child.getFirstChild().getNodeValue().trim();
					primary: {
						if (value.equals(stringTable[1])) {
							primaryCode = 36;
							if (!flag) { break primary; }
						}
						if (value.equals(stringTable[10])) {
							primaryCode = 37;
							if (!flag) { break primary; }
						}
						if (value.equals(stringTable[2])) {
							primaryCode = 66;
							if (!flag) { break primary; }
						}
						if (value.equals(stringTable[6])) {
							primaryCode = 88;
							if (!flag) { break primary; }
						}
						if (value.equals(stringTable[13])) {
							primaryCode = 89;
							if (!flag) { break primary; }
						}
						if (value.equals(stringTable[0])) {
							primaryCode = 27;
							if (!flag) { break primary; }
						}
						// any other value falls back to this code
						primaryCode = 28;
					}
					// With flag false, a child already handled as the primary element is not also
					// tested as the secondary one.
					if (!flag) { break handled; }
				}

				if (!child.getNodeName().equals(stringTable[8])) { break handled; }

				String value = child.getFirstChild().getNodeValue().trim();

				// Unlike the primary chain, an unmatched value leaves secondaryCode unchanged
				// instead of setting a fallback code.
				if (value.equals(stringTable[3])) {
					secondaryCode = 90;
					if (!flag) { break handled; }
				}
				if (value.equals(stringTable[11])) {
					secondaryCode = 91;
					if (!flag) { break handled; }
				}
				if (value.equals(stringTable[12])) {
					secondaryCode = 92;
					if (!flag) { break handled; }
				}
				if (value.equals(stringTable[4])) {
					secondaryCode = 93;
					if (!flag) { break handled; }
				}
				if (value.equals(stringTable[7])) {
					secondaryCode = 94;
				}
			}

			// Runs for every child, including those skipped above, because it lies outside the
			// labelled block.
			if (child.getNodeName().equals(stringTable[5])) {
				parsedValue = NodeTools.extractValue(child);
			}
			index++;
			// When flag is true, only the first child is examined.
			if (flag) {
				break;
			}
		}
	}


	public int getPrimaryCode() {
		return primaryCode;
	}

	public int getSecondaryCode() {
		return secondaryCode;
	}

	public String getParsedValue() {
		return parsedValue;
	}
private static final String thirteenthText;
private static final String seventhText;
private static final String eleventhText;
private static final String tenthText;
private static final String twelfthText;
private static final String eighthText;
private static final String fourteenthText;
private static final String thirdText;
private static final String fifthText;
private static final String firstText;
private static final String sixthText;
private static final String ninthText;
private static final String fourthText;
private static final String secondText;

/**
 * The constructor reads indices 9, 8 and 5 as element names and the others as accepted values.
 */
private static final String[] stringTable;

static {
	firstText = decode("");
	secondText = decode("");
	thirdText = decode("");
	fourthText = decode("");
	fifthText = decode("");
	sixthText = decode("");
	seventhText = decode("");
	eighthText = decode("");
	ninthText = decode("");
	tenthText = decode("");
	eleventhText = decode("");
	twelfthText = decode("");
	thirteenthText = decode("");
	fourteenthText = decode("");

	String[] table = new String[14];
	table[0] = decode("");
	table[1] = decode("");
	table[2] = decode("");
	table[3] = decode("");
	table[4] = decode("");
	table[5] = decode("");
	table[6] = decode("");
	table[7] = decode("");
	table[8] = decode("");
	table[9] = decode("");
	table[10] = decode("");
	table[11] = decode("");
	table[12] = decode("");
	table[13] = decode("");
	stringTable = table;
}

// xors each char with a key chosen by its position modulo 5
private static String decode(String encoded) {
	// The key cycles every five positions; for example, index 7 gives 7 % 5 = 2, so that char is
	// XORed with 98.
	char[] chars = encoded.toCharArray();
	int length = chars.length;
	int index = 0;
	do {
		int key;
		switch (index % 5) {
			case 0: key = 122;
				break;
			case 1: key = 104;
				break;
			case 2: key = 98;
				break;
			case 3: key = 15;
				break;
			default: key = 127;
		}
		chars[index] = (char) (chars[index] ^ key);
		index++;
	} while (index < length);
	// Interning makes equal results share one String instance.
	return new String(chars).intern();
}
}
