package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node that carries file transfer details.
 * 
 */
public class FileTransferMessage extends BaseMessage {

	/** This is a local data member to hold file information. */
	private FileTransferInfo fileDetails;

	private final static String[] strings;

	static {
		tagStringTwo = decrypt("");
		tagStringFour = decrypt("");
		tagStringOne = decrypt("");
		tagStringThree = decrypt("");
		tagStringFive = decrypt("");

		String[] m_strings = new String[5];
		m_strings[0] = decrypt("");
		m_strings[1] = decrypt("");
		m_strings[2] = decrypt("");
		m_strings[3] = decrypt("");
		m_strings[4] = decrypt("");

		strings = m_strings;
	};
	private static final String tagStringTwo;
	private static final String tagStringThree;
	private static final String tagStringFour;
	private static final String tagStringFive;
	private static final String tagStringOne;

	/**
	 * Reverses the XOR obfuscation of the string constants.
	 * 
	 * @param obf_string
	 *            the obfuscated string
	 * @return the plain, interned string
	 */
	private static String decrypt(String obf_string) {
		char[] chars = obf_string.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 0x25; // %
				break;
			case 1:
				chars[i] ^= 0x79; // y
				break;
			case 2:
				chars[i] ^= 0x20;
				break;
			case 3:
				chars[i] ^= 0x38; // 8
				break;
			case 4:
				chars[i] ^= 0x10;
				break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * This is the constructor of the class.
	 * 
	 * @param operation
	 *            Operation type.
	 * @param node
	 *            Node object.
	 * @throws Exception
	 *             if reading the node fails.
	 */
	public FileTransferMessage(int operation, Node node) throws Exception {
		super(operation);

		int sentinel = Config.sentinelValue;
		int level;

		// A non-zero flag lets the first pass run before the bounds check.
		if (sentinel == 0) {
			level = 0;
		} else {
			level = 1;
		}

		NodeList nodeList = node.getChildNodes();
		fileDetails = new FileTransferInfo();
		fileDetails.setFileName("");
		for (int i = 0; (level != 0) || (i < nodeList.getLength()); i++) {
			level = 0;
			if (nodeList.item(i).getNodeName().compareTo(strings[3]) == 0) {
				Node nodeFileDetails = nodeList.item(i);

				NodeList nodeListFileDetails = nodeFileDetails.getChildNodes();

				int innerLevel;

				if (sentinel == 0) {
					innerLevel = 0;
				} else {
					innerLevel = 1;
				}

				for (int k = 0; (innerLevel != 0) || (k < nodeListFileDetails.getLength()); k++) {
					innerLevel = 0;

					Node nodeFileInfo = nodeListFileDetails.item(k);

					if (nodeFileInfo.hasChildNodes()) {
						if (nodeFileInfo.getNodeName().compareTo(strings[2]) == 0) {
							fileDetails.setFileName(nodeFileInfo.getFirstChild().getNodeValue().trim());

							if (sentinel == 0)
								continue;

						}
						if (nodeFileInfo.getNodeName().compareTo(strings[4]) == 0) {
							fileDetails.setUserName(nodeFileInfo.getFirstChild().getNodeValue().trim());

							if (sentinel == 0)
								continue;
						}

						if (nodeFileInfo.getNodeName().compareTo(strings[1]) == 0) {
							fileDetails.setHostAddress(nodeFileInfo.getFirstChild().getNodeValue().trim());

							if (sentinel == 0)
								continue;
						}

						if (nodeFileInfo.getNodeName().compareTo(strings[0]) == 0) {
							fileDetails.setPassword(nodeFileInfo.getFirstChild().getNodeValue().trim().toCharArray());

						}
					}
				}
			}
		}
	}

	/**
	 * This is the getter function for the file details.
	 * 
	 * @return the file details
	 */
	public FileTransferInfo getFileDetails() {
		return fileDetails;
	}
}
