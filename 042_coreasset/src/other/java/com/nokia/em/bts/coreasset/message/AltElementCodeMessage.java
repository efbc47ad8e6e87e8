/*
 * Carries a master-message status code that is either passed in or derived from an XML DOM node.
 * The node constructor searches the node's whole owner document for elements named tagNames[2]. It
 * then maps the trimmed text of the first match's first child to a code, which getStatusCode
 * returns. The static initializer fills tagNames before any constructor reads it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AltElementCodeMessage extends MasterMessage {
	/**
	 * The node constructor leaves this at -1 when the text matches none of the expected values.
	 */
	private int statusCode;
	
	private final static String nameFirst;
	private final static String nameSecond;
	private final static String nameThird;
	private final static String nameFourth;
	private final static String nameFifth;
	private final static String[] tagNames;
	
	public AltElementCodeMessage(int type, int statusCode) {
		super(type);
		this.statusCode = statusCode;
	}

	/**
	 * Assumes the first match has a first child that carries a node value. With flag false, the
	 * first check that matches returns: no matching element gives 34, and text equal to
	 * tagNames[3] gives 29. With flag true, every check runs, and a later match overwrites an
	 * earlier code.
	 */
	public AltElementCodeMessage(int type, Node node ) throws Exception {
		super(type);
		boolean flag = FlagHolder.flag;
		statusCode = -1;

		NodeList nodes =
		node.getOwnerDocument().getElementsByTagName( tagNames[2] );
		
		if ( nodes.getLength() == 0 ) {
		  statusCode = 34;
		  if (!flag) return;
		}
		
		if ( nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3])  == 0) {
		   statusCode = 29;
		   if (!flag) return;
		}
		
		if (  nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0 ) {
		     statusCode = 30;
		     if (!flag) return;
		}
		
		if (nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0) {
		  statusCode = 31;
		  if (!flag) return;
		 }
		
	if (	nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[0]) == 0) 
	      statusCode = 50;
		
	}

	public int getStatusCode() {
		return statusCode;
	}
	
	// XORs every char with a key chosen by its position; the first char is always touched
	private static String decode(String encoded) {
		// The five keys repeat by position, so position 7 uses key 67 (7 % 5 = 2). The result is
		// interned, so equal results share one instance.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 99;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		return new String(chars).intern();
	}
	
	static {
		final String[] holder = new String[5];
		nameSecond = decode("");
		nameThird = decode("");
		nameFifth = decode("");
		nameFourth = decode("");
		nameFirst = decode("");
		holder[0] = decode("");
		holder[1] = decode("");
		holder[2] = decode("");
		holder[3] = decode("");
		holder[4] = decode("");
		// tagNames is assigned only after all five slots are filled.
		tagNames = holder;
	}
}
