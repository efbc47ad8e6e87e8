/*
 * Builds a message carrying one number, parsed from the text of a specific element expected as the
 * first child of the given DOM block.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class NumericValueMessage extends MasterMessage {

	/**
	 * Stays at the default 0.0 when the expected element is absent or has no child.
	 */
	private double value;
	private static final String constant0;
	private static final String elementName;
	static {
		elementName = decode("");
		constant0 = decode("");
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String rawText) {
		char[] loader = rawText.toCharArray();
		for (int buffer = 0; buffer < loader.length; buffer++) {
			int sign;
			switch (buffer % 5) {
				case 0:
					sign = 121;
					break;
				case 1:
					sign = 85;
					break;
				case 2:
					sign = 84;
					break;
				case 3:
					sign = 21;
					break;
				default:
					sign = 2;
					break;
			}
			loader[buffer] = (char) (loader[buffer] ^ sign);
		}
		return new String(loader).intern();
	}

	public NumericValueMessage(int id, Node rawBlock) {
		super(id);
		// Only the very first child is examined. A leading whitespace text node means no match,
		// and the value stays 0.0.
		Node target = rawBlock.getFirstChild();
		if (target != null && elementName
		.equals(target.getNodeName()) && target.getFirstChild() != null)
			value = Double.parseDouble(target.getFirstChild().getNodeValue());
	}

	public double getValue() {
		return value;
	}
}
