/*
 * Builds a configuration message from a DOM block by scanning its direct child elements and
 * turning their text into two integer settings and one label. The static initializer must fill the
 * strings lookup table before any constructor runs, because every element-name and text comparison
 * reads it by index. The constructor walks the children once, matching each element name against
 * table entries and mapping the trimmed text to a fixed number. The getters then return whatever
 * the scan left behind.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetConfigMessage extends MasterMessage {
	/**
	 * Remains -1 only if no matching element appears; once one is seen, any unrecognised text
	 * falls through to 28, so it can no longer be -1.
	 */
	private int code = -1;
	/**
	 * Remains -1 unless the text matches one of five entries; unrecognised text leaves the
	 * previous value unchanged.
	 */
	private int mode = -1;
	private String label = "";
	static {
		// All fourteen entries of this array are read by the constructor's comparisons, so every
		// slot must be filled before it is published to strings.
		String[] layers = new String[14];
		constant13 = decode("");
		constant14 = decode("");
		constant15 = decode("");
		constant16 = decode("");
		constant17 = decode("");
		constant18 = decode("");
		constant19 = decode("");
		constant20 = decode("");
		constant21 = decode("");
		constant22 = decode("");
		constant23 = decode("");
		constant24 = decode("");
		constant25 = decode("");
		constant26 = decode("");
		layers[0] = decode("");
		layers[1] = decode("");
		layers[2] = decode("");
		layers[3] = decode("");
		layers[4] = decode("");
		layers[5] = decode("");
		layers[6] = decode("");
		layers[7] = decode("");
		layers[8] = decode("");
		layers[9] = decode("");
		layers[10] = decode("");
		layers[11] = decode("");
		layers[12] = decode("");
		layers[13] = decode("");
		strings = layers;
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String rawText) {
		// Each character is XORed with a key picked by its position modulo 5. For example, index 7
		// gives 7 % 5 = 2, so key 126. Interning returns the shared canonical instance.
		char[] loader = rawText.toCharArray();
		for (int buffer = 0; buffer < loader.length; buffer++) {
			int sign;
			switch (buffer % 5) {
				case 0:
					sign = 15;
					break;
				case 1:
					sign = 35;
					break;
				case 2:
					sign = 126;
					break;
				case 3:
					sign = 75;
					break;
				default:
					sign = 49;
					break;
			}
			loader[buffer] = (char) (loader[buffer] ^ sign);
		}
		return new String(loader).intern();
	}

	public AssetConfigMessage(int id, Node rawBlock) throws Exception {
		super(id);
		NodeList nodes = rawBlock.getChildNodes();
		// Children are processed in document order, so if an element repeats, the last occurrence
		// overwrites earlier values.
		for (int index = 0; index < nodes.getLength(); index++) {
			Node current = nodes.item(index);
			try {
				// This guard makes sure the node value is non-null before it is trimmed below.
				if (current.hasChildNodes() && current.getFirstChild() != null && current.getFirstChild().getNodeValue() != null) {
					if (current.getNodeName().equals(strings[6
					])) {
						String tag = current.getFirstChild().getNodeValue().trim();
						if (tag.equals(strings[2
					]))
						code = 36;
						else if (tag.equals(strings[12
					]))
						code = 37;
						else if (tag.equals(strings[10
					]))
						code = 66;
						else if (tag.equals(strings[8
					]))
						code = 88;
						else if (tag.equals(strings[1
					]))
						code = 89;
						else if (tag.equals(strings[5
					]))
						code = 27;
						else
						code = 28;
					} else if (current.getNodeName().equals(strings[3])) {
						String kind = current.getFirstChild().getNodeValue().trim();
						if (kind.equals(strings[4
						]))
						mode = 90;
						else if (kind.equals(strings[11
						]))
						mode = 91;
						else if (kind.equals(strings[0]))
						mode = 92;
						else if (kind.equals(strings[13]))
						mode = 93;
						else if (kind.equals(strings[9])) mode = 94;
					}
				}
				// This check sits outside the text guard, so the label is read even for an element
				// with no text child.
				if (current.getNodeName().equals(strings[7])) label = MasterTools.getNodeText(current);
			} catch (Exception warn) {
				throw warn;
			}
		}
	}

	public int getCode() {
		return code;
	}

	public int getMode() {
		return mode;
	}

	public String getLabel() {
		return label;
	}

	private static final String[] strings;
	private static final String constant22;
	private static final String constant20;
	private static final String constant16;
	private static final String constant21;
	private static final String constant17;
	private static final String constant23;
	private static final String constant18;
	private static final String constant19;
	private static final String constant25;
	private static final String constant26;
	private static final String constant13;
	private static final String constant24;
	private static final String constant14;
	private static final String constant15;
}
