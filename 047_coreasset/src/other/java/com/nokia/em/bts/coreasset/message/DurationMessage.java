/*
 * Holds a single long duration, given directly or parsed from the text of a named child element of
 * a DOM node, and getValue returns it.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class DurationMessage extends MasterMessage {

	private static final String[] strings;
	private long value;
	private static final String constantOne;

	/**
	 * Constructor
	 *
	 * @param messageId
	 * @param value
	 */
	public DurationMessage(final int messageId, final long value) {
		super(messageId);
		this.value = value;
	}

	/**
	 * Constructor
	 *
	 * @param msgId
	 * @param params
	 * @throws Exception
	 */
	public DurationMessage(final int msgId, final Node params)
			throws Exception {
		super(msgId);
		String tok = strings[1];
		// Stays -1 when no child with the expected name has text.
		value = -1;
		final NodeList list = params.getChildNodes();

		for (int i = 0; i < list.getLength(); ++i) {
			// Children without a first child are skipped, and each later matching child overwrites
			// value, so the last one wins. For text " 120 " the trimmed token "120" gives 120.
			if (list.item(i).getFirstChild() != null) {
				if (list.item(i).getNodeName().equals(strings[3])) {
					try {
						tok = list.item(i).getFirstChild().getNodeValue().trim();
						value = Long.parseLong(tok);
					} catch (final Exception ex) {
						// Any failure becomes an Exception whose message embeds tok, and the
						// original cause is dropped; if reading the text itself failed, tok still
						// holds its previous value.
						throw new Exception(strings[0] + tok
								+ strings[2]);
					}
				}
			}
		}
	}

	public final long getValue() {
		return value;
	}

	// Reverses the XOR obfuscation applied to the string constants
	private static String decrypt(String encrypted) {
		char[] chars = encrypted.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = '\034';
				break;
			case 1:
				key = 'R';
				break;
			case 2:
				key = '0';
				break;
			case 3:
				key = '\025';
				break;
			default:
				key = 'X';
				break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	static {
		// String decryption
		constantOne = decrypt("");

		String[] decrypted = new String[4];
		decrypted[0] = decrypt("");
		decrypted[1] = decrypt("");
		decrypted[2] = decrypt("");
		decrypted[3] = decrypt("");
		strings = decrypted;
	}
}
