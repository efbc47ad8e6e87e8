/*
 * Holds an enumeration RAML value type parsed from DOM nodes: each "enumeration" child becomes an
 * index and text pair, kept in one list of entries and, in the same order, in a parallel list of
 * texts. The accessors translate between indexes and texts by a linear scan in document order, or
 * return them as arrays, lists or a map. Special and default values are parsed as integers. init
 * must create the lists before any entry or special value is added.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLEnum extends RAMLSimpleType {

    private static final long serialVersionUID = 8461429391431674989L;
    private RAMLDefaultValue<Integer> myDefaultValue;
	private List<RAMLSpecialValue<Integer>> mySpecialValues;
	private List<EnumEntry> myEntries;
	private List<String> myTextValues;

	public RAMLEnum(Node simpleTypeNode, String valueValidator,
			RAMLMetaParameter metaParameter) {
		super(simpleTypeNode, valueValidator, metaParameter);
	}

	protected void createDefaultValue(Node defaultValueNode) {
		NamedNodeMap attributes = defaultValueNode.getAttributes();
		// Unlike the decimal type, a missing value attribute is not tolerated here: getNamedItem
		// yields null and getNodeValue then throws.
		String value = attributes.getNamedItem("value").getNodeValue();
		myDefaultValue = new RAMLDefaultValue<Integer>(Integer.parseInt(value),createDescriptionFromParentNode(defaultValueNode));
	}

	protected void createSpecialValue(Node specialValueNode) {
		NamedNodeMap attributes = specialValueNode.getAttributes();
		String value = attributes.getNamedItem("value").getNodeValue();
		Node textNode = attributes.getNamedItem("text");
		mySpecialValues.add(new RAMLSpecialValue(Integer
				.valueOf(Integer.parseInt(value)), (textNode==null ? "" : textNode.getNodeValue())));
	}

	protected void createSpecificChildNode(Node childNode) {
		// Child nodes with any other name are ignored.
		if (childNode.getNodeName().equals("enumeration")) {
			createEnum(childNode);
		}
	}

	private void createEnum(Node childNode) {
		NamedNodeMap attributes = childNode.getAttributes();
		String value = attributes.getNamedItem("value").getNodeValue();
		Node text = attributes.getNamedItem("text");
		String textValue = (text==null ? "" : text.getNodeValue());
		EnumEntry e = new EnumEntry(Integer
				.parseInt(value), textValue);
		// Both lists get one element per entry, so position i in getTexts matches position i in
		// getIndexes.
		myEntries.add(e);
		myTextValues.add(textValue);
	}

	public RAMLDefaultValue<Integer> getDefaultValue() {
		return myDefaultValue;
	}

	public List<RAMLSpecialValue<Integer>> getSpecialValues() {
		return mySpecialValues;
	}

	public boolean hasDefaultValue() {
		if (getDefaultValue() != null) {
			return true;
		}
		return false;
	}

	protected void init() {
		myEntries = new ArrayList<EnumEntry>();
		myTextValues = new ArrayList<String>();
		mySpecialValues = new ArrayList<RAMLSpecialValue<Integer>>();
	}

	public int[] getIndexes() {
		int[] indexs = new int[myEntries.size()];
		for (int i = 0; i < myEntries.size(); i++) {
			EnumEntry e = myEntries.get(i);
			// Indexes come out in document order, not sorted.
			indexs[i] = e.getIndex();
		}
		return indexs;
	}

	public List<String> getTexts() {
		// The live list is returned, so a caller's changes alter this type's texts.
		return myTextValues;
	}
	
	public Map<Integer,String> getTextsAsMap() {
		Map<Integer,String> texts = new HashMap<Integer,String>();
		for (EnumEntry e : myEntries) {
			// With duplicate indexes, the later entry's text replaces the earlier one.
			texts.put(e.getIndex(), e.getText());
		}
		return texts;
	}

	public int getLongestTextLength() {
		int length = 0;
		for (EnumEntry e : myEntries) {
			// The length == 0 branch only seeds the running maximum; with no entries the result is
			// 0.
			if (length == 0) {
				length = e.getText().length();
			} else {
				if (length < e.getText().length()) {
					length = e.getText().length();
				}
			}
		}
		return length;
	}

	public String getText(int index) {
		for (EnumEntry e : myEntries) {
			// The first entry with this index wins; null means the index is not defined.
			if (e.getIndex() == index) {
				return e.getText();
			}
		}
		return null;
	}
	
	public int getIndex(String text) {
		for (EnumEntry e : myEntries) {
			// Text is compared case-sensitively, the first match wins, and -1 means not found; a
			// null text argument throws.
			if (text.equals(e.getText())) {
				return e.getIndex();
			}
		}
		return -1;
	}


	public String getBaseType() {
		return "enumeration";
	}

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

	/**
	 * Pairs an enumeration index with its display text; both are set once in the constructor.
	 */
	private static final class EnumEntry implements Serializable {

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
