package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Message carrying a status code read from the received XML.
 */
public class CoreAssetStatusMessage extends MasterMessage {

	private final static String[] stringTable;
	static {
		String[] encoded = {
		"3@&\u00028<7e-+=_+   #1bk* 8& *#?\u0005%<4a$231",
		"Fd{z",
		"msm[aomx:Lm_p`qpoEko[lqw\u007fAprrg{];+*",
		";p8;%0</<",
		"\u0002\u0007#(/#_\"\u00121.#/1$'t\u0018?+? <"};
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
					key = 0x5B;
					break;
				case 1:
					key = 0x1B;
					break;
				case 2:
					key = 0x0E;
					break;
				case 3:
					key = 0x38;
					break;
				default:
					key = 0x5F;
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
	
	public CoreAssetStatusMessage(int transactionId, int code) {
		super(transactionId);
		this.code = code;
	} 
	
	public CoreAssetStatusMessage(int transactionId, Node node) throws Exception {
		super(transactionId);
		code = -1;
		NodeList codes = node.getOwnerDocument().getElementsByTagName(stringTable[1]);
		
		if (codes.getLength() == 0) {
			code = 34;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[0]) == 0)
		{
			code = 29;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[3]) == 0)
		{
			code = 30;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[2]) == 0)
		{
			code = 31;
			return;
		}
		if (codes.item(0).getFirstChild().getNodeValue().trim().compareTo(stringTable[4]) == 0)
		{
			code = 50;
			return;
		}
	}
}
