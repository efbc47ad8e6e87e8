/*
 * Builds a message whose integer code comes from a DOM element. A static initializer first fills a
 * nine-slot string table and eight named strings by XOR-ing each character against a repeating
 * five-character key. The constructor then compares child element names and trimmed text against
 * table entries and turns one matching text into a fixed code. Children it does not handle must be
 * text nodes, or construction fails with an InstantiationException whose message comes from the
 * table.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CodeListMessage extends BaseMessage {
	/**
	 * The Node constructor leaves this at -1 when no recognised text is found; otherwise it is one
	 * of 36, 77, 79, 80, 82, 83 or 139.
	 */
	private int code;
	
	private static final String countTagText;
	private static final String name1Tag;
	private static final String value1Tag;
	private static final String name2Tag;
	private static final String value2Tag;
	private static final String nameTagText;
	private static final String textReadingTagText;
	private static final String tagText;
	/**
	 * The static loop fills all nine entries in slot order; the constructor uses index 8 as the
	 * element name, index 5 as the error message and the rest as recognised values.
	 */
	private static final String[] strArray;

	static {
		String[] strings = new String[9];
		int slot = 0;
		String countValue = null;
		String name1Value = null;
		String value1Value = null;
		String name2Value = null;
		String value2Value = null;
		String nameValue = null;
		String textReadingValue = null;
		String tagValue = null;
		String[] target = strings;
		String string = "";
		// Starting at 8, passes 8 through 15 fill the named locals, then -1 falls to default for
		// slot 0, then 0 through 7 fill slots 1 to 8, seventeen passes in all.
		int step = 8;
		decoding : while (true) {
			int current = step;
			char[] chars = string.toCharArray();
			int pos = 0;
			// each character is XORed with a repeating five-value key
			do {
				char c = ((pos % 5 == 0) ? '+'
						: (pos % 5 == 1) ? 'u'
								: (pos % 5 == 2) ? '_'
										: (pos % 5 == 3) ? 'x' : 'k');
				chars[pos] = (char) (chars[pos] ^ c);
				pos++;
			} while (pos < chars.length);
			// Interning makes each result share the pool instance of any equal string.
			string = new String(chars).intern();
			switch (current) {
			default:
				target[slot] = string;
				target = strings;
				slot = 1;
				string = "";
				step = 0;
				break;
			case 0:
				target[slot] = string;
				target = strings;
				slot = 2;
				string = "";
				step = 1;
				break;
			case 1:
				target[slot] = string;
				target = strings;
				slot = 3;
				string = "";
				step = 2;
				break;
			case 2:
				target[slot] = string;
				target = strings;
				slot = 4;
				string = "";
				step = 3;
				break;
			case 3:
				target[slot] = string;
				target = strings;
				slot = 5;
				string = "";
				step = 4;
				break;
			case 4:
				target[slot] = string;
				target = strings;
				slot = 6;
				string = "";
				step = 5;
				break;
			case 5:
				target[slot] = string;
				target = strings;
				slot = 7;
				string = "";
				step = 6;
				break;
			case 6:
				target[slot] = string;
				target = strings;
				slot = 8;
				string = "";
				step = 7;
				break;
			case 7:
				// Slot 8 is the last one written, so leaving the loop here means the whole table
				// is filled before the fields below are assigned.
				target[slot] = string;
				break decoding;
			case 8:
				nameValue = string;
				string = "";
				step = 9;
				break;
			case 9:
				name1Value = string;
				string = "";
				step = 10;
				break;
			case 10:
				value1Value = string;
				string = "";
				step = 11;
				break;
			case 11:
				name2Value = string;
				string = "";
				step = 12;
				break;
			case 12:
				value2Value = string;
				string = "";
				step = 13;
				break;
			case 13:
				countValue = string;
				string = "";
				step = 14;
				break;
			case 14:
				textReadingValue = string;
				string = "";
				step = 15;
				break;
			case 15:
				tagValue = string;
				string = "";
				// -1 matches no case, so the next pass runs the default branch, which starts the
				// table at slot 0.
				step = -1;
				break;
			}
		}
		countTagText = countValue;
		name1Tag = name1Value;
		value1Tag = value1Value;
		name2Tag = name2Value;
		value2Tag = value2Value;
		nameTagText = nameValue;
		textReadingTagText = textReadingValue;
		tagText = tagValue;
		strArray = strings;
	}

	/**
	 * Sets the code directly, with no DOM parsing or validation.
	 */
	public CodeListMessage(int messageType, int code) {
		super(messageType);
		this.code = code;
	}

	/**
	 * Walks each child of node in order; a child named strArray[8] that has a first child gets its
	 * trimmed value matched, and every other child must be a text node. If several children match,
	 * the code of the last one is kept.
	 */
	public CodeListMessage(int messageType, Node node) throws Exception {
		super(messageType);
		code = -1;
		NodeList nodeList = node.getChildNodes();
		int mode = ControlFlags.mode;
		// with a non-zero mode the first child is read before the bounds check
		boolean checkBounds = mode == 0;
		int index = 0;
		while (!checkBounds || index < nodeList.getLength()) {
			checkBounds = true;
			boolean mustBeText = true;
			// compareTo returning 0 means exact, case-sensitive equality.
			if (nodeList.item(index).getNodeName().compareTo(strArray[8]) == 0) {
				if (nodeList.item(index).getFirstChild() != null) {
					String string = nodeList.item(index).getFirstChild()
							.getNodeValue().trim();
					mustBeText = false;
					// With mode 0 the first match skips the later tests; otherwise every test
					// runs.
					boolean matched = false;
					if (string.compareTo(strArray[4]) == 0) {
						code = 36;
						matched = mode == 0;
					}
					if (!matched && string.compareTo(strArray[7]) == 0) {
						code = 77;
						matched = mode == 0;
					}
					if (!matched && string.compareTo(strArray[3]) == 0) {
						code = 79;
						matched = mode == 0;
					}
					if (!matched && string.compareTo(strArray[0]) == 0) {
						code = 80;
						matched = mode == 0;
					}
					if (!matched && string.compareTo(strArray[6]) == 0) {
						code = 82;
						matched = mode == 0;
					}
					if (!matched && string.compareTo(strArray[1]) == 0) {
						code = 83;
						matched = mode == 0;
					}
					// This last case leaves mustBeText false under mode 0 but sets it true
					// otherwise, so under a non-zero mode the element itself then meets the
					// text-node check below.
					if (!matched && string.compareTo(strArray[2]) == 0) {
						code = 139;
						mustBeText = mode != 0;
					}
				}
			}
			// children not handled above must be text nodes (type 3)
			if (mustBeText && nodeList.item(index).getNodeType() != 3)
				throw new InstantiationException(strArray[5]);
			index++;
		}
	}

	/**
	 * Returns -1 if parsing matched nothing.
	 */
	public final int getCode() {
		return code;
	}
}
