/*
 * Shared base for numeric RAML value types: it holds range bounds, step, scaling factors and unit
 * text read from an editing child element. Subclasses decide how attribute text becomes a Number
 * through the abstract create hooks. createSpecificChildNode is the entry point; it reads the
 * editing element's attributes first and then its range and default children. The getters return
 * the stored Number cast to whatever type the caller expects, so the subclass hooks determine
 * which casts succeed.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract  class RAMLNumber extends RAMLSimpleType {

	private static final long serialVersionUID = -1469033703862176624L;
	private Number myMinValue;
    private Number myMaxValue;
    private Number myStep;
    private Number myMultiplier;
    private Number myDivisor;
    private Number myShift;
    private String myUnitType;

	public RAMLNumber(Node numberNode, String valueValidator, RAMLMetaParameter metaParameter)
    {
		super(numberNode,valueValidator, metaParameter);
    }

	@Override
	protected void createSpecificChildNode(Node childNode) {
        // Only an editing child is handled here; this class ignores any other specific child.
        if (childNode.getNodeName().equals("editing")) {
            createEditSettings(childNode);
        }
	}
    private void createEditSettings(Node editingNode) {
        NamedNodeMap attributes = editingNode.getAttributes();

        // units="m2"
        Node type = attributes.getNamedItem("units");
        // Units default to an empty string when the attribute is missing, but the field stays null
        // if no editing element is ever read.
        myUnitType = (type == null ? "" : type.getNodeValue());

        // These assignments replace any scaling defaults a subclass set in init. A missing
        // attribute reaches the hook as null, and RAMLInteger maps that back to 1, 1 and 0.
        myMultiplier = createMultiplicand(attributes.getNamedItem("multiplicand"));
        myDivisor = createDividor(attributes.getNamedItem("divisor"));
        myShift = createShift(attributes.getNamedItem("shift"));

        // editing node may contain range and default child nodes
        NodeList childNodes = editingNode.getChildNodes();
        Node childNode=null;

        // Children are processed in document order, so when several range or default elements
        // exist, the last one wins.
        for (int i = 0; i < childNodes.getLength(); i++) {
            childNode = childNodes.item(i);
            String nodeName = childNode.getNodeName();

            if (nodeName.equals("range")) {
                createRange(childNode);
            } else if (nodeName.equals("default")) {
                createDefaultValue(childNode);
            }
        }
    }

    private void createRange(Node rangeNode) {
        NamedNodeMap attributes = rangeNode.getAttributes();

        // inclusive lower bound
        myMinValue = createMinValue(attributes.getNamedItem("minIncl"));

        // inclusive upper bound
        myMaxValue = createMaxValue(attributes.getNamedItem("maxIncl"));

        // step="4"
        myStep = createStepValue(attributes.getNamedItem("step"));

    }

	abstract protected Number createMinValue(Node minValue);
	abstract protected Number createMaxValue(Node maxValue);
	abstract protected Number createMultiplicand(Node multiplicandValue);
	abstract protected Number createDividor(Node dividorValue);
	abstract protected Number createShift(Node shift);

	abstract protected Number createStepValue(Node stepValue);

	/**
	 * Unchecked cast: the call site's target type decides the cast, so assigning the result to the
	 * wrong Number type fails with ClassCastException at the caller, not here.
	 */
	public <T> T getMinValue() {
		return (T) myMinValue;
	}
	public <T> T getMaxValue() {
		return (T) myMaxValue;
	}
	public <T> T getStep() {
		return (T) myStep;
	}
	public <T> T getMultiplier() {
		return (T) myMultiplier;
	}
	public <T> T getDivisor() {
		return (T) myDivisor;
	}
	public <T> T getShift() {
		return (T) myShift;
	}
	public String getUnitType() {
		return myUnitType;
	}
	/**
	 * A range needs both bounds; a one-sided bound still constrains validation but makes this
	 * return false.
	 */
	public boolean hasRange() {
		if (getMinValue() != null &&
			getMaxValue() != null)
		return true;
		else
			return false;
	}
	public boolean hasStep() {
		if (getStep() != null)
			return true;
		else
			return false;
	}

	public void setMultiplier(Number multiplier) {
		myMultiplier=multiplier;
	}
	public void setDivisor(Number divisor) {
		myDivisor=divisor;
	}
	public void setShift(Number shift) {
		myShift=shift;
	}

}
