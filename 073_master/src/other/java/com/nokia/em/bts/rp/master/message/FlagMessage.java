/*
 * Reads a boolean setting from the children of a DOM element and keeps the element for getNode.
 * The constructor scans the children once for the element named by tagName and parses its first
 * child's text. Because flag starts true, a message without that element reports true.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlagMessage extends BaseMessage {

	private Node node;
	private boolean flag = true;
	private final static String tagName;
	static {
		char codedString[] = "".toCharArray();
		for(int k = 0; k < codedString.length; k++) {
			int key;
			switch(k % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 42;
					break;
			}
			codedString[k] = (char)(codedString[k] ^ key);
		}
		tagName = new String(codedString).intern();
	}
	public FlagMessage(int token, Node node) {
		super(token);
		// when the shared guard is set, the loop stops after its first pass
		int mySwitch = guard;
		this.node = node;
		NodeList messageNodes = node.getChildNodes();
		int i = 0;
		while(i < messageNodes.getLength()) {
			Node childNode = messageNodes.item(i);
			// Requiring children means getFirstChild is non-null, and when several children match,
			// the last one decides the flag.
			if(childNode.getNodeName().equals(tagName) && childNode.hasChildNodes()) {
				// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" gives
				// true while "yes" or "1" gives false.
				flag = Boolean.valueOf(childNode.getFirstChild().getTextContent()).booleanValue();
			}
			i++;
			if(mySwitch != 0) {
				break;
			}
		}
	}

	public Node getNode() {
		return node;
	}
	public boolean getFlag() {
		return flag;
	}
}
