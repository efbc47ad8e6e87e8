/*
 * Holds a result code for a message, built either directly from a given code or by parsing a DOM
 * node. The parsing constructor accepts only two kinds of children: an element named strings[7]
 * that has content, and text nodes. Any other child makes it throw InstantiationException with the
 * message strings[8]. The trimmed text of each accepted element is compared against seven lookup
 * strings and mapped to a fixed code, which getCode returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultMessage extends BaseMessage {

	/**
	 * After parsing, this is -1 when no child text matched; when several children match, the last
	 * recognised one wins.
	 */
	private int code;

	private final static String stringConstF;
	private final static String stringConstG;
	private final static String stringConstH;
	private final static String stringConstI;
	private final static String stringConstJ;
	private final static String stringConstK;
	private final static String stringConstL;
	private final static String stringConstM;
	/**
	 * Index 7 names the expected child and index 8 is the exception message. Indexes 2, 3, 4, 5,
	 * 1, 6 and 0 are tested in that order and map to codes 36, 77, 79, 80, 82, 83 and 139.
	 */
	private static final String[] strings;
	static {
		stringConstH = decrypt("");
		stringConstK = decrypt("");
		stringConstG = decrypt("");
		stringConstI = decrypt("");
		stringConstM = decrypt("");
		stringConstL = decrypt("");
		stringConstF = decrypt("");
		stringConstJ = decrypt("");
		String[] res = new String[9];
		res[0] = decrypt("");
		res[1] = decrypt("");
		res[2] = decrypt("");
		res[3] = decrypt("");
		res[4] = decrypt("");
		res[5] = decrypt("");
		res[6] = decrypt("");
		res[7] = decrypt("");
		res[8] = decrypt("");
		strings = res;
	}

	// XORs each character with a repeating five-value key
	private static String decrypt(String s) {
		char[] cs = s.toCharArray();
		// Position i uses the key picked by i % 5; for example, position 6 gives 6 % 5 = 1, so key
		// 110.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 84;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	/**
	 * Wraps a known code directly, with no parsing or checking.
	 */
	public ResultMessage(int msgId, int code) {
		super(msgId);
		this.code = code;
	}

	public ResultMessage(int msgId, Node tree) throws Exception {
		super(msgId);
		this.code = -1;

		NodeList xmlNodes = tree.getChildNodes();

		for (int i = 0; i < xmlNodes.getLength(); i++) {

			try {

				// An empty element named strings[7] also takes this branch and is rejected because
				// it is an element, not text; whitespace text between elements passes through.
				if (xmlNodes.item(i).getNodeName().compareTo(strings[7]) != 0
						|| xmlNodes.item(i).getFirstChild() == null) {
					// every other child has to be a text node
					if (xmlNodes.item(i).getNodeType() != Node.TEXT_NODE) {
						throw new InstantiationException(strings[8]);
					}
					continue;
				}

				// Only the first child is read, and surrounding whitespace is removed before the
				// comparisons below.
				String msg = xmlNodes.item(i).getFirstChild().getNodeValue()
						.trim();

				if (msg.compareTo(strings[2]) == 0)
				{
					this.code =  36;
				}
				else if (msg.compareTo(strings[3]) == 0)
				{
					this.code = 77 ;
				}
				else if (msg.compareTo(strings[4]) == 0)
				{
					this.code = 79;
				}
				else if (msg.compareTo(strings[5]) == 0)
				{
					this.code = 80 ;
				}
				else if (msg.compareTo(strings[1]) == 0)
				{
					this.code =  82;
				}
				else if (msg.compareTo(strings[6]) == 0)
				{
					this.code =  83;
				}
				else if (msg.compareTo(strings[0]) == 0)
				{
					this.code =  139;
				}
				
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	public final int getCode() {
		return code;
	}
}
