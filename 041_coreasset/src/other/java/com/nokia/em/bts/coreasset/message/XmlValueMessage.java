/*
 * Holds a text value and two integer codes, either supplied directly or read from the child
 * elements of an XML node. The static initializer decodes nine strings into tagNames. The node
 * constructor scans the children, matching element names and trimmed text against those strings,
 * to set the value, a kind code of 72, 73 or 74, and a mode code of 36 or 37. The getters return
 * what the chosen constructor stored, and -1 in either code means no matching child set it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlValueMessage extends BaseMessage {

	/**
	 * Nine strings: slot 0 names the value element and slot 1 is the default value. Slots 8 and 4
	 * name the kind and mode elements. Slots 3, 6 and 5 are the kind texts, and slots 7 and 2 are
	 * the mode texts.
	 */
	private static final String[] tagNames;
	private String value;
	private int kindCode;
	private int modeCode;

	// XOR-decodes the string constants one after another with a five-value key
	static {
		String[] names = new String[9];
		String[] target = names;
		int varIndex = 0;
		String buffer = "";
		// Starting at -1 routes the first string to the default case, which fills slot 0; each
		// case then fills the next slot, and case 7 stores slot 8 before assigning tagNames.
		int i = -1;

		outer: while (true) {
			int previousValue = i;
			char[] charArray = buffer.toCharArray();
			int limit = charArray.length;
			int localIndex = 0;
			boolean skipDecode;
			if (limit <= 1) {
				skipDecode = false;
			} else {
				skipDecode = true;
			}

			while (true) {
				if (!skipDecode) {
					char[] c = charArray;
					int characterIndex = localIndex;

					while (true) {
						char codecValue = c[characterIndex];
						int key;
						// The key depends on position; for example, character 3 is XORed with 72,
						// and character 10 wraps to key 7.
						switch (localIndex % 5) {
						case 0:
							key = 7;
							break;
						case 1:
							key = 99;
							break;
						case 2:
							key = 1;
							break;
						case 3:
							key = 72;
							break;
						default:
							key = 12;
						}

						c[characterIndex] = (char) (codecValue ^ key);
						++localIndex;
						if (limit != 0) {
							break;
						}

						c = charArray;
						characterIndex = limit;
					}
					skipDecode = true;
					continue;
				}

				if (limit <= localIndex) {
					String decodedValue = (new String(charArray)).intern();
					switch (previousValue) {
					case 0:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 2;
						buffer = "";
						i = 1;
						continue outer;
					case 1:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 3;
						buffer = "";
						i = 2;
						continue outer;
					case 2:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 4;
						buffer = "";
						i = 3;
						continue outer;
					case 3:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 5;
						buffer = "";
						i = 4;
						continue outer;
					case 4:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 6;
						buffer = "";
						i = 5;
						continue outer;
					case 5:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 7;
						buffer = "";
						i = 6;
						continue outer;
					case 6:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 8;
						buffer = "";
						i = 7;
						continue outer;
					case 7:
						target[varIndex] = decodedValue;
						tagNames = names;
						break outer;
					default:
						target[varIndex] = decodedValue;
						target = names;
						varIndex = 1;
						buffer = "";
						i = 0;
						continue outer;
					}
				}

				skipDecode = false;
			}
		}
	}

	/**
	 * Stores the three values exactly as given, with no checks and no XML parsing.
	 */
	public XmlValueMessage(int code, String value, int kindCode, int modeCode) {
		super(code);
		this.value = value;
		this.kindCode = kindCode;
		this.modeCode = modeCode;
	}

	public XmlValueMessage(int messageCode, Node node) throws Exception {
		super(messageCode);
		// When XmlConfigMessage.defaultCode is nonzero, matches below no longer jump straight to
		// the next child, so one child can also be tested against the later element names.
		boolean flagged = XmlConfigMessage.defaultCode != 0;
		// These defaults stand until a matching child overwrites them.
		this.value = tagNames[1];
		this.kindCode = -1;
		this.modeCode = -1;
		NodeList nodeList = node.getChildNodes();
		int i = 0;
		// In a flagged run the first pass skips the length test; from then on checkBound is true,
		// so each later index is compared with the child count.
		boolean checkBound = !flagged;

		while (true) {
			if (checkBound && i >= nodeList.getLength()) {
				return;
			}

			next: {
				valueCheck: {
					// An element named tagNames[0] that has a child node supplies the value as its
					// trimmed text; a later matching element replaces an earlier one.
					if (nodeList.item(i).getNodeName()
							.compareTo(tagNames[0]) != 0) {
						break valueCheck;
					}
					if (nodeList.item(i).getFirstChild() != null) {
						this.value = nodeList.item(i).getFirstChild()
								.getNodeValue().trim();
						if (!flagged) {
							break next;
						}
					}
				}

				kindCheck: {
					// An element named tagNames[8] selects the kind from its trimmed text:
					// tagNames[3] gives 72, tagNames[6] gives 73 and tagNames[5] gives 74, while
					// any other text leaves kindCode unchanged.
					if (nodeList.item(i).getNodeName()
							.compareTo(tagNames[8]) != 0) {
						break kindCheck;
					}
					if (nodeList.item(i).getFirstChild() == null) {
						break kindCheck;
					}
					String nodeValue = nodeList.item(i).getFirstChild()
							.getNodeValue().trim();
					if (nodeValue.compareTo(tagNames[3]) == 0) {
						this.kindCode = 72;
						if (!flagged) {
							break next;
						}
					}
					if (nodeValue.compareTo(tagNames[6]) == 0) {
						this.kindCode = 73;
						if (!flagged) {
							break next;
						}
					}
					if (nodeValue.compareTo(tagNames[5]) == 0) {
						this.kindCode = 74;
						if (flagged) {
							break kindCheck;
						}
					}
					// In the unflagged case, any kind element with text ends this child here, so
					// the mode check is skipped for it.
					break next;
				}

				// An element named tagNames[4] selects the mode: text equal to tagNames[7] sets
				// 36, and text equal to tagNames[2] sets 37.
				if (nodeList.item(i).getNodeName()
						.compareTo(tagNames[4]) != 0) {
					break next;
				}
				if (nodeList.item(i).getFirstChild() == null) {
					break next;
				}
				String nodeValue = nodeList.item(i).getFirstChild()
						.getNodeValue().trim();
				if (nodeValue.compareTo(tagNames[7]) == 0) {
					this.modeCode = 36;
					if (!flagged) {
						break next;
					}
				}
				if (nodeValue.compareTo(tagNames[2]) == 0) {
					this.modeCode = 37;
				}
			}

			++i;
			checkBound = true;
		}
	}

	/**
	 * For node-built messages this is 36, 37 or -1; the direct constructor can store any int.
	 */
	public final int getModeCode() {
		return this.modeCode;
	}

	/**
	 * For node-built messages this is 72, 73, 74 or -1.
	 */
	public final int getKindCode() {
		return this.kindCode;
	}

	/**
	 * Holds tagNames[1] unless a value element with a child node was found.
	 */
	public final String getValue() {
		return this.value;
	}
}
