/*
 * Builds the integer type from its DOM element. Special values and defaults are parsed with
 * Integer.parseInt, and the number hooks turn editing and range attributes into Integer bounds, a
 * step and scaling factors. init seeds multiplier 1, divisor 1 and shift 0 before the child walk,
 * so these hold even when there is no editing element. Min, max and step stay null until a range
 * element supplies them.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Represents the integer value element of RAML.
 */
public class RAMLInteger extends RAMLNumber {
	private RAMLDefaultValue<Integer> myDefaultValue;
	private List<RAMLSpecialValue<Integer>> mySpecialValues;

	public RAMLInteger(Node node, String validatorType, RAMLMetaParameter metaParameter) {
		super(node, validatorType, metaParameter);
	}

	@Override
	protected void createDefaultValue(Node node) {
		NamedNodeMap attr = node.getAttributes();
		// A default can come from a top-level default element with attributes or from one inside
		// editing, and whichever is read last replaces the other. A non-numeric value makes
		// parseInt throw NumberFormatException.
		String defaultValueStr = attr.getNamedItem("value").getNodeValue();
		myDefaultValue = new RAMLDefaultValue<Integer>(Integer.parseInt(defaultValueStr),
				createDescriptionFromParentNode(node));
	}

	@Override
	protected void createSpecialValue(Node node) {
		NamedNodeMap attr = node.getAttributes();
		String specialValueStr = attr.getNamedItem("value").getNodeValue();
		Node textNode = attr.getNamedItem("text");
		mySpecialValues.add(new RAMLSpecialValue<Integer>(Integer.parseInt(specialValueStr),
				textNode == null ? "" : textNode.getNodeValue()));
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
		return myDefaultValue != null;
	}

	/**
	 * Runs from the base constructor before any child node is read. The special-value list must
	 * exist by then because special elements are parsed during that walk.
	 */
	@Override
	protected void init() {
		mySpecialValues = new ArrayList<RAMLSpecialValue<Integer>>();
		setMultiplier(new Integer(1));
		setDivisor(new Integer(1));
		setShift(new Integer(0));
	}

	@Override
	protected Number createDividor(Node node) {
		// A missing divisor attribute yields 1, so the validator's scaling leaves values
		// unchanged.
		if (node == null) {
			return new Integer(1);
		}
		return Integer.parseInt(node.getNodeValue());
	}

	@Override
	protected Number createMaxValue(Node node) {
		if (node == null) {
			return null;
		}
		return Integer.parseInt(node.getNodeValue());
	}

	@Override
	protected Number createMinValue(Node node) {
		if (node == null) {
			return null;
		}
		return Integer.parseInt(node.getNodeValue());
	}

	@Override
	protected Number createMultiplicand(Node node) {
		if (node == null) {
			return new Integer(1);
		}
		return Integer.parseInt(node.getNodeValue());
	}

	@Override
	protected Number createShift(Node node) {
		if (node == null) {
			return new Integer(0);
		}
		return Integer.parseInt(node.getNodeValue());
	}

	@Override
	protected Number createStepValue(Node node) {
		if (node == null) {
			return null;
		}
		return Integer.parseInt(node.getNodeValue());
	}

	@Override
	public String getBaseType() {
		return "integer";
	}

	/**
	 * The Object casts fix the generic getters' type so that StringBuilder.append(Object) is
	 * chosen, and unset bounds print as null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Integer");
		sb.append(" min: ");
		sb.append((Object) getMinValue());
		sb.append(" max: ");
		sb.append((Object) getMaxValue());
		sb.append(" step:");
		sb.append((Object) getStep());
		sb.append(" shift:");
		sb.append((Object) getShift());
		sb.append(" multiplier:");
		sb.append((Object) getMultiplier());
		sb.append(" divisor:");
		sb.append((Object) getDivisor());
		sb.append(" special values:");
		sb.append(getSpecialValues());
		sb.append(" ");
		sb.append(getDefaultValue());

		return sb.toString();
	}
}
