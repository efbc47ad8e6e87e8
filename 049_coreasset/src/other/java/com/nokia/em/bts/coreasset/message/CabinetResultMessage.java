/*
 * Holds a result made of a text and two integer codes, given either directly or read from the
 * children of a DOM node. The node constructor starts from defaults and scans the direct children,
 * matching each element name and its trimmed text against entries of the static string table. A
 * matching status value sets code to 0x48, 0x49 or 0x4A, and a matching sub-status value sets
 * subCode to 0x24 or 0x25. The getters return the stored values as they are.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CabinetResultMessage extends BaseMessage {
	private String text;
	private int code;
	private int subCode;
	/**
	 * Filled once by the static initializer; the node constructor picks its entries by index for
	 * both element names and accepted values.
	 */
	private static final String[] strings;
	
	static {
	// Decodes the string table: each character is XORed with a repeating five-value key
	String[] s = new String[9];
	String value = "";
	int strInc = -1;
	decode:
	while (true) {
	int doorCreakThreshold = strInc;
	char[] data = value.toCharArray();
	int i = 0;
	do {
	switch (i % 5) {
	case 0: data[i] = (char) (data[i] ^ 44); break;
	case 1: data[i] = (char) (data[i] ^ 30); break;
	case 2: data[i] = (char) (data[i] ^ 79); break;
	case 3: data[i] = (char) (data[i] ^ 16); break;
	default: data[i] = (char) (data[i] ^ 47); break;
	}
	i += 1;
	} while (i < data.length);
	value = String.valueOf(data);
	value = value.intern();
	// Dispatches on the step number taken before decoding: -1 stores slot 0, steps 0 to 7 store
	// slots 1 to 8, and step 7 leaves the loop, so the nine slots fill in index order.
	switch (doorCreakThreshold) {
	case 0: s[1] = value; strInc = 1; value = ""; break;
	case 1: s[2] = value; strInc = 2; value = ""; break;
	case 2: s[3] = value; strInc = 3; value = ""; break;
	case 3: s[4] = value; strInc = 4; value = ""; break;
	case 4: s[5] = value; strInc = 5; value = ""; break;
	case 5: s[6] = value; strInc = 6; value = ""; break;
	case 6: s[7] = value; strInc = 7; value = ""; break;
	case 7: s[8] = value; break decode;
	default: s[strInc = 0] = value; value = "";
	}
	}
	strings = s;
	}
	
	public CabinetResultMessage(final int userCode, final String text, final int code, final int subCode) {
		super(userCode);
		this.text = text;
		this.code = code;
		this.subCode = subCode;
	}

	public CabinetResultMessage(final int userCode, final Node eventResult) throws Exception {
		super(userCode);
		// These are the defaults: code and subCode stay -1 unless a child with a matching name and
		// value sets them.
		text = strings[8];
		code=-1;
		subCode=-1;
		NodeList children = eventResult.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			
			// A child is read only if its first child exists; when several children share a name,
			// each one overwrites the earlier value, so the last wins.
			if (children.item(i).getNodeName().compareTo(strings[3]) == 0 && children.item(i).getFirstChild() != null) {
				
				text= children.item(i).getFirstChild().getNodeValue().trim();
			} else if (children.item(i).getNodeName().compareTo(strings[1]) == 0 && children.item(i).getFirstChild() != null) {
				
				String status= children.item(i).getFirstChild().getNodeValue().trim();
				// A status matching none of the three entries leaves code at -1 or at a value set
				// by an earlier child.
				if (status.compareTo(strings[7]) == 0) {
					
					code=0x48;
				}
				else if (status.compareTo(strings[0]) == 0){
					
					code=0x49;
				}
				else if (status.compareTo(strings[6]) == 0){
					
					code=0x4A;
				}
				
			} else if (children.item(i).getNodeName().compareTo(strings[4]) == 0 && children.item(i).getFirstChild() != null) {
				
				String subStatus= children.item(i).getFirstChild().getNodeValue().trim();
				// The same rule holds here: an unmatched sub-status leaves subCode unchanged.
				if (subStatus.compareTo(strings[2]) == 0) {
					
					subCode=0x24;
				}
				else if (subStatus.compareTo(strings[5]) == 0){
					
					subCode=0x25;
				}
				
			} 
		}
	}

	public final String getText() {
		return text;
	}

	public final int getCode() {
		return code;
	}

	public final int getSubCode() {
		return subCode;
	}

}
