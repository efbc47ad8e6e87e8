package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/*********************************************************************************************************************
* Instances of this class hold the text, mode, level and status
* parsed from a core asset detail element.
*********************************************************************************************************************/

public class CoreAssetDetailMessage extends MasterMessage {

	// Node value
	private String text = "";
	private int mode = -1;
	private int status = -1;
	private int level = -1;

	/********************************************************************
	* Creates a message holding the given text.
	* @param connectionID - int of the connection
	* @param aString - String of the text
	********************************************************************/
	public CoreAssetDetailMessage(final int connectionID, final String aString) {
		super(connectionID);
		this.text = aString;
	}

	/********************************************************************
	* Inititalize the given Core Asset Detail message
	* @param connectionID - int of the connection
	* @param anode - Node of the message part in a greater XML document
	********************************************************************/
	public CoreAssetDetailMessage(final int connectionID, Node anode) throws Exception {
		super(connectionID);

		Document doc = anode.getOwnerDocument();
		NodeList nodes = null;

		// Get the text
		nodes = doc.getElementsByTagName(CoreAssetDetailMessage.tagNames[10]);
		this.parseText(nodes);

		// Get mode
		nodes = doc.getElementsByTagName(CoreAssetDetailMessage.tagNames[9]);
		this.parseMode(nodes);

		// Parse the level
		nodes = doc.getElementsByTagName(CoreAssetDetailMessage.tagNames[11]);
		this.parseLevel(nodes);

		// Parse the status
		nodes = doc.getElementsByTagName(CoreAssetDetailMessage.tagNames[12]);
		this.parseStatus(nodes);

	}

	/********************************************************************
	* Reads the status
	* @param nodes - NodeList of the node
	********************************************************************/
	private void parseStatus(NodeList nodes) {
		Node nodeItem = null;
		Node nodeItems = null;
		String value = null;
		if (nodes.getLength() > 0) {
			nodeItems = nodes.item(0).getFirstChild();
			if (nodeItems != null) {
				nodeItem = nodeItems;
				if (nodeItem != null) {
					value = nodeItem.getNodeValue();
					if (value != null) {
						value = value.trim();
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[3])) {
							this.status = 34;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[0])) {
							this.status = 126;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[5])) {
							this.status = 127;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[6])) {
							this.status = 128;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[1])) {
							this.status = 135;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[2])) {
							this.status = 58;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[4])) {
							this.status = 138;
							return;
						}
						this.status = 132;
						return;
					}
				}
			}
		}
	}

	/********************************************************************
	* Retrieves the Level, value of the information
	* @param nodes - NodeList to parse
	********************************************************************/
	private void parseLevel(NodeList nodes) {
		Node nodeItem = null;
		Node nodeItems = null;
		String value = null;
		if (nodes.getLength() > 0) {
			nodeItems = nodes.item(0).getFirstChild();
			if (nodeItems != null) {
				nodeItem = nodeItems;
				if (nodeItem != null) {
					value = nodeItem.getNodeValue();
					if (value != null) {
						value = value.trim();
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[8])) {
							this.level = 36;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[7])) {
							this.level = 37;
							return;
						}
					}
				}
			}
		}
	}

	/********************************************************************
	* Retrieves the text to parse
	* @param nodes - NodeList to parse
	********************************************************************/
	private void parseText(NodeList nodes) {
		Node nodeItem = null;
		Node nodeItems = null;
		String value = null;
		if (nodes.getLength() > 0) {
			nodeItems = nodes.item(0).getFirstChild();
			if (nodeItems != null) {
				nodeItem = nodeItems;
				if (nodeItem != null) {
					value = nodeItem.getNodeValue();
					if (value != null)
						this.text = value.trim();
				}
			}
		}
	}

	/********************************************************************
	* Retrieves the mode
	* @param nodes - NodeList to parse
	********************************************************************/
	private void parseMode(NodeList nodes) {
		Node nodeItem = null;
		Node nodeItems = null;
		String value = null;
		if (nodes.getLength() > 0) {
			nodeItems = nodes.item(0).getFirstChild();
			if (nodeItems != null) {
				nodeItem = nodeItems;
				if (nodeItem != null) {
					value = nodeItem.getNodeValue();
					if (value != null) {
						value = value.trim();
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[14])) {
							this.mode = 36;
							return;
						}
						if (value.equalsIgnoreCase(CoreAssetDetailMessage.tagNames[13])) {
							this.mode = 37;
							return;
						}
					}
				}
			}
		}
	}

	/********************************************************************
	* Gets the text
	* @return a string for the text
	********************************************************************/
	public final String getText() {
		return this.text;
	}

	/********************************************************************
	* Gets the mode
	* @return an int for the mode
	********************************************************************/
	public int getMode() {
		return this.mode;
	}

	/********************************************************************
	* Gets the level
	* @return an int for the level
	********************************************************************/
	public int getLevel() {
		return this.level;
	}

	/********************************************************************
	* Gets the status
	* @return an int for the status
	********************************************************************/
	public int getStatus() {
		return this.status;
	}

	/********************************************************************
	* Describes the level,
	* @return String, of level description
	********************************************************************/
	public String describeLevel() {
		switch (this.level) {
		case 36:
			return CoreAssetDetailMessage.tagNames[17];
		case 37:
			return CoreAssetDetailMessage.tagNames[16];
		default:
			return CoreAssetDetailMessage.tagNames[15];
		}
	}

	// Strings are stored masked; each char is unmasked with a repeating five-value XOR mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 59;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 80;
				break;
			default:
				mask = 98;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static final String[] tagNames = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

}
