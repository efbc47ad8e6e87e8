/*
 * Builds a configuration message from a DOM element by scanning its direct children once, turning
 * three of them into an integer type code, an integer status code and a name. The getters return
 * these values unchanged. The element names and text values it compares against come from the
 * static xmlTokens table. The static initializer fills that table by decoding packed strings when
 * the class loads, so every constructor call sees the complete table. The message type is passed
 * to the MasterMessage constructor before any child is read.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends MasterMessage {
	/**
	 * Stays -1 only when no child carries the type tag with a text value; once such a child is
	 * seen, any unrecognised text yields 28.
	 */
	private int assetType = -1;
	/**
	 * Unlike the type, an unrecognised status text leaves the previous value in place, so this
	 * stays -1 unless a known status text was seen.
	 */
	private int assetStatus = -1;
	/**
	 * Empty until a child with the name tag is found; with repeated fields the last such child
	 * wins, as it does for the type.
	 */
	private String assetName = "";

	// ------------------------------------------------------------------------
	// public constructor(s)
	// ------------------------------------------------------------------------
	public CoreAssetConfigMessage(final int messageType, final Node bcNode) throws Exception {
		super(messageType);
		final NodeList fields = bcNode.getChildNodes();
		int i = 0;
		while (i < fields.getLength()) {
			final Node field = fields.item(i);
			// Requires a first child with a non-null node value, such as a text node; a child
			// whose first child is an element has a null node value in DOM and is skipped here.
			if (field.hasChildNodes() && field.getFirstChild() != null
					&& field.getFirstChild().getNodeValue() != null) {
				// Trimmed so whitespace around the value in the XML does not stop an exact match
				// below.
				final String firstChildNodeValue = field.getFirstChild().getNodeValue().trim();
				if (field.getNodeName().equals(xmlTokens[1])) {
					// Checked in this order and the first match wins; for example, text equal to
					// xmlTokens[2] gives 66.
					if (firstChildNodeValue.equals(xmlTokens[6]))
						assetType = 36;
					else if (firstChildNodeValue.equals(xmlTokens[9]))
						assetType = 37;
					else if (firstChildNodeValue.equals(xmlTokens[2]))
						assetType = 66;
					else if (firstChildNodeValue.equals(xmlTokens[3]))
						assetType = 88;
					else if (firstChildNodeValue.equals(xmlTokens[0]))
						assetType = 89;
					else if (firstChildNodeValue.equals(xmlTokens[4]))
						assetType = 27;
					else assetType = 28;
				} else if (field.getNodeName().equals(xmlTokens[8])) {
					// There is no final else, so text matching none of these tokens keeps the
					// earlier status.
					if (firstChildNodeValue.equals(xmlTokens[11]))
						assetStatus = 90;
					else if (firstChildNodeValue.equals(xmlTokens[12]))
						assetStatus = 91;
					else if (firstChildNodeValue.equals(xmlTokens[13]))
						assetStatus = 92;
					else if (firstChildNodeValue.equals(xmlTokens[10])) assetStatus = 93;
					else if (firstChildNodeValue.equals(xmlTokens[7])) assetStatus = 94;
				}
			}
			// checked for every child node, with or without a text value
			if (field.getNodeName().equals(xmlTokens[5])) assetName = XmlUtil.readValue(field);
			i++;
		}
	}

	public int getAssetType() {
		return assetType;
	}

	public int getAssetStatus() {
		return assetStatus;
	}

	public String getAssetName() {
		return assetName;
	}

	private static String xmlTokens[];
	private static String stringH;
	private static String stringI;
	private static String stringJ;
	private static String stringK;
	private static String stringL;
	private static String stringM;
	private static String stringN;
	private static String stringO;
	private static String stringP;
	private static String stringQ;
	private static String stringR;
	private static String stringS;
	private static String stringT;
	private static String stringU;

	// decodes the string constants in a fixed order when the class is loaded
	static {
		// Fourteen slots, filled at indexes 0 through 13 and published as xmlTokens only after the
		// last one is set.
		String rawTokens[] = new String[14];
		int rawIndex = 0;
		String packedToken = "";
		// States 13 to 26 each store one decoded token in a named static string. State 26 then
		// sets -1, which reaches the default case to fill slot 0. States 0 to 11 fill slots 1 to
		// 12, and state 12 fills slot 13 and leaves the loop.
		int state = 13;
		decode:
		do {
			char packedChars[] = packedToken.toCharArray();
			int charLength = packedChars.length;
			char packedChar;
			for (int charIndex = 0;; charIndex++) {
				// All characters are decoded at this point, so the finished token is interned and
				// handed to the current state. That state stores it, sets the next state and
				// resets packedToken before the outer loop runs again.
				if (charLength <= charIndex) {
					String internToken = (new String(packedChars)).intern();
					switch (state) {
						default:
							rawTokens[rawIndex] = internToken;
							rawIndex = 1;
							state = 0;
							packedToken = "";
							break;

						case 13:
							stringI = internToken;
							state = 14;
							packedToken = "";
							break;

						case 14:
							stringT = internToken;
							state = 15;
							packedToken = "";
							break;

						case 15:
							stringN = internToken;
							state = 16;
							packedToken = "";
							break;

						case 16:
							stringQ = internToken;
							state = 17;
							packedToken = "";
							break;

						case 17:
							stringS = internToken;
							state = 18;
							packedToken = "";
							break;

						case 18:
							stringR = internToken;
							state = 19;
							packedToken = "";
							break;

						case 19:
							stringH = internToken;
							state = 20;
							packedToken = "";
							break;

						case 20:
							stringL = internToken;
							state = 21;
							packedToken = "";
							break;

						case 21:
							stringJ = internToken;
							state = 22;
							packedToken = "";
							break;

						case 22:
							stringU = internToken;
							state = 23;
							packedToken = "";
							break;

						case 23:
							stringO = internToken;
							state = 24;
							packedToken = "";
							break;

						case 24:
							stringK = internToken;
							state = 25;
							packedToken = "";
							break;

						case 25:
							stringP = internToken;
							state = 26;
							packedToken = "";
							break;

						case 26:
							stringM = internToken;
							state = -1;
							packedToken = "";
							break;

						case 12:
							rawTokens[rawIndex] = internToken;
							xmlTokens = rawTokens;
							// Leaving the labelled loop is the only exit; every other case loops
							// back to decode the next packedToken.
							break decode;

						case 0:
							rawTokens[rawIndex] = internToken;
							rawIndex = 2;
							state = 1;
							packedToken = "";
							break;

						case 1:
							rawTokens[rawIndex] = internToken;
							rawIndex = 3;
							state = 2;
							packedToken = "";
							break;

						case 2:
							rawTokens[rawIndex] = internToken;
							rawIndex = 4;
							state = 3;
							packedToken = "";
							break;

						case 3:
							rawTokens[rawIndex] = internToken;
							rawIndex = 5;
							state = 4;
							packedToken = "";
							break;

						case 4:
							rawTokens[rawIndex] = internToken;
							rawIndex = 6;
							state = 5;
							packedToken = "";
							break;

						case 5:
							rawTokens[rawIndex] = internToken;
							rawIndex = 7;
							state = 6;
							packedToken = "";
							break;

						case 6:
							rawTokens[rawIndex] = internToken;
							rawIndex = 8;
							state = 7;
							packedToken = "";
							break;

						case 7:
							rawTokens[rawIndex] = internToken;
							rawIndex = 9;
							state = 8;
							packedToken = "";
							break;

						case 8:
							rawTokens[rawIndex] = internToken;
							rawIndex = 10;
							state = 9;
							packedToken = "";
							break;

						case 9:
							rawTokens[rawIndex] = internToken;
							rawIndex = 11;
							state = 10;
							packedToken = "";
							break;

						case 10:
							rawTokens[rawIndex] = internToken;
							rawIndex = 12;
							state = 11;
							packedToken = "";
							break;

						case 11:
							rawTokens[rawIndex] = internToken;
							rawIndex = 13;
							state = 12;
							packedToken = "";
							break;
					}
					break;
				}
				packedChar = packedChars[charIndex];
				// The key repeats every five characters; for example, the character at index 7 has
				// 7 % 5 = 2 and is XORed with 0x39.
				switch (charIndex % 5) {
					case 0:
						packedChar = (char) (packedChar ^ 0x4e);
						break;

					case 1:
						packedChar = (char) (packedChar ^ 0x48);
						break;

					case 2:
						packedChar = (char) (packedChar ^ 0x39);
						break;

					case 3:
						packedChar = (char) (packedChar ^ 0x75);
						break;

					default:
						packedChar = (char) (packedChar ^ 0x5c);
						break;
				}
				// Written back in place so the array holds the decoded characters when it is
				// turned into a string above.
				packedChars[charIndex] = packedChar;
			}
		} while (true);
	}
}
