/*
 * Holds one integer code, given directly or derived from an XML node. The node constructor
 * searches the whole document that owns the node for elements named by one stored tag and reads
 * the trimmed text of the first match. It maps that text onto a fixed code, and the tag name and
 * compared values come from a table filled by decode when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AlternateValueCodeMessage extends BaseMessage {

	private int code;
	
	public AlternateValueCodeMessage(int msgType, int code) {
		super(msgType);
		this.code = code;
	}
	
	public AlternateValueCodeMessage(int msgType, Node node) throws Exception {
		super(msgType);
		
		// Stays -1 when elements exist but the first one's text equals none of the four compared
		// values; if no element exists the code is 34.
		code = -1;
				
		NodeList nodes = node.getOwnerDocument().getElementsByTagName(tagNames[0]);
		
		// the first matching value decides the code
		if(nodes.getLength() == 0) code = 34;
		else if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2]) == 0) code = 29;
		else if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0) code = 30;
		else if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) == 0) code = 31;
		else if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0) code = 50;
	}
	
	public int getCode() {
		
		return code;
	}
	
	/**
	 * Restores each stored string by XOR-ing every character with a key that cycles through five
	 * values by position, then interns the result.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0: key = 46; break;
				case 1: key = 90; break;
				case 2: key = 73; break;
				case 3: key = 18; break;
				default: key = 116; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String tagFirst  = decode("");
	private static final String tagSecond = decode("");
	private static final String tagThird  = decode("");
	private static final String tagFourth = decode("");
	private static final String tagFifth  = decode("");
    
    private static final String[] tagNames = { decode(""), decode(""), decode(""), decode(""), decode("") };
}
