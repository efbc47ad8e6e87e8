/*
 * Reads the untrimmed text of the first element named tagNames[0] anywhere in the node's owner
 * document. When no such element exists, it logs tagNames[1] as an error through log4j and leaves
 * text null.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextValueMessage extends BaseMessage2 {
	
	private String text;
	
	public TextValueMessage(final int aType, final Node aNode) {
		
		super(aType);
		
		// The search spans the whole document, not just aNode's subtree.
		NodeList nodes = aNode.getOwnerDocument().getElementsByTagName(tagNames[0]);
		if(nodes.getLength()==0)
			Logger.getLogger(getClass()).error(tagNames[1]);
		else
			text = nodes.item(0).getFirstChild().getNodeValue();
		
	}

	/**
	 * Returns null when construction found no matching element.
	 */
	public String getText() {
		return text;
	}
	
	private static final String unusedKey1;  
	private static final String[] tagNames;
	static {
		unusedKey1 = decode("");
		String[] names = new String[2];
		names[0] = decode("");
		names[1] = decode("");
		tagNames = names;
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for(int n=0;n<chars.length;n++) {
			int key;
			switch(n%5) {
				// Index 5 wraps to case 0 and uses 93 again.
				case 0: key = 93; break;
				case 1: key = 101; break;
				case 2: key = 62; break;
				case 3: key = 114; break;
				default: key = 105; break;
			}
			chars[n] = (char)(chars[n]^key);
		}
		return new String(chars).intern();
	}

}
