/*
 * Builds a master message from a DOM element by scanning its direct children: one child's text
 * selects a numeric code, and another child's text is kept as the value. Child names and accepted
 * texts are matched against the decoded xmlTokens table, which class initialization fills before
 * any constructor can run. The getters return what the loop parsed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetCodeMessage extends MasterMessage {
	public AssetCodeMessage (int iWrapNum, Node node) throws Exception {
		super(iWrapNum);
		NodeList nodeList = node.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			if(childNode.hasChildNodes()) {
				// Skips children whose first child has no node value, such as a nested element, so
				// trim never receives null.
				if(null == childNode.getFirstChild() || null == childNode.getFirstChild().getNodeValue()) {
					continue;
				}
				// A later child with the same name overwrites an earlier one, so the last
				// occurrence wins. Text matching neither token leaves code as it was.
				if(childNode.getNodeName().equals(xmlTokens[2])) {
					String strValue = childNode.getFirstChild().getNodeValue().trim();
					if(strValue.equals(xmlTokens[3])) {
						code = 36;
					} 
					else if(strValue.equals(xmlTokens[1])) {
						code = 37;
					}
				} else if(childNode.getNodeName().equals(xmlTokens[0])){
					value = childNode.getFirstChild().getNodeValue().trim();
				}
			}
		}
	}
	
	public int getCode() {
		return code;
	}
	
	public String getValue() {
		return value;
	}
	/**
	 * This initializer runs right after super returns and before the constructor loop, so 28 is
	 * the result when no child sets code. Likewise, value stays null when no value child is found.
	 */
	private int code = 28;
	private String value;
	private final static String tagOne;
	private final static String tagTwo;
	private final static String tagThree;
	private final static String tagFour;
	private final static String[] xmlTokens;
	static {
		tagTwo = decode("");
		tagThree = decode("");
		tagOne = decode("");
		tagFour = decode("");

		String[] names = new String[4];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");

		xmlTokens = names;
	}

	// Decodes a string constant stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters: character 6 uses the same key as character 1.
			switch(i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 45;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
