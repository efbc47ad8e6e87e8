/*
 * Reads a DOM node into a message that carries one enabled flag. The constructor scans the node's
 * direct children and clears the flag when a child named strings[0] holds the trimmed text
 * strings[1]. getEnabled then reports the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaRejectMessage extends BaseMessage {

	/**
	 * True unless some matching child carried the disabling text; once cleared, later children
	 * never set it back.
	 */
	private boolean enabled;

	private final static String stringConstF;
	private final static String stringConstG;
	/**
	 * Index 0 is the child name to match and index 1 is the text that clears the flag.
	 */
	private static final String[] strings;
	static {
		stringConstF = decrypt("");
		stringConstG = decrypt("");
		String[] res = new String[2];
		res[0] = decrypt("");
		res[1] = decrypt("");
		strings = res;
	}

	// XORs each character with a repeating five-value key
	private static String decrypt(String s) {
		// Works on a copy of the characters, with the key chosen by position; for example, index 8
		// gives 8 % 5 = 3, so key 79.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 15;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public AntennaRejectMessage(int msgId, Node tree) throws Exception {
		super(msgId);

		this.enabled = true;
		NodeList xmlNodes = tree.getChildNodes();

		for (int i = 0; i < xmlNodes.getLength(); i++) {

			try {

				if (xmlNodes.item(i).getNodeName().compareTo(strings[0]) != 0)
				{
					continue;
				}
				// A matching child with no content is skipped rather than read, so it leaves the
				// flag unchanged.
				if (xmlNodes.item(i).getFirstChild() == null) {
					continue;
				}

				if (xmlNodes.item(i).getFirstChild().getNodeValue().trim().equals(strings[1]))
				{
					this.enabled = false;
				}

			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	public final boolean getEnabled() {
		return enabled;
	}
}
