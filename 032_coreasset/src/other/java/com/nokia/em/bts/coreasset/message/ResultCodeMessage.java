/*
 * Holds an integer result code that is either passed in directly or parsed from the direct
 * children of a DOM node. The parsing constructor looks for a child element named lookupKeys[7].
 * It trims that element's first child's text and maps it, by exact case-sensitive comparison, to
 * one of seven fixed codes. Any other child that is not a text node aborts the constructor with an
 * InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class ResultCodeMessage extends BaseMessage {
	private static final String resultTagName = decode("");
	private static final String valueA = decode("");
	private static final String valueD = decode("");
	private static final String valueF = decode("");
	private static final String valueG = decode("");
	private static final String valueB = decode("");
	private static final String valueC = decode("");
	private static final String valueE = decode("");
	private int code;

	public ResultCodeMessage(int messageId, int resultCode) {
		super(messageId);
		this.code = resultCode;
	}

	private static final String[] lookupKeys = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	public ResultCodeMessage(int messageId, Node node) throws Exception {
		super(messageId);
		int returnFlag = CoreAssetMessage.returnFlag; 
		// -1 remains when no child matches or the text equals none of the seven keys, e.g. for a
		// node whose only children are whitespace text.
		code = -1;
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			// A matching element with no children falls through to the else branch and, being an
			// element rather than text, throws; comment nodes throw as well.
			if (children.item(i).getNodeName().compareTo(lookupKeys[7]) == 0 && children.item(i).getFirstChild() != null) {
				String valueStr = children.item(i).getFirstChild().getNodeValue().trim();

				if (valueStr.compareTo(lookupKeys[3]) == 0) {
					code = 36;
				} else if (valueStr.compareTo(lookupKeys[8]) == 0) {
					code = 77;
				} else if (valueStr.compareTo(lookupKeys[2]) == 0) {
					code = 79;
				} else if (valueStr.compareTo(lookupKeys[4]) == 0) {
					code = 80;
				} else if (valueStr.compareTo(lookupKeys[1]) == 0) {
					code = 82;
				} else if (valueStr.compareTo(lookupKeys[6]) == 0) {
					code = 83;
				} else if (valueStr.compareTo(lookupKeys[5]) == 0) {
					// A later matching element overwrites the code, while unrecognised text leaves
					// any earlier code in place.
					code = 139;
				}
			}
			else if (children.item(i).getNodeType() != Node.TEXT_NODE) {
				// only text nodes may appear beside the result element
				throw new InstantiationException(lookupKeys[0]);
			}
			
			// returnFlag is read once at entry; a nonzero value ends the scan after the first
			// child.
			if(returnFlag != 0) break;
		}
	}

	public final int getCode() {
		return code;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		// Uses the same position-modulo-5 XOR scheme as the other message classes, with its own
		// five key values.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
