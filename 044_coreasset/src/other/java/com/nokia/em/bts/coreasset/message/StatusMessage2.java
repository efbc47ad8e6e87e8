/*
 * Derives a single status code from an XML message by looking up the first element with a given
 * tag anywhere in the node's owning document, not only under the node passed in. That element's
 * first child is read as trimmed text and compared against four stored strings, each mapped to a
 * fixed code. Any other text, or a missing or childless element, leaves the status at -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * 
 * This class is used to handle messages with pure bts status
 */
public class StatusMessage2 extends MasterMessage {
	private static final String firstText;
	private static final String secondText;
	private static final String thirdText;
	private static final String fourthText;
	private static final String fifthText;
	private static final String[] strings;

	static {
		secondText = decode("");
		thirdText = decode("");
		fifthText = decode("");
		fourthText = decode("");
		firstText = decode("");
		String[] parts = new String[5];
		parts[0] = decode("");
		parts[1] = decode("");
		parts[2] = decode("");
		parts[3] = decode("");
		parts[4] = decode("");
		strings = parts;
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(String input) {
		char[] chars = input.toCharArray();
		int limit = chars.length;
		int innerOffset = 0;
		// Each character is XORed with a mask chosen by its position modulo 5, so position 6 uses
		// the mask of case 1.
		do {
			int mask;
			switch (innerOffset % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 81;
				break;
			case 2:
				mask = 28;
				break;
			case 3:
				mask = 12;
				break;
			default:
				mask = 114;
			}
			chars[innerOffset] = (char) (chars[innerOffset] ^ mask);
			innerOffset++;
		} while (innerOffset < limit);
		return new String(chars).intern();
	}

	/**
	 * Remains -1 unless a recognised description is found.
	 */
	private int status = -1;

	public StatusMessage2(int aMessageId, Node aInitMessage) throws Exception {
		super(aMessageId);

		// The search covers the whole owning document, so a matching element outside aInitMessage
		// is also found.
		Document doc = aInitMessage.getOwnerDocument();

		NodeList statusDescriptionList = doc
				.getElementsByTagName(strings[4]);

		// Both checks guard the getFirstChild call below, and only the first match in document
		// order is used.
		if (statusDescriptionList.getLength() > 0
				&& statusDescriptionList.item(0).hasChildNodes()) {
			String statusDescriptionStr = statusDescriptionList.item(0)
					.getFirstChild().getNodeValue().trim();

			// Comparison is exact and case-sensitive after trimming; for example, text equal to
			// strings[0] gives 86.
			if (statusDescriptionStr.equals(strings[2])) {
				status = 36;
			} else if (statusDescriptionStr.equals(strings[0])) {
				status = 86;
			} else if (statusDescriptionStr.equals(strings[3])) {
				status = 68;
			} else if (statusDescriptionStr.equals(strings[1])) {
				status = 146;
			}
		}
	}

	public int getStatus() {
		return status;
	}
}
