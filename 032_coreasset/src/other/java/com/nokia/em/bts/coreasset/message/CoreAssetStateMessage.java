/*
 * Reads a state value from the first element with a given tag anywhere in the node's owner
 * document and turns it into an integer type code. The two recognised texts give 36 or 37, and a
 * missing or childless element gives 28. CoreAssetMessage.returnFlag decides whether a match
 * returns at once or falls through to the later steps.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStateMessage extends BaseMessage {
	
	/**
	 * Keeps its default of 0 when the text matches neither key while returnFlag is zero.
	 */
	private int typeCode;
	
	private static final String[] keys = new String[] {
			decode("".toCharArray()),
			decode("".toCharArray()),
			decode("".toCharArray()) };
	
	private static final String keyOne = keys[0];
	
	private static final String keyTwo = keys[1];
	
	private static final String keyThree = keys[2];
	
	
	// XORs each character with a repeating five-value key
	private static String decode(char[] cs) {
		int n = 0;
		while (n < cs.length) {
			switch (n % 5) {
			case 0:
				cs[n] ^= 115;
				break;
			case 1:
				cs[n] ^= 1;
				break;
			case 2:
				cs[n] ^= 123;
				break;
			case 3:
				cs[n] ^= 118;
				break;
			default:
				cs[n] ^= '>';
			}
			++n;
		}
		return new String(cs).intern();
	}

	public CoreAssetStateMessage(int n, Node node) throws Exception {
		super(n);
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(keyThree);
		try {
			if (nodeList.getLength() > 0) {
				if (nodeList.item(0).hasChildNodes()) {
					String nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
					if (nodeValue.compareTo(keyTwo) == 0) {
						typeCode = 36;
						if (CoreAssetMessage.returnFlag == 0)
							return;
					}
					if (nodeValue.compareTo(keyOne) == 0) {
						typeCode = 37;
					}
					// With returnFlag zero, an unrecognised text returns here, so typeCode stays 0
					// rather than becoming 28.
					if (CoreAssetMessage.returnFlag == 0)
						return;
				}
			}
			typeCode = 28;
			return;
		} catch (Exception exception) {
			throw exception;
		}
	}

	public int getTypeCode() {
		return typeCode;
	}
}
