/*
 * Holds a name and two integer codes, given either directly or read from the child elements of a
 * DOM node. The node constructor starts from defaults: a table entry for the name and -1 for both
 * codes. It then checks each child's node name against table entries. One sets the name from the
 * trimmed first-child text, one maps text to type 72, 73 or 74, and one maps text to code 36 or
 * 37. Unmatched children and unrecognised texts leave the current values as they are, and a later
 * matching child overwrites an earlier one.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class ConfigValueMessage extends MasterMessage {

	private String name;
	private int type;
	private int code;

	public ConfigValueMessage(int messageId, String name, int type, int code) {
		super(messageId);
		this.name = name;
		this.type = type;
		this.code = code;
	}

	public ConfigValueMessage(int messageId, Node node) throws Exception {
		super(messageId);
		// These defaults stay when no matching child is found, so a type or code of -1 means the
		// node held no recognised value.
		name = strings[0];
		type = -1;
		code = -1;

		NodeList childrenData = node.getChildNodes();

		for (int i = 0; i < childrenData.getLength(); i++) {

			try {

				// Names are compared exactly and case-sensitively. The first-child check skips
				// empty elements, which leave the name unchanged.
				if ((childrenData.item(i).getNodeName().compareTo(strings[5]) == 0)
						&& (childrenData.item(i).getFirstChild() != null)) {
					name = childrenData.item(i).getFirstChild()
							.getNodeValue().trim();
				}

				else if (childrenData.item(i).getNodeName().compareTo(strings[3]) == 0
						&& (childrenData.item(i).getFirstChild() != null)) {

					// The text is trimmed before comparison, so whitespace around a value in the
					// XML does not stop a match.
					String t = childrenData.item(i).getFirstChild().getNodeValue().trim();

					if (t.compareTo(strings[7]) == 0) {
						type = 72;
					}

					else if (t.compareTo(strings[6]) == 0) {
						type = 73;
					}

					else if (t.compareTo(strings[8]) == 0) {
						type = 74;
					}
				}

				else if ((childrenData.item(i).getNodeName().compareTo(strings[2]) == 0)
						&& (childrenData.item(i).getFirstChild() != null)) {

					String c = childrenData.item(i).getFirstChild().getNodeValue().trim();

					if (c.compareTo(strings[4]) == 0) {
						code = 36;
					}

					else if (c.compareTo(strings[1]) == 0) {
						code = 37;
					}
				}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	public final String getName() {
		return name;
	}

	public final int getType() {
		return type;
	}

	public final int getCode() {
		return code;
	}

	private static final String[] strings;

	// the strings are stored XOR-masked and unmasked once when the class loads
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 98;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
	}
}
