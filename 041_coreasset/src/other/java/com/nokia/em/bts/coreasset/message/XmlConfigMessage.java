/*
 * A BaseMessage that keeps a type code of its own beside the code given to its superclass. One
 * constructor takes that code directly. The other reads the text of the first element with a fixed
 * tag name in the node's owning document and maps it to 36, 37, 62 or 71.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigMessage extends BaseMessage {
	public static int defaultCode = 0;
	private int typeCode;
	
	public XmlConfigMessage(int typeCode, int parentTypeCode) {
		super(typeCode);
		// The second argument, not the first, becomes the value getTypeCode returns.
		this.typeCode = parentTypeCode;
	}
	
	public XmlConfigMessage(int typeCode, Node rootNode) throws Exception {
		super(typeCode);
		// While defaultCode is 0, the constructor returns at the first matching string.
		int flag = defaultCode;
		
		// -1 marks the code as unset until a match is found.
		this.typeCode = -1;
		// The search covers the whole owner document, not just rootNode's subtree; item(0) and its
		// first child must exist, or a NullPointerException follows.
		NodeList moduleId = rootNode.getOwnerDocument().getElementsByTagName(XmlConfigMessage.strings[2]);
		if(moduleId.item(0).getFirstChild().getNodeValue().trim().compareTo(XmlConfigMessage.strings[3]) == 0) {this.typeCode = 36;if(flag==0) return; }
		if(moduleId.item(0).getFirstChild().getNodeValue().trim().compareTo(XmlConfigMessage.strings[4]) == 0) {this.typeCode = 37;if(flag==0) return; }
		if(moduleId.item(0).getFirstChild().getNodeValue().trim().compareTo(XmlConfigMessage.strings[0]) == 0) {this.typeCode = 62;if(flag==0) return; }
		if(moduleId.item(0).getFirstChild().getNodeValue().trim().compareTo(XmlConfigMessage.strings[1]) == 0) {this.typeCode = 71;if(flag==0) return; }
		// Text that matches none of the four strings ends construction with this exception.
		throw new InstantiationException(XmlConfigMessage.strings[5]);
	}
	
	/**
	 * Returns this class's own code, not the one passed to the superclass.
	 */
	public final int getTypeCode() { return typeCode; }
	private static final int[] key1 = {
		108, 113, 117, 9, 106,
	};
	private static final String[] strings;
	static {
	
		String[] sa = new String[6];
		sa[0] = decode("");
		sa[1] = decode("");
		sa[2] = decode("");
		sa[3] = decode("");
		sa[4] = decode("");
		sa[5] = decode("");
		strings = sa;
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String config) {
		char[] ca = config.toCharArray();
		
		for(int x = 0; ca.length > x; x++) {
			ca[x] ^= key1[x%5];
		}
		
		return new String(ca).intern();
	}
}
