package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message read from an XML node that carries a code, a mode and a value.
 * 
 */
public class CodeModeMessage extends BaseMessage {

	private int code;
	private int mode;
	private String value;

	private final static String[] strings;

	static {
		tagStringFour = decrypt("");
		tagStringTwo = decrypt("");
		tagStringOne = decrypt("");
		tagStringEight = decrypt("");
		tagStringNine = decrypt("");
		tagStringSix = decrypt("");
		tagStringFive = decrypt("");
		tagStringThree = decrypt("");
		tagStringSeven = decrypt("");

		String[] m_strings = new String[9];
		m_strings[0] = decrypt("");
		m_strings[1] = decrypt("");
		m_strings[2] = decrypt("");
		m_strings[3] = decrypt("");
		m_strings[4] = decrypt("");
		m_strings[5] = decrypt("");
		m_strings[6] = decrypt("");
		m_strings[7] = decrypt("");
		m_strings[8] = decrypt("");

		strings = m_strings;
	};
	private static final String tagStringFour;
	private static final String tagStringTwo;
	private static final String tagStringThree;
	private static final String tagStringFive;
	private static final String tagStringOne;
	private static final String tagStringEight;
	private static final String tagStringNine;
	private static final String tagStringSix;
	private static final String tagStringSeven;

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
				chars[i] ^= 0x73; // s
				break;
			case 1:
				chars[i] ^= 0x66; // f
				break;
			case 2:
				chars[i] ^= 0x55; // U
				break;
			case 3:
				chars[i] ^= 0x56; // V
				break;
			case 4:
				chars[i] ^= 0x2b; // +
				break;
			}
		}
		return new String(chars).intern();
	}

	/**
	 * This is a constructor to initialise members.
	 * 
	 * @param request
	 *            value passed to the base message
	 * @param code
	 *            the code
	 */
	public CodeModeMessage(int request, int code) {
		super(request);
		this.code = code;
	}

	/**
	 * This is a constructor to initialise members from an XML node.
	 * 
	 * @param operation
	 *            value passed to the base message
	 * @param node
	 *            the node whose children are read
	 * @throws Exception
	 *             if reading the node fails
	 */
	public CodeModeMessage(int operation, Node node) throws Exception {
		super(operation);

		int sentinel = Config.sentinelValue;
		int level;

		// A non-zero flag lets the first pass run before the bounds check.
		if (sentinel == 0) {
			level = 0;
		} else {
			level = 1;
		}

		String nodeValue;
		code = -1;
		this.mode = -1;
		NodeList nodeList = node.getChildNodes();

		for (int i = 0; (level != 0) || (i < nodeList.getLength()); i++) {
			level = 0;
			codeTag: if (nodeList.item(i).getNodeName().compareTo(strings[2]) == 0) {
				if (nodeList.item(i).getFirstChild() != null) {
					nodeValue = nodeList.item(i).getFirstChild().getNodeValue().trim();

					if (nodeValue.compareTo(strings[8]) == 0) {
						code = 0x24;

						if (sentinel == 0)
							break codeTag;
					}
					
					if (nodeValue.compareTo(strings[6]) == 0) {
						code = 0x25;
					}
				}
			}
			modeTag: if (nodeList.item(i).getNodeName().equalsIgnoreCase(strings[1])
					&& (nodeList.item(i).getFirstChild() != null)) {
				nodeValue = nodeList.item(i).getFirstChild().getNodeValue().trim();

				if (nodeValue.equalsIgnoreCase(strings[7])) {
					mode = 2;

					if (sentinel == 0)
						break modeTag;

				}
				if (nodeValue.equalsIgnoreCase(strings[5])) {
					mode = 1;

					if (sentinel == 0)
						break modeTag;
				}

				if (nodeValue.equalsIgnoreCase(strings[0])) {
					mode = 3;

					if (sentinel == 0)
						break modeTag;
				}
				if (nodeValue.equalsIgnoreCase(strings[4])) {
					mode = 4;
				}
			}
			if (nodeList.item(i).getNodeName().equalsIgnoreCase(strings[3])) {
				if (nodeList.item(i).getFirstChild() != null) {
					value = nodeList.item(i).getFirstChild().getNodeValue().trim();
				}
			}
		}
	}

	/**
	 * This is the getter function for the code.
	 * 
	 * @return the code
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * This is the getter function for the mode.
	 * 
	 * @return the mode
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * This is the getter function for the value.
	 * 
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}
}
