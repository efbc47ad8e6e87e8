/*
 * Carries an integer status code, either passed in directly or read from an XML document. The
 * parsing constructor looks for tagNames[4] anywhere in the node's owner document and sets 34 if
 * it finds none. Otherwise it compares the first element's trimmed text with three tag-name values
 * to choose 65, 66 or 67. Any other text makes construction fail with an InstantiationException
 * whose message is tagNames[0].
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusCodeMessage extends BaseMessage2 { 
	
	private int statusCode;

	public StatusCodeMessage(final int aType, final int aStatusCode) {
		super(aType);
		statusCode = aStatusCode;
	}

	public StatusCodeMessage(final int aType, final Node aNode) throws Exception {

		super(aType);
		
		// Starts at -1, but every path that does not throw overwrites it.
		statusCode = -1;
		
		NodeList nodes = aNode.getOwnerDocument().getElementsByTagName(tagNames[4]);
		if(nodes.getLength()==0)
			statusCode = 34;
		else {
			// Reads the first child of the first match, without a null check; the text is fetched
			// and trimmed again for each comparison.
			if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2])==0)
				statusCode = 65;
			else if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3])==0)
				statusCode = 66;
			else if(nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1])==0)
				statusCode = 67;
			else
				throw new InstantiationException(tagNames[0]);
		}
		
	}
	
	public int getStatusCode() {
		return statusCode;
	}

	private static final String unusedKey1;
	private static final String unusedKey2;
	private static final String unusedKey3;
	private static final String unusedKey4;
	private static final String[] tagNames;
	static {
		unusedKey1 = decode("");
		unusedKey4 = decode("");
		unusedKey2 = decode("");
		unusedKey3 = decode("");
		String[] names = new String[5];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		tagNames = names;
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for(int n=0;n<chars.length;n++) {
			int key;
			switch(n%5) {
				// Position 4 of each five-character cycle uses 113, the default case.
				case 0: key = 110; break;
				case 1: key = 75; break;
				case 2: key = 65; break;
				case 3: key = 99; break;
				default: key = 113; break;
			}
			chars[n] = (char)(chars[n]^key);
		}
		return new String(chars).intern();
	}
	
}
