package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Message carrying a code read from the received XML.
 */
public class CoreAssetCodeMessage extends MasterMessage {

	private final static String[] stringTable;
	static {
		String[] encoded = {
		"\u0000\u0000\u0011\u000b-\"%7B?*\u0011\u0012=;j\"?+3&\"+e$&(\"%\u000f.",
		"\u0014\u0007\u001b9",
		"&$r268<",
		"\f \u001a\u0010\u0013\u000044\"\">\u0019\u0018\u0007$\u007f<;\u0005",
		"\u0001&(j1\""};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		stringTable = decoded;
	}

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 0x18;
					break;
				case 1:
					key = 0x13;
					break;
				case 2:
					key = 0x22;
					break;
				case 3:
					key = 0x5B;
					break;
				default:
					key = 0x17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Code parsed from the message, -1 until set
	 */
	private int code;
	
	/**
	 * Gets the code  
	 * 
	 * @return code value
	 */
	public int getCode() {
		return code;
	}
	
	public CoreAssetCodeMessage(int transactionId, int code) {
		super(transactionId);
		this.code = code;
	}
	
	public CoreAssetCodeMessage(int transactionId, Node node) throws Exception {
		super(transactionId);
		code = -1;
		NodeList codes = node.getOwnerDocument().getElementsByTagName(stringTable[1]);
		
		if (codes.getLength() == 0) {
			code = 34;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[4]) == 0)
		{
			code = 29;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[0]) == 0)
		{
			code = 30;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[3]) == 0)
		{
			code = 31;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[2]) == 0)
		{
			code = 50;
			return;
		}
	}
}
