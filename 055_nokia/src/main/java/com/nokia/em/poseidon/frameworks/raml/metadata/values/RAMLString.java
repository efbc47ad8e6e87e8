/*
 * String flavour of the RAML simple type: it records minimum, maximum and fixed length constraints
 * from child elements, plus default and special values read from RAML XML nodes. init sets each
 * length to -1 as an unset marker and creates the special value list, so it must run before
 * createSpecialValue appends to that list. createSpecificChildNode fills in the lengths, and the
 * getters return them, with -1 meaning no constraint was given.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents string data type in RAML XML
 *
 */
public class RAMLString extends RAMLSimpleType {

	private static final long serialVersionUID = 724736550703473054L;
	private int myMinLength;
	private int myMaxLength;
	private int myFixedLength;
	private RAMLDefaultValue<String> myDefaultValue;
    private List<RAMLSpecialValue<String>> mySpecialValues;

	public RAMLString(Node stringNode, String valueValidator, RAMLMetaParameter metaParameter) {
		super(stringNode, valueValidator, metaParameter);
	}

	@Override
	public void init() {
		myMinLength = -1;
		myMaxLength = -1;
		myFixedLength = -1;
		mySpecialValues = new ArrayList<RAMLSpecialValue<String>>();
	}

    @Override
    protected void createSpecialValue(Node specialValueNode) {

        NamedNodeMap attributes = specialValueNode.getAttributes();

        // value="1234"
        Node valueNode = attributes.getNamedItem("value");
        String value = valueNode.getNodeValue();

        // text="Read Only"
        Node textNode = attributes.getNamedItem("text");

        // The value attribute is required and kept as text; the text attribute is optional and
        // becomes an empty string when absent.
        mySpecialValues.add(new RAMLSpecialValue<String>(value, textNode == null ? "" : textNode.getNodeValue()));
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
    protected void createSpecificChildNode(Node childNode) {
        // Attributes are fetched before the name check but are read only for minLength, maxLength
        // and length children, each of which needs a value attribute holding integer text.
        NamedNodeMap attributes = childNode.getAttributes();

        if ("minLength".equals(childNode.getNodeName())) {
            // value='1'
            myMinLength = Integer.parseInt(attributes.getNamedItem("value").getNodeValue());
        } else if ("maxLength".equals(childNode.getNodeName())) {
            // value='3'
            myMaxLength = Integer.parseInt(attributes.getNamedItem("value").getNodeValue());
        } else if ("length".equals(childNode.getNodeName())) {
            // A fixed length is stored separately from min and max; nothing here keeps the three
            // values consistent with each other.
            myFixedLength = Integer.parseInt(attributes.getNamedItem("value").getNodeValue());
        }
    }

	/**
	 * Returns -1 when no minLength child was read.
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
	protected void createDefaultValue(Node defaultValueNode) {
        NamedNodeMap attributes = defaultValueNode.getAttributes();

        // value="abcde"
        String value = attributes.getNamedItem("value").getNodeValue();

        myDefaultValue = new RAMLDefaultValue<String>(value, createDescriptionFromParentNode(defaultValueNode));
	}
	@Override
	public boolean hasDefaultValue() {
		if (myDefaultValue != null) {
			return true;
		}
		return false;
	}
	@Override
	public String getBaseType() {
		return "string";
	}

    @Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		
		// Unset lengths print as -1.
		sb.append("String fixed length: ");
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
