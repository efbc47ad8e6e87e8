package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * 
 * This class is used to provide the information of an antenna
 * 
 */
public class AntennaMessage extends MasterMessage {
	private AntennaInfo antenna = new AntennaInfo();

	private static final String firstText;
	private static final String secondText;
	static final String thirdText;
	static final String fourthText;
	private static final String[] strings;

	static {
		firstText = decode("");
		thirdText = decode("");
		fourthText = decode("");
		secondText = decode("");
		String[] parts = new String[5];
		parts[0] = decode("");
		parts[1] = decode("");
		parts[2] = decode("");
		parts[3] = decode("");
		parts[4] = decode("");
		strings = parts;
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(String input) {
		char[] chars = input.toCharArray();
		int limit = chars.length;
		int innerOffset = 0;
		do {
			int mask;
			switch (innerOffset % 5) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 6;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 50;
				break;
			default:
				mask = 85;
			}
			chars[innerOffset] = (char) (chars[innerOffset] ^ mask);
			innerOffset++;
		} while (innerOffset < limit);
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * 
	 * @param aInitMessage
	 *            XML message
	 * @throws Exception
	 */
	public AntennaMessage(int aMessageId, Node aInitMessage) throws Exception {
		super(aMessageId);

		Node nodeData;
		NodeList nl = aInitMessage.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			nodeData = nl.item(i);
			if (nodeData != null) {
				if (nodeData.getNodeName().equals(strings[2])) {
					antenna.setType(nodeData.getTextContent());
				} else if (nodeData.getNodeName().equals(strings[1])) {
					antenna.setName(XmlUtils.getNodeText(nodeData));
				}
			}
		}

	}

	/**
	 * Return the antenna of this message
	 * 
	 * @return the antenna
	 */
	public AntennaInfo getAntenna() {
		return antenna;
	}

	/**
	 * Returns true for a type 37 antenna that has a name other than the one
	 * in strings[0]
	 */
	public boolean isActive() {
		if (getType() == 37
				&& antenna.getName() != null
				&& !strings[0].equals(antenna
						.getName())) {
			return true;
		} else
			return false;
	}

	public int getType() {

		int type = -1;

		if (strings[3].equalsIgnoreCase(antenna.getType())) {
			type = 36;
		}
		if (strings[4].equalsIgnoreCase(antenna.getType())) {
			type = 37;
		}

		return type;
	}

	public String getName() {
		return antenna.getName();
	}
}
