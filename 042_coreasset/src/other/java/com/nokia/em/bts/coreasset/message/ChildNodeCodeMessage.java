/*
 * Derives a master-message status code from the direct children of an XML DOM node. Each child
 * named tagNames[1] that has a first child has its trimmed text compared with tagNames[0], [4] and
 * [3], giving 36, 77 or 37. Later children overwrite earlier codes. A child that reaches the type
 * check and is not a text node aborts construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ChildNodeCodeMessage extends MasterMessage {
	/**
	 * Stays -1 when no child's text matches.
	 */
	private int statusCode = -1;

	private final static String nameFirst;
	private final static String nameSecond;
	private final static String nameThird;
	private final static String nameFourth;
	private final static String[] tagNames;
	
		
	public ChildNodeCodeMessage(int type, Node node ) throws Exception {
		super(type);
		boolean flag = FlagHolder.flag;
		NodeList tempList = node.getChildNodes();
		// with the flag set, the first child is visited before the bounds check
		for (int index = 0 ; (flag && index == 0) || index < tempList.getLength() ; index++  ) {
			if ( tempList.item(index).getNodeName().compareTo(tagNames[1]) == 0
					&& tempList.item(index).getFirstChild()!=null) {
				if (tempList.item(index).getFirstChild().getNodeValue().trim().compareTo(tagNames[0]) == 0) {
					statusCode = 36;
					if (!flag) continue;
				}
				if (tempList.item(index).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0) {
					statusCode = 77;
					if (!flag) continue;
				}
				// With flag false, a named child with text leaves through one of these continues,
				// so it never reaches the text-node check. With flag true, only a tagNames[3]
				// match goes on to that check.
				if (tempList.item(index).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) != 0) continue;
				statusCode = 37;
				if (!flag) continue;
			}
			// Example with flag false: children text, then an element named tagNames[1] holding
			// tagNames[3], then text give 37 without throwing. Any other element child throws
			// InstantiationException with message tagNames[2].
			if ( tempList.item(index).getNodeType()!= Node.TEXT_NODE ) {
				throw new InstantiationException(tagNames[2]);
			}
		}
	
	}
	
	public final int getStatusCode() {
		return statusCode;
	}
	
	// XORs every char with a key chosen by its position; the first char is always touched
	private static String decode(String encoded) {
		// The keys repeat every five positions, so position 7 uses key 100. The result is
		// interned.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 22;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		return new String(chars).intern();
	}
	
	static {
		final String[] holder = new String[5];
		nameFirst = decode("");
		nameSecond = decode("");
		nameFourth = decode("");
		nameThird = decode("");
		holder[0] = decode("");
		holder[1] = decode("");
		holder[2] = decode("");
		holder[3] = decode("");
		holder[4] = decode("");
		tagNames = holder;
	}
}
