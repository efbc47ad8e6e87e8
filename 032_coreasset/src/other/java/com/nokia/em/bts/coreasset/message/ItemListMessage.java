/*
 * Builds a list of HwManagementItem objects, each from an integer value and a float value read
 * from the child elements of item elements in a DOM document, and exposes the list through
 * getItems. The parsing constructor searches the node's whole owner document for elements tagged
 * lookupKeys[0], not only the given node's descendants. Child names are compared
 * case-insensitively. The int-only constructor builds no list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementItem;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class ItemListMessage extends BaseMessage {
	private static final String itemsTagName = decode("");
	private static final String integerKeyName = decode("");
	private static final String floatKeyName = decode("");
	/**
	 * Stays null after the int-only constructor; getItems hands out this same list, not a copy.
	 */
	private List<HwManagementItem> items;

	public ItemListMessage(int messageId) {
		super(messageId);
	}

	private static final String[] lookupKeys = { decode(""), decode(""), decode("") };

	public ItemListMessage(int messageId, Node node) throws Exception {
		super(messageId);
		int returnFlag = CoreAssetMessage.returnFlag; 
		NodeList itemClass = node.getOwnerDocument().getElementsByTagName(lookupKeys[0]);
		items = new ArrayList<HwManagementItem>();

		for (int i = 0; i < itemClass.getLength(); i++) {
			NodeList itemAttributes = itemClass.item(i).getChildNodes();
			// -1 is kept for an item that lacks the matching child; a repeated child overwrites
			// the earlier value, so the last one wins.
			int index = -1;
			float files = -1;

			for (int j = 0; j < itemAttributes.getLength(); j++) {
				Node itemAttribute = itemAttributes.item(j);
				
				if(itemAttribute.hasChildNodes()){
					String itemAttributeName = itemAttribute.getNodeName();
					// Only the first child's text is read; a non-numeric value makes valueOf throw
					// NumberFormatException out of the constructor.
					String itemAttributeValue = itemAttribute.getFirstChild().getNodeValue().trim();
					
					if(lookupKeys[1].equalsIgnoreCase(itemAttributeName)) {
						index = Integer.valueOf(itemAttributeValue);
					}
					else if(lookupKeys[2].equalsIgnoreCase(itemAttributeName)) {
						files = Float.valueOf(itemAttributeValue);
					}
				}
				
				// returnFlag is copied once at entry, so a nonzero value stops after the first
				// attribute and, once that item is added, after the first item.
				if(returnFlag != 0) break;
			}
			
			items.add(new HwManagementItem(index, files));
			
			if(returnFlag != 0) break;
		}
	}

	public final List<HwManagementItem> getItems() {
		return items;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 4;
					break;
			}
			// Each char is XORed with the key chosen by its position modulo 5, so applying decode
			// twice gives back the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
