/*
 * RpMessage carries a message type (held by AbstractMessage), an ordered list of string values and
 * up to three integer codes plus a text. It is built either from caller-supplied values or by
 * scanning a DOM node's children, matching their names against stringTable entries. buildMessage
 * writes the values and codes back out, using stringTable entries as delimiters. The static
 * initializer fills stringTable once, before any constructor or static method can run.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.tool.NodeText;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RpMessage extends AbstractMessage {

	private List<String> values = new ArrayList<String>();
	/**
	 * Stays -1 unless passed to a constructor, and -1 leaves the code section out of buildMessage.
	 */
	private int code = -1;
	private int firstCode = -1;
	/**
	 * Stays -1 unless the node constructor finds a matching element; no method here ever writes it
	 * out.
	 */
	private int secondCode = -1;
	/**
	 * Stays empty when the node has no text element.
	 */
	private String text = "";

	public RpMessage(int messageType, String[] valueArray) {
		this(messageType, valueArray, -1);
	}

	public RpMessage(int messageType, List<String> valueArray) {
		this(messageType, valueArray, -1);
	}

	/**
	 * Copies each array element into the message's own list, so later changes to the array do not
	 * reach it; a null array fails on length.
	 */
	public RpMessage(int messageType, String[] valueArray, int argCode) {
		super(messageType);
		for (int i = 0; i < valueArray.length; i++) {
			values.add(valueArray[i]);
		}
		code = argCode;
	}

	public RpMessage(int messageType, List<String> valueArray, int argCode) {
		super(messageType);
		for (String value : valueArray) {
			values.add(value);
		}
		code = argCode;
	}

	/**
	 * Value elements are appended in document order, and a repeated code element overwrites the
	 * earlier one; only children whose first child has a non-null node value are considered here.
	 */
	public RpMessage(int messageType, Node node) throws Exception {
		super(messageType);
		NodeList nl = node.getChildNodes();

		for (int i=0; i<nl.getLength(); i++) {
			Node child = nl.item(i);
			if (child.hasChildNodes() && child.getFirstChild().getNodeValue() != null) {
				try {
					if (child.getNodeName().equals(stringTable[19])) {
						values.add(child.getFirstChild().getNodeValue().trim());
					} else if (child.getNodeName().equals(stringTable[21])) {
						firstCode = parseFirstCode(child.getFirstChild().getNodeValue().trim());						
					} else if (child.getNodeName().equals(stringTable[22])) {
						secondCode = parseSecondCode(child.getFirstChild().getNodeValue().trim());						
					}
				} catch (Exception e) {
					throw e;
				}
			}
			// the text element is checked for every child node
			try {
				if (child.getNodeName().equals(stringTable[20])) {
					text = NodeText.readText(child); 
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Maps five table strings to 90 through 94 and anything else to -1; for example stringTable[0]
	 * gives 91.
	 */
	static int parseSecondCode(String value) {
		int res = -1;
		if (value.equals(stringTable[4]))
			res = 90;
		else if (value.equals(stringTable[0]))
			res = 91;
		else if (value.equals(stringTable[1]))
			res = 92;
		else if (value.equals(stringTable[2]))
			res = 93;
		else if (value.equals(stringTable[3]))
			res = 94;
		return res;
	}

	/**
	 * Any unmatched value gives 28, so a parsed first-code element never leaves firstCode at -1;
	 * for example stringTable[6] gives 27.
	 */
	static int parseFirstCode(String value) {
		int res = 28;
		if (value.equals(stringTable[10]))
			res = 36;
		else if (value.equals(stringTable[7]))
			res = 37;
		else if (value.equals(stringTable[8]))
			res = 66;
		else if (value.equals(stringTable[9]))
			res = 88;
		else if (value.equals(stringTable[5]))
			res = 89;
		else if (value.equals(stringTable[6]))
			res = 27;
		return res;
	}

	public List<String> getValues() {
		// Hands back the internal list itself, so changes made through it show up in buildMessage.
		return values;
	}

	public int getCode() {
		return code;
	}

	public int getFirstCode() {
		return firstCode;
	}

	/**
	 * Passing -1 drops the first-code section from buildMessage.
	 */
	public void setFirstCode(int firstCode) {
		this.firstCode = firstCode;
	}

	public int getSecondCode() {
		return secondCode;
	}

	public String getText() {
		return text;
	}

	@Override
	public String buildMessage() {
		// Sections are written in a fixed order: opening, optional code, each value, optional
		// first code, closing; secondCode and text are never written. For example, with code -1,
		// values ["a"] and firstCode 36, the output is stringTable[16], [12], "a", [13], [17],
		// formatCode(36), [15], [11].
		StringBuilder builder = new StringBuilder();
		builder.append(stringTable[16]);
		if (code != -1) {
			builder.append(stringTable[14]);
			builder.append(formatCode(code));
			builder.append(stringTable[18]);
		}
		for (String value : values) {
			builder.append(stringTable[12]);
			builder.append(value);
			builder.append(stringTable[13]);
		}
		if (firstCode != -1) {
			builder.append(stringTable[17]);
			builder.append(formatCode(firstCode));
			builder.append(stringTable[15]);
		}
		builder.append(stringTable[11]);
		return builder.toString();
	}

	// decoded string constants, filled in order by the static block below
	private static final String[] stringTable;
	static {
		// sti is the next free slot, and each pass of the loop fills exactly one.
		stringTable=new String[23];int sti=0;

		String stringSer = "";
		// Starting at -1 sends the first pass to the default branch, which fills slot 0.
		int stringPart = -1;

		while (true) {
			int swnb = stringPart;
			int val;
			char[] chs = stringSer.toCharArray();
			// Each character is XORed with a key that repeats every five positions.
			for (int i = 0; i < chs.length; i++) {
				switch (i % 5) {
				case 0:
					val = 118;
					break;
				case 1:
					val = 1;
					break;
				case 2:
					val = 69;
					break;
				case 3:
					val = 74;
					break;
				default:
					val = 63;
					break;
				}
				chs[i] ^= val;
			}
			String str = new String(chs).intern();
			// The current pass number chooses the next one, so passes run -1, 0, 1, and so on up
			// to 21.
			switch (swnb) {
			default:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 0;
				break;
			case 0:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 1;
				break;
			case 1:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 2;
				break;
			case 2:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 3;
				break;
			case 3:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 4;
				break;
			case 4:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 5;
				break;
			case 5:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 6;
				break;
			case 6:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 7;
				break;
			case 7:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 8;
				break;
			case 8:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 9;
				break;
			case 9:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 10;
				break;
			case 10:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 11;
				break;
			case 11:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 12;
				break;
			case 12:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 13;
				break;
			case 13:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 14;
				break;
			case 14:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 15;
				break;
			case 15:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 16;
				break;
			case 16:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 17;
				break;
			case 17:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 18;
				break;
			case 18:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 19;
				break;
			case 19:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 20;
				break;
			case 20:
				stringSer = "";
				stringTable[sti++] = str;
				stringPart = 21;
				break;
			case 21:
				// Unlike the other branches, this one leaves stringPart unchanged.
				stringTable[sti++] = str;
			}
			// The loop ends only after pass 21 stores slot 22, so 23 entries are filled, which
			// matches the array length.
			if (stringPart == swnb) break;
		}
	}
}
