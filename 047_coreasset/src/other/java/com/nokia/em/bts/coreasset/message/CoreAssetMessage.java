/*
 * Parses a DOM element into antenna entries grouped by an integer index, plus a description and
 * metadata stored in inherited fields. The constructor checks the element name, then parseEntries
 * dispatches the child elements. Entry-set containers go to parseEntrySets, which hands each set
 * to parseEntrySet, which in turn fills AntennaEntry objects through parseEntry. Element names
 * come from the strings table that the static initializer fills through decrypt.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.AntennaEntry;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends CoreAssetBase {

	private static final String[] strings;
	private static final String constantFour;
	private static final String constantTwo;
	private static final String constantThree;
	private static final String constantOne;
	private static final String constantSeven;
	private static final String constantNine;
	private static final String constantFive;
	private static final String constantEight;
	private static final String constantTen;
	private static final String constantSix;

	/**
	 * Stays null when the constructor rejects the node name, so getEntriesByIndex then returns
	 * null.
	 */
	private Map<Integer, Set<AntennaEntry>> entriesByIndex;
	/**
	 * Reassigned for each parsed set; after construction it holds only the last set.
	 */
	private Set<AntennaEntry> entries;

	public CoreAssetMessage(int id, Node node) {
		super(id);

		if (!strings[3].equals(node.getNodeName())) {
			return;
		}

		entriesByIndex = new HashMap<Integer, Set<AntennaEntry>>();
		parseEntries(node);
	}

	private void parseEntries(Node node) {
		NodeList parameterNodes = node.getChildNodes();

		for (int i = 0; i < parameterNodes.getLength(); i++) {
			Node parameterNode = parameterNodes.item(i);
			String nodeName = parameterNode.getNodeName();

			if (strings[5].equals(nodeName)) {
				parseEntrySets(parameterNode);
			} else if (strings[6].equals(nodeName)) {
				// description and metadata are inherited from CoreAssetBase; a later child with
				// the same name replaces the earlier value.
				description = parseValue(parameterNode.getTextContent());
			} else if (strings[4].equals(nodeName)) {
				metadata = XmlUtil.read(parameterNode);
			}
		}
	}

	private void parseEntrySets(Node node) {
		NodeList parameterNodes = node.getChildNodes();

		for (int i = 0; i < parameterNodes.getLength(); i++) {
			Node parameterNode = parameterNodes.item(i);
			if (strings[9].equals(parameterNode.getNodeName())) {
				parseEntrySet(parameterNode);
			}
		}
	}

	private void parseEntrySet(Node node) {
		NodeList parameterNodes = node.getChildNodes();
		// A set with no index child is stored under 0.
		int index = 0;

		entries = new HashSet<AntennaEntry>();

		for (int i = 0; i < parameterNodes.getLength(); i++) {
			Node parameterNode = parameterNodes.item(i);
			String nodeName = parameterNode.getNodeName();
			// A fresh entry is built for every child but added only for entry elements; the
			// HashSet drops entries that AntennaEntry's equals treats as duplicates.
			AntennaEntry entry = new AntennaEntry();

			if (strings[8].equals(nodeName)) {
				// Text is not trimmed, so surrounding whitespace or non-digits make valueOf throw
				// NumberFormatException; with several index children the last one wins.
				index = Integer.valueOf(parameterNode.getTextContent());
			} else if (strings[7].equals(nodeName)) {
				parseEntry(parameterNode, entry);
				entries.add(entry);
			}
		}

		// The index is applied only here, so it may appear before or after the entries; a repeated
		// index replaces the set stored earlier.
		entriesByIndex.put(index, entries);
	}

	private void parseEntry(Node node, AntennaEntry entry) {
		NodeList parameterNodes = node.getChildNodes();

		for (int i = 0; i < parameterNodes.getLength(); i++) {
			Node parameterNode = parameterNodes.item(i);
			String nodeName = parameterNode.getNodeName();
			// Raw text content is stored without trimming; children with other names are ignored.
			String value = parameterNode.getTextContent();

			if (strings[0].equals(nodeName)) {
				entry.setLabel(value);
			} else if (strings[2].equals(nodeName)) {
				entry.setValue(value);
			} else if (strings[1].equals(nodeName)) {
				entry.setDescription(value);
			}
		}
	}

	public Map<Integer, Set<AntennaEntry>> getEntriesByIndex() {
		return entriesByIndex;
	}

	// Reverses the XOR obfuscation applied to the string constants
	private static String decrypt(String encrypted) {
		// Uses the same XOR scheme as the other message classes, but with its own five-char key
		// sequence; the output is interned.
		char[] chars = encrypted.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 'l';
				break;
			case 1:
				key = 'O';
				break;
			case 2:
				key = 'u';
				break;
			case 3:
				key = 'd';
				break;
			default:
				key = 'z';
				break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	static {
		// String decryption
		constantFive = decrypt("");
		constantEight = decrypt("");
		constantThree = decrypt("");
		constantSix = decrypt("");
		constantTwo = decrypt("");
		constantTen = decrypt("");
		constantNine = decrypt("");
		constantFour = decrypt("");
		constantSeven = decrypt("");
		constantOne = decrypt("");

		String[] decrypted = new String[10];
		decrypted[0] = decrypt("");
		decrypted[1] = decrypt("");
		decrypted[2] = decrypt("");
		decrypted[3] = decrypt("");
		decrypted[4] = decrypt("");
		decrypted[5] = decrypt("");
		decrypted[6] = decrypt("");
		decrypted[7] = decrypt("");
		decrypted[8] = decrypt("");
		decrypted[9] = decrypt("");
		strings = decrypted;
	}
}
