/*
 * Parses a status code from the direct children of a DOM node. A child element named lookupKeys[2]
 * has its trimmed first-child text compared exactly against three keys, giving 36, 77 or 37. If
 * nothing matches, the code keeps its initial value. Any other child that is not a text node makes
 * the constructor throw InstantiationException with lookupKeys[4] as the message.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class StatusCodeMessage extends BaseMessage {
	private static final String codeTagName = decode("");
	private static final String successValue = decode("");
	private static final String failureValue = decode("");
	private static final String warningValue = decode("");
	/**
	 * The field initializer runs before the constructor body, so -1 is what getCode returns when
	 * no key matches.
	 */
	private int code = -1;

	public StatusCodeMessage(int messageId, Node node) throws Exception {
		super(messageId);
		int returnFlag = CoreAssetMessage.returnFlag; 
		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			// The comparison is case-sensitive, unlike in ItemListMessage; an empty matching
			// element reaches the else branch and throws.
			if (children.item(i).getNodeName().compareTo(lookupKeys[2]) == 0 && children.item(i).getFirstChild() != null) {
				String codeStr = children.item(i).getFirstChild().getNodeValue().trim();

				if (codeStr.compareTo(lookupKeys[3]) == 0) {
					code = 36;
				} else if (codeStr.compareTo(lookupKeys[1]) == 0) {
					code = 77;
				} else if (codeStr.compareTo(lookupKeys[0]) == 0) {
					code = 37;
				}
			}
			else if (children.item(i).getNodeType() != Node.TEXT_NODE) {
				// only text nodes may appear beside the code element
				throw new InstantiationException(lookupKeys[4]);
			}
			
			// returnFlag is copied once at entry; a nonzero value stops the scan after the first
			// child.
			if(returnFlag != 0) break;
		}
	}

	public final int getCode() {
		return code;
	}

	/**
	 * Although declared after the constructor, this static array is filled at class
	 * initialization, before any instance is built.
	 */
	private static final String[] lookupKeys = { decode(""), decode(""), decode(""), decode(""), decode("") };

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		// XORs each char with the key for its position modulo 5; the operation is its own inverse.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
