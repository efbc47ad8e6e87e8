/*
 * Models an enumeration value type read from XML nodes: integer keys with display texts, special
 * values and an optional default. The superclass constructor receives the node, and the overridden
 * hooks fill this class's fields. init allocates the entry and special-value lists, so it must run
 * before createSpecialValue or createSpecificChildNode adds to them. Lookups between keys and
 * texts are linear scans in the order the entries were added.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLEnum extends RAMLSimpleType {

	/**
	 * Stays null when no default node is processed, which hasDefaultValue reports as false.
	 */
	private RAMLDefaultValue<Integer> myDefaultValue;
	private List<RAMLSpecialValue<Integer>> mySpecialValues;
	private List<EnumEntry> myEntries;

	public RAMLEnum(Node node, String keyAttribute, RAMLMetaParameter metaParameter) {
		super(node, keyAttribute, metaParameter);
	}

	@Override
	protected void createDefaultValue(Node defaultNode) {
		// The value attribute is required and must parse as an int: a missing attribute throws
		// NullPointerException, and a non-integer one throws NumberFormatException.
		String valueStr = defaultNode.getAttributes().getNamedItem("value").getNodeValue();
		myDefaultValue = new RAMLDefaultValue<Integer>(Integer.parseInt(valueStr),
				createDescriptionFromParentNode(defaultNode));
	}

	@Override
	protected void createSpecialValue(Node specialValueNode) {
		NamedNodeMap attributes = specialValueNode.getAttributes();
		String value = attributes.getNamedItem("value").getNodeValue();
		Node text = attributes.getNamedItem("text");
		// A missing text attribute is stored as an empty string.
		mySpecialValues.add(new RAMLSpecialValue<Integer>(Integer.parseInt(value), (text == null ? ""
				: text.getNodeValue())));
	}

	@Override
	protected void createSpecificChildNode(Node specificNode) {
		// Child nodes with any other name are ignored.
		if (specificNode.getNodeName().equals("enumeration")) {
			createEnum(specificNode);
		}
	}

	/**
	 * Each enumeration node appends one entry; duplicate keys or texts are kept, and the lookups
	 * below return the first match.
	 */
	private void createEnum(Node node) {
		NamedNodeMap attributes = node.getAttributes();
		String value = attributes.getNamedItem("value").getNodeValue();
		Node textNode = attributes.getNamedItem("text");
		EnumEntry entry = new EnumEntry(Integer.parseInt(value), (textNode == null ? "" : textNode.getNodeValue()));
		myEntries.add(entry);
	}

	@Override
	public RAMLDefaultValue<Integer> getDefaultValue() {
		return myDefaultValue;
	}

	@Override
	public List<RAMLSpecialValue<Integer>> getSpecialValues() {
		return mySpecialValues;
	}

	@Override
	public boolean hasDefaultValue() {
		return (getDefaultValue() == null ? false : true);
	}

	@Override
	protected void init() {
		myEntries = new ArrayList<EnumEntry>();
		mySpecialValues = new ArrayList<RAMLSpecialValue<Integer>>();
	}

	/**
	 * Keys come back in the order the entries were added, matching getTexts position by position.
	 */
	public int[] getIndexes() {
		int[] indexes = new int[myEntries.size()];
		for (int i = 0; i < myEntries.size(); i++) {
			indexes[i] = myEntries.get(i).getIndex();
		}
		return indexes;
	}

	public List<String> getTexts() {
		List<String> result = new ArrayList<String>(myEntries.size());
		for (EnumEntry enumEntry : myEntries) {
			result.add(enumEntry.getText());
		}
		return result;
	}

	/**
	 * Returns the length of the longest text, or 0 when there are no entries.
	 */
	public int getLongestTextLength() {
		int longestText = 0;
		for (EnumEntry enumEntry : myEntries) {
			if (longestText == 0) {
				longestText = enumEntry.getText().length();
			} else if (longestText < enumEntry.getText().length()) {
				longestText = enumEntry.getText().length();
			}
		}
		return longestText;
	}

	/**
	 * Returns null when no entry has the key.
	 */
	public String getText(int index) {
		for (EnumEntry enumEntry : myEntries) {
			if (enumEntry.getIndex() == index) {
				return enumEntry.getText();
			}
		}
		return null;
	}

	/**
	 * Returns -1 when no text matches; a null text throws NullPointerException.
	 */
	public int getIndex(String text) {
		for (EnumEntry enumEntry : myEntries) {
			if (text.equals(enumEntry.getText())) {
				return enumEntry.getIndex();
			}
		}
		return -1;
	}

	@Override
	public String getBaseType() {
		return "enumeration";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Enum entries: ");
		sb.append(myEntries);
		sb.append(" special values:");
		sb.append(getSpecialValues());
		sb.append(" ");
		sb.append(getDefaultValue());
		return sb.toString();
	}

	private class EnumEntry {
		private int myIndex;
		private String myText;

		private EnumEntry(int index, String text) {
			myIndex = index;
			myText = text;
		}

		public int getIndex() {
			return myIndex;
		}

		public String getText() {
			return myText;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("key: ");
			sb.append(myIndex);
			sb.append(" text: ");
			sb.append(myText);
			return sb.toString();
		}
	}

}
