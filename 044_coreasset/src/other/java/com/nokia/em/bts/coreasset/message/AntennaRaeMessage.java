/*
 * Builds a message from a DOM node: the constructor checks the root node's name against one entry
 * of the decoded name table, then parseChildren sends each matching child to one of three parsers.
 * These fill a list of RaeEntry objects, four string fields and a list of RaeItem objects. The
 * table is decoded once by the static block, before any constructor runs. If the root name does
 * not match, the strings stay null and both lists stay empty.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaRaeMessage extends com.nokia.em.bts.rp.master.message.BaseMessage {

	/**
	 * Names compared with DOM node names by fixed index; assigned only once every entry is
	 * decoded.
	 */
	private static final String[] tagNames;
	
	private String raeName;
	private String raeVersion;
	private String raeType;
	private String raeId;
	
	/**
	 * Starts empty so the getters never return null; parseRaeList swaps in a fresh list.
	 */
	private List<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry> raeList = new ArrayList<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry>();
	private List<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem> raeItems = new ArrayList<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem>();

	public AntennaRaeMessage(int messageId, Node messageContent) {
		super(messageId);
		// Index 4 must match the root name, or nothing is parsed.
		if (tagNames[4].equals(messageContent.getNodeName()))
			parseChildren(messageContent);
	}

	private void parseChildren(Node messageContent) {
		NodeList children = messageContent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String key = child.getNodeName();
			// Children with any other name, including text nodes named "#text", are skipped; a
			// repeated section is parsed again.
			if (tagNames[14].equals(key))
				parseRaeList(child);
			else if (tagNames[12].equals(key))
				parseFields(child);
			else if (tagNames[13].equals(key))
				parseItems(child);
		}
	}

	private void parseRaeList(Node child) {
		NodeList items = child.getChildNodes();
		// A new list per section, so with repeated sections only the last one's entries are kept.
		raeList = new ArrayList<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry>();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (tagNames[10].equals(item.getNodeName())) {
				com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry r = new com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry();
				NodeList fields = item.getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					String key = field.getNodeName();
					// getTextContent joins all text under the field, including nested elements.
					String value = field.getTextContent();
					if (tagNames[11].equals(key))
						r.setName(value);
					else if (tagNames[8].equals(key))
						r.setVersion(value);
					else if (tagNames[9].equals(key))
						r.setType(value);
				}
				// Added even when no field matched, leaving its properties unset.
				raeList.add(r);
			}
		}
	}

	private void parseFields(Node child) {
		NodeList fields = child.getChildNodes();
		for (int i = 0; i < fields.getLength(); i++) {
			Node field = fields.item(i);
			String key = field.getNodeName();
			String value = field.getTextContent();
			// Indexes 0, 1, 3 and 2 map to name, version, type and id; a later duplicate
			// overwrites an earlier one.
			if (tagNames[0].equals(key))
				raeName = value;
			else if (tagNames[1].equals(key))
				raeVersion = value;
			else if (tagNames[3].equals(key))
				raeType = value;
			else if (tagNames[2].equals(key))
				raeId = value;
		}
	}

	private void parseItems(Node child) {
		NodeList items = child.getChildNodes();
		raeItems = new ArrayList<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem>();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (tagNames[7].equals(item.getNodeName())) {
				com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem raeItem = new com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem();
				NodeList fields = item.getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					String key = field.getNodeName();
					// Every child node of an item, text between elements included, is parsed as an
					// int before its name is checked, so each must hold integer text or
					// NumberFormatException leaves the constructor.
					int value = Integer.valueOf(field.getTextContent());
					if (tagNames[5].equals(key))
						raeItem.setIndex(value);
					else if (tagNames[6].equals(key))
						raeItem.setValue(value);
				}
				raeItems.add(raeItem);
			}
		}
	}

	
	
	/**
	 * @return the raeList
	 */
	public List<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeEntry> getRaeList() {
		// Returns the stored list itself, so callers' changes alter this message.
		return raeList;
	}

	/**
	 * @return the raeName
	 */
	public String getRaeName() {
		return raeName;
	}

	/**
	 * @return the raeVersion
	 */
	public String getRaeVersion() {
		return raeVersion;
	}

	/**
	 * @return the raeType
	 */
	public String getRaeType() {
		return raeType;
	}

	/**
	 * @return the raeId
	 */
	public String getRaeId() {
		return raeId;
	}

	/**
	 * @return the raeItems
	 */
	public List<com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeItem> getRaeItems() {
		return raeItems;
	}

	// tag names are stored XOR-encoded and decoded once on class load
	static {
		// Each entry goes through decode in order; index positions must match the constants used
		// by the parsers.
		String[] encodedTags = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decodedTags = new String[encodedTags.length];
		for (int i = 0; i < encodedTags.length; i++)
			decodedTags[i] = decode(encodedTags[i]);
		tagNames = decodedTags;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five values by character position: position 7 gives 7 % 5 =
			// 2, key 65; position 4 falls to default, key 21.
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 21;
				break;
			}
			// Applying the same key twice restores a character, so this routine both encodes and
			// decodes.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
