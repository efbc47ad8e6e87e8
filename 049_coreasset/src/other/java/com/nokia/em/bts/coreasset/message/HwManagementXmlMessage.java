/*
 * Fills one HwActionType from the direct child elements of a DOM node. It marks the object ACTIVE
 * and copies each recognised child's trimmed text into one of ten value slots. The constructor
 * does all the parsing, and getHwConfig returns that same object afterwards.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionType;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwManagementXmlMessage extends BaseMessage {
	private HwActionType hwConfig = new HwActionType();
	private static final String[] tagNames = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	// Tag names are stored XOR-encoded and decoded once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Five masks repeat by index modulo 5, and running the routine twice returns the
			// input. intern() makes each result the canonical shared String.
			switch (i % 5) {
			case 0:
				mask = 29;
				break;
			case 1:
				mask = 102;
				break;
			case 2:
				mask = 50;
				break;
			case 3:
				mask = 120;
				break;
			default:
				mask = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public HwManagementXmlMessage(int COMP_ID, Node node) throws Exception {
		super(COMP_ID);
		// The state is set before parsing, so it is ACTIVE even when no child matches.
		this.hwConfig
		.setState(com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionType.HwState.ACTIVE);
		// Only direct children are read, so nested elements are not visited.
		NodeList configList = node.getChildNodes();
		Node config = null;
		for (int i = 0; i < configList.getLength(); i++) {
			config = configList.item(i);
			Node firstChild = config.getFirstChild();
			// Text nodes and empty elements have no first child and are skipped.
			if (firstChild != null) {
				// Names match case-sensitively, and array order differs from slot order: index 2
				// fills the first value, 7 the second and 6 the third. Unknown names are ignored,
				// and a repeated name overwrites the earlier value.
				if (config.getNodeName().equals(tagNames[2]))
					this.hwConfig
							.setFirstValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[7]))
					this.hwConfig
							.setSecondValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[6]))
					this.hwConfig
							.setThirdValue((firstChild.getNodeValue().trim()));
				else if (config.getNodeName().equals(tagNames[3]))
					this.hwConfig
							.setFourthValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[5]))
					this.hwConfig
							.setFifthValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[1]))
					this.hwConfig
							.setSixthValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[9]))
					this.hwConfig
							.setSeventhValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[0]))
					this.hwConfig
							.setEighthValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[4]))
					this.hwConfig
							.setNinthValue(firstChild.getNodeValue().trim());
				else if (config.getNodeName().equals(tagNames[8]))
					this.hwConfig
							.setTenthValue(firstChild.getNodeValue().trim());
			}
		}
	}

	public com.nokia.em.bts.coreasset.scenario.hwmanagement.HwActionType getHwConfig() {
		return this.hwConfig;
	}
}
