/*
 * Builds a list of CarrierEntry objects from an XML DOM. The node constructor scans the node's
 * whole owner document, reads two numeric child values per matching element and stores the
 * results. getEntries returns that list; with the int-only constructor it stays null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.CarrierEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwEntryListMessage extends BaseMessage {
	private List<CarrierEntry> entries;
	private static final String[] tagNames = { decode(""), decode(""),
			decode("") };

	// Tag names are stored XOR-encoded and decoded once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask repeats every five characters, so index 5 uses the index-0 mask; XOR with
			// the same mask undoes itself, so one routine both encodes and decodes.
			switch (i % 5) {
			case 0:
				mask = 98;
				break;
			case 1:
				mask = 17;
				break;
			case 2:
				mask = 55;
				break;
			case 3:
				mask = 42;
				break;
			default:
				mask = 28;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public HwEntryListMessage(int COMP_ID) {
		super(COMP_ID);
	}

	public HwEntryListMessage(int COMP_ID, Node node) throws Exception {
		super(COMP_ID);
		Document document = node.getOwnerDocument();
		// Searches the entire owner document rather than only the subtree under node.
		NodeList entryList = document.getElementsByTagName(tagNames[1]);
		entries = new ArrayList<CarrierEntry>();
		Node entry = null;
		for (int i = 0; i < entryList.getLength(); i++) {
			entry = entryList.item(i);
			NodeList configList = entry.getChildNodes();
			Node config = null;
			// These -1 values are kept when an entry lacks the matching child, and the
			// CarrierEntry is still built.
			int paramIndex = -1;
			float carrierType = -1;
			for (int j = 0; j < configList.getLength(); j++) {
				config = configList.item(j);
				if (!config.hasChildNodes())
					continue;
				String NodeName = config.getNodeName();
				String Value = config.getFirstChild().getNodeValue().trim();
				// Names match case-insensitively, and a repeated tag overwrites the earlier value.
				// Text that does not parse throws NumberFormatException out of the constructor.
				if (tagNames[2].equalsIgnoreCase(NodeName)) {
					paramIndex = Integer.valueOf(Value);
				} else if (tagNames[0].equalsIgnoreCase(NodeName))
					carrierType = Float.valueOf(Value);
			}

			CarrierEntry carEntry = new CarrierEntry(paramIndex, carrierType);
			this.entries.add(carEntry);
		}
	}

	public final List<CarrierEntry> getEntries() {
		return this.entries;
	}
}
