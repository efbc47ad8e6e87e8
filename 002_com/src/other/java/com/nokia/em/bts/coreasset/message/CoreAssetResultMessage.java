/*
 * Turns a reply into a numeric result code. The code is either passed in directly or parsed from
 * XML. When parsing, the constructor finds the first element named by stringTable[3], trims its
 * first child's text and compares that text against four table entries. Callers read the outcome
 * through getResultCode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetResultMessage extends BaseMessage {
	
	public CoreAssetResultMessage(final int type, final int resultCode) {
		super(type);
		this.resultCode = resultCode;
	}
	
	public CoreAssetResultMessage(final int type, final Node doc)
			throws Exception {

		super(type);
		// The value -1 remains only when the element exists but its text equals none of the four
		// compared strings.
		resultCode = -1;

		// Searching the owner document rather than the node itself means a matching element
		// anywhere in the document counts; only the first in document order is read.
		final NodeList nodeList = doc.getOwnerDocument().getElementsByTagName(stringTable[3]);

		if (nodeList.getLength() == 0) {

			// A missing element gives 34. Unless BuildFlags.debugFlag is set, each match returns
			// at once, so later comparisons cannot overwrite the code.
			resultCode = 34;
			if (!BuildFlags.debugFlag)
				return;
		}

		final String status = nodeList.item(0).getFirstChild().getNodeValue()
				.trim();

		// A compareTo result of 0 is an exact, case-sensitive match on the trimmed text; for
		// example, text equal to stringTable[4] yields 30.
		if (status.compareTo(stringTable[0]) == 0) {

			resultCode = 29;
			if (!BuildFlags.debugFlag)
				return;
		}
		if (status.compareTo(stringTable[4]) == 0) {

			resultCode = 30;
			if (!BuildFlags.debugFlag)
				return;
		}
		if (status.compareTo(stringTable[1]) == 0) {

			resultCode = 31;
			if (!BuildFlags.debugFlag)
				return;
		}
		if (status.compareTo(stringTable[2]) == 0) {

			resultCode = 50;
		}
	}

	public int getResultCode() {

		return resultCode;
	}

	private int resultCode;
	private static final String stringConstantF;
	private static final String stringConstantG;
	private static final String stringConstantH;
	private static final String stringConstantI;
	private static final String stringConstantJ;
	private static final String[] stringTable;

	/** Reverses the XOR encoding applied to the class's string constants. */
	private static String decode(final String s) {
		final char[] value = s.toCharArray();
		int n = 0;
		do {
			final int key;
			// The key is chosen by index modulo 5, so the character at index 7 is XORed with 117,
			// the key for position 2.
			switch (n % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 65;
				break;
			}
			value[n] = (char) (value[n] ^ key);
			n++;
		} while (n < value.length);
		return new String(value).intern();
	}

	static {
		stringConstantI = decode("");
		stringConstantF = decode("");
		stringConstantG = decode("");
		stringConstantH = decode("");
		stringConstantJ = decode("");
		final String[] array = new String[5];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		stringTable = array;
	}
}
