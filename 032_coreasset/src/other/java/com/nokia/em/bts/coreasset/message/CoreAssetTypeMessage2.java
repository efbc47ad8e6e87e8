/*
 * Produces an integer type code for a message, either passed in directly or read from the first
 * element with one tag name in the node's owner document. The trimmed text of that element's first
 * child is compared with four keys, giving 36, 37, 62 or 71. Unrecognised text throws
 * InstantiationException with a fixed message. CoreAssetMessage.returnFlag decides whether a match
 * returns at once.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetTypeMessage2 extends BaseMessage {
	private int typeCode;
	
	private static final String[] keys = new String[] { decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()) };
	
	private static final String keyOne = keys[0];
	
	private static final String keyTwo = keys[1];
	
	private static final String keyThree = keys[2];
	
	private static final String keyFour = keys[3];
	
	private static final String keyFive = keys[4];
	
	private static final String keySix = keys[5];
	
	
	/**
	 * Takes the code as given, with no document lookup.
	 */
	public CoreAssetTypeMessage2(int identifier,int typeCode)
	{
		super(identifier);

		this.typeCode = typeCode;		
	}
	
	public CoreAssetTypeMessage2(int identifier, Node messageNode) throws Exception {
		super(identifier);
				
		// When returnFlag is zero, this value lasts only until a match returns or the throw ends
		// construction, so a built instance holds 36, 37, 62 or 71.
		typeCode = -1;
		NodeList Nodes = messageNode.getOwnerDocument().getElementsByTagName(keyTwo);
		try {
			// With no such element, item(0) is null and this chain throws NullPointerException,
			// which the catch passes on unchanged. The same happens if the element has no child.
			if (Nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(keyFive) == 0) {
				typeCode = 36;
				if (CoreAssetMessage.returnFlag == 0)
					return;
			}
			if (Nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(keyThree) == 0) {
				typeCode = 37;
				if (CoreAssetMessage.returnFlag == 0)
					return;
			}
			if (Nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(keySix) == 0) {
				typeCode = 62;
				if (CoreAssetMessage.returnFlag == 0)
					return;
			}
			if (Nodes.item(0).getFirstChild().getNodeValue().trim().compareTo(keyOne) == 0) {
				typeCode = 71;
				if (CoreAssetMessage.returnFlag == 0)
					return;
			}
			throw new InstantiationException(keyFour);
		} catch (Exception e) {
			throw e;
		}
	}
	
	// XORs each character with a repeating five-value key
	private static String decode(char[] charArray) {
		char[] cs = charArray;
		int i = 0;
		while (i < cs.length) {
			switch (i % 5) {
			case 0:
				cs[i] ^= 20;
				break;
			case 1:
				cs[i] ^= 59;
				break;
			case 2:
				cs[i] ^= 69;
				break;
			case 3:
				cs[i] ^= 2;
				break;
			default:
				cs[i] ^= '5';
			}
			i++;
		}
		return new String(cs).intern();
	}
	
	public final int getTypeCode() {
		return typeCode;
	}
}
