/*
 * Integer flavour of the RAML numeric type: it turns attribute text from RAML XML nodes into
 * Integer values for the hooks that RAMLNumber calls while reading an editing element, and it also
 * collects default and special values. init must run before createSpecialValue, since that method
 * appends to the list init creates. When an attribute is missing, the scaling hooks give identity
 * values (multiplicand and divisor 1, shift 0), and the bound and step hooks give null, meaning no
 * constraint. RAMLIntegerValidator reads these values back when it checks a parameter.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents integer data type in RAML XML
 *
 */
public class RAMLInteger extends RAMLNumber {

	private static final long serialVersionUID = -805707043011681672L;
	private RAMLDefaultValue<Integer> myDefaultValue;
    private List<RAMLSpecialValue<Integer>> mySpecialValues;

	public RAMLInteger(Node integerNode, String valueValidator, RAMLMetaParameter metaParameter) {
        super(integerNode,valueValidator, metaParameter);
    }

    @Override
    protected void createDefaultValue(Node defaultValueNode) {
        NamedNodeMap attributes = defaultValueNode.getAttributes();

        // value="1234"
        String value = attributes.getNamedItem("value").getNodeValue();

        // Requires a value attribute holding plain integer text; Integer.parseInt throws
        // NumberFormatException otherwise, for example on "12.5".
        myDefaultValue = new RAMLDefaultValue<Integer>(Integer.parseInt(value), createDescriptionFromParentNode(defaultValueNode));
    }

    @Override
    protected void createSpecialValue(Node specialValueNode) {

        NamedNodeMap attributes = specialValueNode.getAttributes();

        // value="1234"
        Node valueNode = attributes.getNamedItem("value");
        String value = valueNode.getNodeValue();

        // text="Read Only"
        Node textNode = attributes.getNamedItem("text");

        // Unlike value, the text attribute is optional and becomes an empty string when absent;
        // RAMLIntegerValidator matches a parameter against these values before any range check.
        mySpecialValues.add(new RAMLSpecialValue<Integer>(Integer.parseInt(value), textNode == null ? "" : textNode.getNodeValue()));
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
		if (myDefaultValue != null) {
			return true;
		}
		return false;
	}

	@Override
	protected void init() {
		// Identity scaling defaults mean a type without an editing element leaves validated values
		// unchanged (x*1/1+0 = x); createEditSettings in RAMLNumber overwrites them when an
		// editing element is read.
		mySpecialValues = new ArrayList<RAMLSpecialValue<Integer>>();
		setMultiplier(1);
		setDivisor(1);
		setShift(0);
	}

	@Override
	protected Number createDividor(Node dividorValue) {
		if (dividorValue == null) {
			return 1;
		}
		return Integer.parseInt(dividorValue.getNodeValue());
	}

	@Override
	protected Number createMaxValue(Node maxValue) {
		// Null here means an open bound: RAMLIntegerValidator skips that comparison and prints its
		// unspecified label instead.
		if (maxValue == null) {
			return null;
		}
		return Integer.parseInt(maxValue.getNodeValue());
	}

	@Override
	protected Number createMinValue(Node minValue) {
		if (minValue == null) {
			return null;
		}
		return Integer.parseInt(minValue.getNodeValue());
	}

	@Override
	protected Number createMultiplicand(Node multiplicandValue) {
		if (multiplicandValue == null) {
			return 1;
		}
		return Integer.parseInt(multiplicandValue.getNodeValue());
	}

	@Override
	protected Number createShift(Node shift) {
		if (shift == null) {
			return 0;
		}
		return Integer.parseInt(shift.getNodeValue());
	}

	@Override
	protected Number createStepValue(Node stepValue) {
		if (stepValue == null) {
			return null;
		}
		return Integer.parseInt(stepValue.getNodeValue());
	}

	@Override
	public String getBaseType() {
		return "integer";
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("Integer min: ");
		sb.append((Object) getMinValue());
		sb.append(" max: ");
		sb.append((Object) getMaxValue());
		sb.append(" step:");
		sb.append((Object) getStep());
		sb.append(" shift:");
		// Shift, multiplier and divisor are dereferenced directly because init sets them and the
		// create hooks above always return a number, never null.
		sb.append(getShift().toString());
		sb.append(" multiplier:");
		sb.append(getMultiplier().toString());
		sb.append(" divisor:");
		sb.append(getDivisor().toString());
		sb.append(" special values:");
		sb.append(getSpecialValues());
		sb.append(" ");
		sb.append(getDefaultValue());
		return sb.toString();
	}
}
