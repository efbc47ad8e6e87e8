/*
 * Carries an asset type as a text plus numeric type and mode codes, either supplied directly or
 * parsed from a DOM element's children. The parsing constructor starts from fallback values and
 * lets each recognised child overwrite one field. It matches child names and trimmed texts against
 * the decoded xmlTokens table, which is filled during class initialization.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetTypeMessage extends MasterMessage {
	/**
	 * Stores the values as given, with no checking. iWrapNum becomes the type code and iModeFlag
	 * becomes the mode code.
	 */
	public AssetTypeMessage (int iIndexNum, String strName, int iWrapNum, int iModeFlag) {
		super(iIndexNum);
		text = strName;
		typeCode = iWrapNum;
		modeCode = iModeFlag;
	}
	public AssetTypeMessage (int iIndexNum, Node node) throws Exception {
		super(iIndexNum);
		// These fallbacks remain when no matching child appears. For example, a node with only a
		// type child yields modeCode -1.
		text = xmlTokens[8];
		typeCode = -1;
		modeCode = -1;
		NodeList nodeList = node.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++) {
			// compareTo returning 0 means the names are equal. A later child with the same name
			// overwrites the earlier result, so the last one wins.
			if(0 == nodeList.item(i).getNodeName().compareTo(xmlTokens[2]) && (null != nodeList.item(i).getFirstChild())){
				text = nodeList.item(i).getFirstChild().getNodeValue().trim();
			} else if(0 == nodeList.item(i).getNodeName().compareTo(xmlTokens[0]) && (null != nodeList.item(i).getFirstChild())) {
				String strVal = nodeList.item(i).getFirstChild().getNodeValue().trim();
				// Text matching none of the three tokens leaves typeCode at its prior value,
				// either -1 or an earlier match, rather than resetting it.
				if(0 == strVal.compareTo(xmlTokens[7])) {
					typeCode = 72;
				} else if(0 == strVal.compareTo(xmlTokens[4])) {
					typeCode = 73;
				} else if(0 == strVal.compareTo(xmlTokens[5])) {
					typeCode = 74;
				}
			} else if(0 == nodeList.item(i).getNodeName().compareTo(xmlTokens[1]) && (null != nodeList.item(i).getFirstChild())) {
				String strVal = nodeList.item(i).getFirstChild().getNodeValue().trim();
				// These are the same 36 and 37 values that AssetCodeMessage assigns to its code.
				if(0 == strVal.compareTo(xmlTokens[6])) {
					modeCode = 36;
				} else if(0 == strVal.compareTo(xmlTokens[3])) {
					modeCode = 37;
				}
			}
		}
	}
	public final int getModeCode() {
		return modeCode;
	}
	public final int getTypeCode() {
		return typeCode;
	}
	public final String getText() {
		return text;
	}
	private String text;
	private int typeCode;
	private int modeCode;
	private final static String tagOne;
	private final static String tagTwo;
	private final static String tagThree;
	private final static String tagFour;
	private final static String tagFive;
	private final static String tagSix;
	private final static String tagSeven;
	private final static String tagEight;
	private final static String[] xmlTokens;
	static {
		tagEight = decode("");
		tagFour = decode("");
		tagThree = decode("");
		tagOne = decode("");
		tagSeven = decode("");
		tagTwo = decode("");
		tagFive = decode("");
		tagSix = decode("");

		String[] names = new String[9];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		names[8] = decode("");

		xmlTokens = names;
	}

	// Decodes a string constant stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			// Position i uses key i % 5, so character 7 is XORed with the same value as character
			// 2. Interning the result makes equal decoded constants share one instance.
			switch(i % 5) {
				case 0:
					key = 85;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
