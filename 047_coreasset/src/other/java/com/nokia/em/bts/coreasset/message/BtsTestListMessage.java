/*
 * Builds a message carrying a list of BtsTestEntry values, either from one name, index and enabled
 * flag given directly or by reading XML elements from a DOM document. The XML constructor walks
 * every matching element, reads its name, index and enabled children, and appends one entry per
 * element to a Vector that getEntries exposes. Tag names and defaults come from the strings table,
 * which the static initializer fills through decrypt before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BtsTestListMessage extends MasterMessage {

	private static final String[] strings;
	private static final String constantFour;
	private static final String constantFive;
	private static final String constantSix;
	private static final String constantThree;
	private static final String constantOne;
	private static final String constantTwo;

	private final Vector entries; // Of type BtsTestEntry
	private String name;
	private int index;
	private boolean enabled;
	private BtsTestEntry testEntry;

	/**
	 * Constructor
	 *
	 * @param messageId
	 * @param name
	 * @param index
	 * @param enabled
	 */
	public BtsTestListMessage(final int messageId, final String name,
			final int index, final boolean enabled) {
		super(messageId);

		this.name = name;
		this.index = index;
		this.enabled = enabled;

		// The given values become the only entry, so getEntries returns a list of one.
		testEntry = new BtsTestEntry(name, index, enabled);
		entries = new Vector(10);
		entries.addElement(testEntry);

	}

	/**
	 * Constructor
	 *
	 * @param msgId
	 * @param params
	 * @throws Exception
	 */
	public BtsTestListMessage(final int msgId, final Node params)
			throws Exception {
		super(msgId);

		// These defaults stand when the document holds no matching element.
		index = -1;
		name = strings[6];
		entries = new Vector(10);
		enabled = false;
		testEntry = null;

		final Document doc = params.getOwnerDocument();
		// Looks up matching elements in the whole owner document, not only beneath params.
		final NodeList resultNodes = doc.getElementsByTagName(strings[4]);
		final int nodeCount = resultNodes.getLength();

		if (nodeCount == 0) {
			return;
		}

		Node curr = null;
		Node item;
		NodeList result;
		String nodeName;
		String value = null;

		for (int i = 0; i < resultNodes.getLength(); ++i) {

			curr = resultNodes.item(i);
			if (curr.hasChildNodes()) {
				result = curr.getChildNodes();
				testEntry = null;
				index = -1;
				name = strings[3];

				for (int j = 0; j < result.getLength(); j++) {

					item = result.item(j);
					nodeName = item.getNodeName();

					if (nodeName.equals(strings[2])) {
						// An element child with no first child throws NullPointerException, and a
						// non-numeric index makes parseInt throw NumberFormatException; both
						// propagate out of the constructor.
						value = item.getFirstChild().getNodeValue().trim();
						name = value;
					} else if (nodeName.equals(strings[7])) {
						value = item.getFirstChild().getNodeValue().trim();
						index = Integer.parseInt(value);

					} else if (nodeName.equals(strings[5])) {
						value = item.getFirstChild().getNodeValue().trim();
						// Matching is trimmed and case-insensitive; any other text leaves enabled
						// unchanged.
						if (value.equalsIgnoreCase(strings[1])) {
							enabled = true;
						} else if (value.equalsIgnoreCase(strings[0])) {
							enabled = false;
						}
					}

				}

				// After the loop, the name, index, enabled and testEntry fields hold the last
				// element's values.
				testEntry = new BtsTestEntry(name, index, enabled);
				entries.addElement(testEntry);
			}
		}

	}

	/**
	 * Returns the field itself, so changes made by the caller show in this message.
	 */
	public Vector getEntries() {
		return entries;
	}

	// Reverses the XOR obfuscation applied to the string constants
	private static String decrypt(String encrypted) {
		// XORs each char with a key picked by its position modulo 5, so applying it twice restores
		// the input; the result is interned.
		char[] chars = encrypted.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 'R';
				break;
			case 1:
				key = '?';
				break;
			case 2:
				key = 'r';
				break;
			case 3:
				key = '\001';
				break;
			default:
				key = 'g';
				break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	static {
		// String decryption
		constantFour = decrypt("");
		constantSix = decrypt("");
		constantTwo = decrypt("");
		constantOne = decrypt("");
		constantFive = decrypt("");
		constantThree = decrypt("");

		String[] decrypted = new String[8];
		decrypted[0] = decrypt("");
		decrypted[1] = decrypt("");
		decrypted[2] = decrypt("");
		decrypted[3] = decrypt("");
		decrypted[4] = decrypt("");
		decrypted[5] = decrypt("");
		decrypted[6] = decrypt("");
		decrypted[7] = decrypt("");
		strings = decrypted;
	}

}
