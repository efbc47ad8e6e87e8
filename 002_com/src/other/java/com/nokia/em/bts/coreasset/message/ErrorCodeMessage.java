/*
 * Turns a DOM node into a message holding one integer code. The constructor walks the node's
 * direct children. For each child named strings[0], it compares the trimmed first-child text
 * against three lookup strings and stores a fixed code for the first one that matches. getCode
 * returns the stored value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ErrorCodeMessage extends BaseMessage {

	/**
	 * Stays -1 when no child text matches; if several matching children carry recognised text, the
	 * last one wins.
	 */
	private int code;

	private final static String stringConstF;
	private final static String stringConstG;
	private final static String stringConstH;
	private final static String stringConstI;
	/**
	 * Index 0 names the child element; indexes 2, 1 and 3 are the texts tested in that order and
	 * mapped to codes 36, 113 and 114.
	 */
	private static final String[] strings;
	static {
		stringConstI = decrypt("");
		stringConstF = decrypt("");
		stringConstH = decrypt("");
		stringConstG = decrypt("");
		String[] res = new String[4];
		res[0] = decrypt("");
		res[1] = decrypt("");
		res[2] = decrypt("");
		res[3] = decrypt("");
		strings = res;
	}

	// XORs each character with a repeating five-value key
	private static String decrypt(String s) {
		char[] cs = s.toCharArray();
		// The key repeats every five characters; position 7 uses 7 % 5 = 2, so key 101, and XOR
		// applied twice restores the input.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 80;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 113;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public ErrorCodeMessage(int msgId, Node tree) {
		super(msgId);
		this.code = -1;
		NodeList xmlNodes = tree.getChildNodes();

		for (int i = 0; i < xmlNodes.getLength(); i++) {

			if (xmlNodes.item(i).getNodeName().compareTo(strings[0]) != 0)
			{
				continue;
			}
			if (xmlNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0)
			{
				code = 36;
			}
			else if (xmlNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[1]) == 0)
			{
				code = 113;
			}
			else if (xmlNodes.item(i).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0)
			{
				code = 114;
			}
		}
	}

	public int getCode() {
		return code;
	}
}
