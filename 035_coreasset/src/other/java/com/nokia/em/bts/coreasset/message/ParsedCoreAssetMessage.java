/*
 * Turns a DOM root's direct children into a numeric code and a validity flag, carried in a master
 * message. The constructor compares child names and text against the static keys table, which the
 * static initializer fills through decode. Callers read the result through isValid and getCode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedCoreAssetMessage extends MasterMessage {

	private boolean valid = true;
	private int code = -1;
	private final static String labelKey;
	private final static String nameKey;
	private final static String valueKey;
	private final static String typeKey;
	private final static String entryKey;
	private final static String idKey;
	private final static String[] keys;

	
	public ParsedCoreAssetMessage(int aMT, Node aRoot) throws Exception {
		super(aMT);
		NodeList childNodes = aRoot.getChildNodes();
		for(int i = 0; i < childNodes.getLength(); i++) { 
			// Only children named keys[5] are examined.
			if(childNodes.item(i).getNodeName().compareTo(ParsedCoreAssetMessage.keys[5]) == 0) {
				if(childNodes.item(i).getFirstChild() != null) {
					// A matching child with any first child marks the message invalid, even if its
					// text matches none of the codes below.
					valid = false;
					String value = childNodes.item(i).getFirstChild().getNodeValue().trim();
					if(value.compareTo(ParsedCoreAssetMessage.keys[1]) == 0) {
						// Unmatched text leaves code unchanged (-1 if nothing matched), and a
						// later match overwrites an earlier one.
						code = 27;
					} else if(value.compareTo(ParsedCoreAssetMessage.keys[0]) == 0) {
						code = 28;
					} else if(value.compareTo(ParsedCoreAssetMessage.keys[3]) == 0) {
						code = 29;
					} else if(value.compareTo(ParsedCoreAssetMessage.keys[4]) == 0) {
						code = 30;
					} else if(value.compareTo(ParsedCoreAssetMessage.keys[2]) == 0) {
						code = 31;
					}
				}
			}
	}
  }

	public boolean isValid() {
		return valid;
	}
	
	public int getCode() {
		return code;
	}

	/* XORs each character with a repeating five-value key */
	private static String decode(String s) {
		char[] t = s.toCharArray();
		// The key repeats every five characters; index 7 uses 127, since 7 % 5 is 2.
		for(int index = 0; index < t.length; index++)
			t[index] = (char)((int)t[index] ^ (index % 5 == 0 ? 83 : index % 5 == 1 ? 117 : index % 5 == 2 ? 127 : index % 5 == 3 ? 13 : 115));
		return new String(t).intern();
	}
  
  static {
		valueKey = decode("");
		nameKey = decode("");
		entryKey = decode("");
		idKey = decode("");
		labelKey = decode("");
		typeKey = decode("");
		
		// The constructor reads keys[0] to keys[5] by position, so this order matters.
		String[] tbl = new String[6];
		tbl[0] = decode("");
		tbl[1] = decode("");
		tbl[2] = decode("");
		tbl[3] = decode("");
		tbl[4] = decode("");
		tbl[5] = decode("");
		keys = tbl;
  }
}
