/*
 * Parses a string enumeration from its DOM element into ordered key/text entries, plus optional
 * special values and a default, and answers lookups between keys and texts. The base constructor
 * walks the children and calls back into createSpecialValue, createDefaultValue and
 * createSpecificChildNode, so init must have created the lists before that walk. Entries keep
 * document order, and lookups scan linearly and return the first match.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents the enumeration value of string type from RAML model.
 */
public class RAMLStringEnum extends RAMLSimpleType {

	private RAMLDefaultValue<String> myDefaultValue;
	private List<RAMLSpecialValue<String>> mySpecialValues;
	private List<StringEnumEntry> myEntries;

	public RAMLStringEnum(Node node, String validatorType, RAMLMetaParameter metaParameter) {
		super(node, validatorType, metaParameter);
	}

	@Override
	protected void createDefaultValue(Node node) {
		// Only reached for a default element that has attributes, whose value attribute must be
		// present; the description taken is the last description child of that element.
		NamedNodeMap attr = node.getAttributes();
		String defaultValueStr = attr.getNamedItem("value").getNodeValue();
		myDefaultValue = new RAMLDefaultValue<String>(defaultValueStr, createDescriptionFromParentNode(node));
	}

	@Override
	protected void createSpecialValue(Node node) {
		NamedNodeMap attr = node.getAttributes();
		String specialValueStr = attr.getNamedItem("value").getNodeValue();
		Node textNode = attr.getNamedItem("text");
		mySpecialValues
				.add(new RAMLSpecialValue<String>(specialValueStr, textNode == null ? "" : textNode.getNodeValue()));
	}

	@Override
	protected void createSpecificChildNode(Node node) {
		// Other children, such as whitespace text nodes or description elements, are ignored.
		if (node.getNodeName().equals("enumeration")) {
			createStringEnum(node);
		}
	}

	private void createStringEnum(Node node) {
		NamedNodeMap attr = node.getAttributes();
		String key = attr.getNamedItem("value").getNodeValue();
		Node textNode = attr.getNamedItem("text");
		// An absent text is stored as an empty string, which getTexts, getLongestTextLength and
		// getKey then see.
		String text = textNode == null ? null : textNode.getNodeValue();
		StringEnumEntry enumEntry = new StringEnumEntry(key, text == null ? "" : text);
		myEntries.add(enumEntry);
	}

	@Override
	public RAMLDefaultValue<String> getDefaultValue() {
		return myDefaultValue;
	}

	@Override
	public List<RAMLSpecialValue<String>> getSpecialValues() {
		return mySpecialValues;
	}

	@Override
	public boolean hasDefaultValue() {
		return getDefaultValue() != null;
	}

	/**
	 * Runs from the base constructor before child elements are read and before field initializers
	 * would run. The fields therefore carry no initializers, because those would reset the lists
	 * after parsing.
	 */
	@Override
	protected void init() {
		myEntries = new ArrayList<RAMLStringEnum.StringEnumEntry>();
		mySpecialValues = new ArrayList<RAMLSpecialValue<String>>();
	}

	public String[] getKeys() {
		String[] keys = new String[myEntries.size()];
		for (int i = 0; i < myEntries.size(); i++) {
			keys[i] = myEntries.get(i).getKey();
		}
		return keys;
	}

	public List<String> getTexts() {
		List<String> listTexts = new ArrayList<String>(myEntries.size());
		for (StringEnumEntry sEE : myEntries) {
			listTexts.add(sEE.getText());
		}
		return listTexts;
	}

	/**
	 * Returns 0 when there are no entries or all texts are empty. For texts "Off" and "Enabled" it
	 * returns 7.
	 */
	public int getLongestTextLength() {
		int max = 0;
		for (StringEnumEntry sEE : myEntries) {
			if (max == 0) {
				max = sEE.getText().length();
			} else if (max < sEE.getText().length()) {
				max = sEE.getText().length();
			}
		}
		return max;
	}

	/**
	 * With duplicate keys the earliest entry wins, and null means the key is unknown.
	 */
	public String getText(String key) {
		for (StringEnumEntry sEE : myEntries) {
			if (sEE.getKey().compareTo(key) == 0) {
				return sEE.getText();
			}
		}
		return null;
	}

	/**
	 * Matching is exact and case-sensitive, so an empty text matches the first entry that had no
	 * text attribute.
	 */
	public String getKey(String text) {
		for (StringEnumEntry sEE : myEntries) {
			if (text.equals(sEE.getText())) {
				return sEE.getKey();
			}
		}
		return null;
	}

	@Override
	public String getBaseType() {
		return "enumeration";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("String enum");
		sb.append(" entries: ");
		sb.append(myEntries);
		sb.append(" special values:");
		sb.append(getSpecialValues());
		sb.append(" ");
		sb.append(getDefaultValue());
		return sb.toString();
	}

	/**
	 * Internal class that is building block for string enum class.
	 */
	private class StringEnumEntry {
		private String myKey;
		private String myText;

		private StringEnumEntry(String key, String text) {
			myKey = key;
			myText = text;
		}

		public String getKey() {
			return myKey;
		}

		public String getText() {
			return myText;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("key: ");
			sb.append(myKey);
			sb.append(" text: ");
			sb.append(myText);
			return sb.toString();
		}
	}
}
