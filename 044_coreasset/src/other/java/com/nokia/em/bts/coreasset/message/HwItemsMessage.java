/*
 * Turns every element of one name in the owner document into an HwItem built from an int code and
 * a float weight, each -1 when its child is absent. The one-argument constructor skips parsing and
 * leaves the list null. The name table is decoded once in the static block, using its own five-key
 * cycle.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HwItemsMessage extends com.nokia.em.bts.rp.master.message.BaseMessage {

	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private List<com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem> hwItems;
	private static final String[] tagNames;

	public HwItemsMessage(int messageId) {
		super(messageId);
	}

	public HwItemsMessage(int messageId, Node messageContent) throws Exception {
		super(messageId);

		// Searches the whole owner document, not just messageContent's subtree, returning matches
		// in document order.
		NodeList nodes = messageContent.getOwnerDocument().getElementsByTagName(tagNames[0]);

		hwItems = new ArrayList<com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem>();

		for (int i = 0; i < nodes.getLength(); i++) {
			int itemCode = -1;
			float weight = -1.0f;
			NodeList list2 = nodes.item(i).getChildNodes();
			for (int i2 = 0; i2 < list2.getLength(); i2++) {
				Node node = list2.item(i2);
				// Text nodes have no children and are skipped; the value is the first child's
				// trimmed text.
				if (node.hasChildNodes()) {
					String name = node.getNodeName();
					String value = node.getFirstChild().getNodeValue().trim();
                    try {
                        // Case-insensitive match: index 2 sets the code, index 1 the weight; a
                        // later duplicate overwrites.
                        if (tagNames[2].equalsIgnoreCase(name))
                            itemCode = Integer.valueOf(value);
                        else if (tagNames[1].equalsIgnoreCase(name))
                            weight = Float.valueOf(value);
                    }
                    catch (Exception exception) {
                        // Rethrows unchanged, so a number format failure ends the constructor.
                        throw exception;
                    }
				}
			}

			// One item per matched element, even if both values kept their -1 defaults.
			hwItems.add(new com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem(itemCode, weight));
		}
	}

	/**
	 * @return the hwItems
	 */
	public final List<com.nokia.em.bts.coreasset.scenario.hwmanagement.HwItem> getHwItems() {
		return hwItems;
	}

	// tag names are stored XOR-encoded and decoded once on class load
	static {
		String[] encodedTags = { "", "", "" };
		String[] decodedTags = new String[encodedTags.length];
		for (int i = 0; i < encodedTags.length; i++)
			decodedTags[i] = decode(encodedTags[i]);
		tagNames = decodedTags;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Position 3 uses key 1; position 8 gives 8 % 5 = 3, also key 1.
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 127;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
