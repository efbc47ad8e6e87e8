/*
 * Carries one integer, either given directly or read from the text of a matching child element of
 * an XML node, and records whether a value was actually obtained. The XML constructor scans the
 * node's children and parses trimmed text that fits a stored pattern. Any child that is neither
 * that element nor a text node makes it throw.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * 
 * This class is used to handle messages carrying a single integer value
 *
 */
public class IntegerValueMessage extends MasterMessage {
	private static final String firstText;
	private static final String[] strings;

	static {
		firstText = decode("");
		String[] parts = new String[3];
		parts[0] = decode("");
		parts[1] = decode("");
		parts[2] = decode("");
		strings = parts;
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(String input) {
		char[] chars = input.toCharArray();
		int limit = chars.length;
		int innerOffset = 0;
		// Each character is XORed with a mask chosen by its position modulo 5, so position 7 uses
		// the mask of case 2.
		do {
			int mask;
			switch (innerOffset % 5) {
			case 0:
				mask = 44;
				break;
			case 1:
				mask = 43;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 62;
				break;
			default:
				mask = 53;
			}
			chars[innerOffset] = (char) (chars[innerOffset] ^ mask);
			innerOffset++;
		} while (innerOffset < limit);
		return new String(chars).intern();
	}

	private int value;

	private boolean parsed = false;

	public IntegerValueMessage(int aMessageId, int aValue) {
		super(aMessageId);
		parsed = true;

		value = aValue;
	}

	public IntegerValueMessage(int aMessageId, Node aInitMessage)
			throws Exception {
		super(aMessageId);

		// Stays -1, with parsed still false, when no matching child holds matching text.
		value = -1;

		NodeList nl = aInitMessage.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {

			if (nl.item(i).getNodeName().compareTo(strings[1]) == 0) {
				Node childNode = nl.item(i).getFirstChild();

				// A matching element with no child node is skipped rather than rejected.
				if (nl.item(i).getFirstChild() == null)
					continue;

				String valueStr = childNode.getNodeValue().trim();

				// Only text matching the pattern in strings[2] is parsed; other text leaves value
				// and parsed untouched, and a later match overwrites an earlier one.
				if (valueStr.matches(strings[2])) {

					value = Integer.parseInt(valueStr);

					parsed = true;

				}
			} else if (nl.item(i).getNodeType() != Node.TEXT_NODE) {
				// Text nodes, such as whitespace between elements, are tolerated, while any other
				// unexpected child aborts construction.
				throw new InstantiationException(
						strings[0]);
			}
		}
	}

	public final int getValue() {
		return value;
	}

	/**
	 * @return the parsed
	 */
	public final boolean isParsed() {
		return parsed;
	}
}
