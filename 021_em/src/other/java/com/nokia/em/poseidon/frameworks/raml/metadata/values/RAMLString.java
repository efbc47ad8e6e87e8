/*
 * Parses a string type's length limits, special values and default from its DOM element. The base
 * constructor calls init first, which sets every length to -1 as the unset marker. It then passes
 * each child to createSpecificChildNode, createSpecialValue or createDefaultValue, and a later
 * minLength, maxLength or length element overwrites an earlier one. The lengths are stored as
 * read, with no check between them.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class representing the string type value of RAML.
 * 
 */
public class RAMLString extends RAMLSimpleType {

	private int myMinLength;
	private int myMaxLength;
	private int myFixedLength;
	private RAMLDefaultValue<String> myDefaultValue;
	private List<RAMLSpecialValue<String>> mySpecialValues;

	public RAMLString(Node node, String validatorType, RAMLMetaParameter metaParameter) {
		super(node, validatorType, metaParameter);
	}

	/**
	 * Must run before the child walk in the base constructor. Field initializers would run only
	 * after it and undo the parsed state, so the fields have none.
	 */
	@Override
	public void init() {
		myMinLength = -1;
		myMaxLength = -1;
		myFixedLength = -1;
		mySpecialValues = new ArrayList<RAMLSpecialValue<String>>();
	}

	@Override
	protected void createSpecialValue(Node node) {
		NamedNodeMap attr = node.getAttributes();
		String value = attr.getNamedItem("value").getNodeValue();
		Node textNode = attr.getNamedItem("text");
		mySpecialValues
				.add(new RAMLSpecialValue<String>(value, textNode == null ? "" : textNode.getNodeValue()));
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
	protected void createSpecificChildNode(Node node) {
		// getAttributes is null for non-element children such as text nodes, but attr is
		// dereferenced only after a name matches.
		NamedNodeMap attr = node.getAttributes();
		if ("minLength".equals(node.getNodeName())) {
			// A missing value attribute or non-numeric text throws, which aborts construction.
			myMinLength = Integer.parseInt(attr.getNamedItem("value").getNodeValue());
		} else if ("maxLength".equals(node.getNodeName())) {
			myMaxLength = Integer.parseInt(attr.getNamedItem("value").getNodeValue());
		} else if ("length".equals(node.getNodeName())) {
			myFixedLength = Integer.parseInt(attr.getNamedItem("value").getNodeValue());
		}
	}

	/**
	 * -1 means no minLength element was read, and the same holds for the max and fixed length
	 * getters.
	 */
	public int getMinLength() {
		return myMinLength;
	}

	public int getMaxLength() {
		return myMaxLength;
	}

	public int getFixedLength() {
		return myFixedLength;
	}

	@Override
	protected void createDefaultValue(Node node) {
		NamedNodeMap attr = node.getAttributes();
		String value = attr.getNamedItem("value").getNodeValue();
		myDefaultValue = new RAMLDefaultValue<String>(value, createDescriptionFromParentNode(node));
	}

	@Override
	public boolean hasDefaultValue() {
		return myDefaultValue != null;
	}

	@Override
	public String getBaseType() {
		return "string";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("String");
		sb.append(" fixed length: ");
		sb.append(myFixedLength);
		sb.append(" min length:");
		sb.append(myMinLength);
		sb.append(" max length ");
		sb.append(myMaxLength);
		sb.append(" special values: ");
		sb.append(getSpecialValues());
		sb.append(" ");
		sb.append(getDefaultValue());
		return sb.toString();
	}
}
