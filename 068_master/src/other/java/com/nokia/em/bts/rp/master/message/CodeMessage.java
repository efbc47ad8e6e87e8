/*
 * Builds a message carrying an integer code, either given directly or derived from the trimmed
 * text of the first element named tagNames[0] anywhere in the node's owner document. The node
 * constructor compares that text against three strings in turn and maps each match to a fixed
 * code. Outside strict mode the first match returns. When nothing matches, and always in strict
 * mode, the constructor ends by throwing InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeMessage extends DefaultMessage {

	private int code;

	/**
	 * Stores the given code as is, with no lookup or check.
	 */
	public CodeMessage(int id, int code) {
		super(id);
		this.code = code;
	}

	public CodeMessage(int id, Node node) throws Exception {
		super(id);
		code = -1;
		NodeList codeEntries = null;

		try {
			// The search covers the whole owner document, not only the given node's subtree.
			codeEntries = node.getOwnerDocument().getElementsByTagName( tagNames[0] );
		} catch(Exception e) {
			throw e;
		}

		try {
			if (codeEntries.getLength() == 0) {
				this.code = 34;
				if(!strictMode)
					return;
			}
		} catch(Exception e) {
			throw e;
		}

		try {
			// Matching is exact and case-sensitive after trimming, and is tried for tagNames[2],
			// then [4], then [3], giving 65, 66 and 67.
			if (codeEntries.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( tagNames[2] ) == 0) {
				this.code = 65;
				if(!strictMode)
					return;
			}
		} catch(Exception e) {
			throw e;
		}

		try {
			if (codeEntries.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( tagNames[4] ) == 0) {
				this.code = 66;
				if(!strictMode)
					return;
			}
		} catch(Exception e) {
			throw e;
		}

		try {
			if (codeEntries.item( 0 ).getFirstChild().getNodeValue().trim().compareTo( tagNames[3] ) == 0) {
				this.code = 67;
				if(!strictMode)
					return;
			}
		} catch(Exception e) {
			throw e;
		}

		// The exception message is tagNames[1].
		throw new InstantiationException( tagNames[1] );
	}

	public int getCode() {
		return code;
	}

	private static final String correctValue;
	private static final String incorrectValue;
	private static final String openedValue;
	private static final String codeTag;

	/**
	 * Index 0 is the element tag, 1 is the exception message, and 2 to 4 are the values that are
	 * accepted.
	 */
	private static final String[] tagNames;

	static {
		openedValue = decode("");
		correctValue = decode("");
		codeTag = decode("");
		incorrectValue = decode("");
		tagNames = new String[5];
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
		tagNames[3] = decode("");
		tagNames[4] = decode("");
	}

	// Restores a string masked with a repeating five-step XOR pattern.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask comes from i % 5, so the pattern repeats every five characters; index 7
			// gives 7 % 5 = 2 and mask 57. Applying the same XOR twice restores the input.
			switch (i % 5) {
				case 0:
					mask = 106;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 96;
					break;
				default:
					mask = 90;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
