/*
 * Builds a message holding an int code, either given directly or read from an XML DOM document.
 * When the document has no response-code element, the code is 34. Otherwise the trimmed text of
 * the first such element is compared with entries of the keys table to choose 75, 30 or 76, and
 * any other value throws InstantiationException. The keys table is filled by decode when the class
 * loads.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage extends BaseMessage {

	private int code;
	
	public StatusMessage(int messageId, int messageCode) {
		super(messageId);
		code = messageCode;
	}

	public StatusMessage(int messageId, Node root) throws Exception {
		super(messageId);
		
		// The search covers the whole document that root belongs to.
		NodeList responseCodeList = root.getOwnerDocument().getElementsByTagName(keys[4]);
		String responseCode = null;
		if (0 == responseCodeList.getLength()) {
			this.code = 34;
			return;
		}
		
		responseCode = responseCodeList.item(0).getFirstChild().getNodeValue().trim();
		
		if (0 == responseCode.compareTo(keys[3]))
			this.code = 75;
		else if (0 == responseCode.compareTo(keys[1]))
			this.code = 30;
		else if (0 == responseCode.compareTo(keys[0]))
			this.code = 76;
		else {
			// Unlike ConfigMessage, this message leaves out the rejected value.
			throw new InstantiationException(keys[2]);
		}
	}

	public final int getCode() {
		return code;
	}
	
	private static final String keys[];

	static {
		keys = new String[5];
		keys[0] = decode("");
		keys[1] = decode("");
		keys[2] = decode("");
		keys[3] = decode("");
		keys[4] = decode("");
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String key) {
		// Index 9 gives 9 % 5 = 4, which takes the default branch and uses 111.
		char[] chars = key.toCharArray();
		
		for (int index = 0; index < chars.length; index++) {
			int factor;
			switch(index % 5){
			case 0:
				factor = 76;
				break;
			case 1:
				factor = 119;
				break;
			case 2:
				factor = 49;
				break;
			case 3:
				factor = 96;
				break;
			default:
				factor = 111;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ factor);
		}
		
		return new String(chars).intern();
	}
}
