/*
 * Describes a decimal RAML value type read from DOM nodes: the create* hooks parse attributes into
 * doubles (min, max, step, shift) or integers (divisor, multiplier), and init fixes the defaults
 * and the number format. getDigits then works out how many fraction digits the type needs from
 * those bounds and the divisor. init must run before getDigits or createSpecialValue, because they
 * use the format and list it creates.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLDecimal extends RAMLNumber {

    private static final long serialVersionUID = -4375246687914481487L;
    private RAMLDefaultValue<Double> myDefaultValue;
	private List<RAMLSpecialValue<Double>> mySpecialValues;
	
	private DecimalFormat myDecimalFormat;

	public RAMLDecimal(Node decimalNode, String valueValidator,
			RAMLMetaParameter metaParameter) {
		super(decimalNode, valueValidator, metaParameter);
	}

	protected void createDefaultValue(Node defaultValueNode) {
		NamedNodeMap attributes = defaultValueNode.getAttributes();
		
		Node defaultVal = attributes.getNamedItem("value");
		// Without a value attribute the default stays null, so hasDefaultValue returns false.
		if (defaultVal == null) {
			//If the default-value is missing, we must safely return.
			return;
		}
		String value = defaultVal.getNodeValue();
		myDefaultValue = new RAMLDefaultValue<Double>(Double.parseDouble(value),createDescriptionFromParentNode(defaultValueNode));
	}
	
	public int getDigits() {
		Integer divisor = (Integer)getDivisor();
		
		int maxValue = getLongestDigits();
		
		// Divisors 2 to 9 count as one digit, others as their decimal length minus one: 10 gives
		// 1, 100 gives 2, 1 gives 0.
		int divLength = (divisor.intValue() > 1 && divisor.intValue() < 10) ? 1 : (String.valueOf(divisor).length() - 1);

		// Example: min 0.25, max 10, step 0.05 give 2 digits; divisor 1000 gives 3, which is
		// larger, so 3 is returned.
		if ((divLength > maxValue) || (maxValue == 1)) {
			maxValue = divLength;
		}
		
		return maxValue;
	}
	
	private int getLongestDigits() {
		int min = getDigitCount((Double)getMinValue());
		int max = getDigitCount((Double)getMaxValue());
		int step = getDigitCount((Double)getStep());
		
		int length = 0;
		if (min > length) {
			length = min;
		}
		if (max > length) {
			length = max;
		}
		if (step > length) {
			length = step;
		}
		return length;
	}
	
	/**
	 * A null bound counts as zero digits.
	 */
	private int getDigitCount(Double value) {
		if (value == null) {
			return 0;
		}
		String valueString = myDecimalFormat.format(value);
		// With '.' as separator and ' ' for grouping, everything after '.' is fraction: 12.25
		// formats as "12.25", giving 2.
		if (valueString.indexOf(".") != -1) {
			return valueString.substring(valueString.indexOf(".")).length() - 1;
		}
		return 0;
	}

	protected void createSpecialValue(Node specialValueNode) {
		NamedNodeMap attributes = specialValueNode.getAttributes();
		// The value attribute is required; text falls back to "" when absent.
		String value = attributes.getNamedItem("value").getNodeValue();
		Node textNode = attributes.getNamedItem("text");
		mySpecialValues.add(new RAMLSpecialValue(Double
				.valueOf(Double.parseDouble(value)),(textNode==null ? "" : textNode.getNodeValue())));
	}

	public RAMLDefaultValue<Double> getDefaultValue() {
		return myDefaultValue;
	}

	public List<RAMLSpecialValue<Double>> getSpecialValues() {
		return mySpecialValues;
	}

	public boolean hasDefaultValue() {
		if (myDefaultValue != null) {
			return true;
		}
		return false;
	}

	protected void init() {
		myDecimalFormat = new DecimalFormat();
		// An integral value formats with no '.', so getDigitCount returns 0 for it.
		myDecimalFormat.setDecimalSeparatorAlwaysShown(false);
		// Fixed symbols keep the output independent of the default locale, so getDigitCount can
		// search for '.'.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(' ');
		myDecimalFormat.setDecimalFormatSymbols(symbols);
		mySpecialValues = new ArrayList<RAMLSpecialValue<Double>>();

		// Neutral defaults (1, 1, 0) until the create* hooks supply parsed values.
		setMultiplier(1);
		setDivisor(1);
		setShift(new Double(0));
	}

	protected Number createDividor(Node dividorValue) {
		if (dividorValue == null) {
			return 1;
		}
		// Parsed as Integer because getDigits and the validator cast the divisor to Integer.
		return Integer.parseInt(dividorValue.getNodeValue());
	}

	protected Number createMaxValue(Node maxValue) {
		if (maxValue == null) {
			//The maximum value may be left undefined
			return null;
		}
		return Double.parseDouble(maxValue.getNodeValue());
	}

	protected Number createMinValue(Node minValue) {
		if (minValue == null) {
			return null;
		}
		return Double.parseDouble(minValue.getNodeValue());
	}

	protected Number createMultiplicand(Node multiplicandValue) {
		if (multiplicandValue == null) {
			return 1;
		}
		return Integer.parseInt(multiplicandValue.getNodeValue());
	}

	protected Number createShift(Node shift) {
		if (shift == null) {
			return new Double(0);
		}
		return Double.parseDouble(shift.getNodeValue());
	}

	protected Number createStepValue(Node stepValue) {
		if (stepValue == null) {
			return null;
		}
		return Double.parseDouble(stepValue.getNodeValue());
	}

	public String getBaseType() {
		return "decimal";
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Decimal min: ");
		sb.append(getValueAsString(getMinValue()));
		sb.append(" max: ");
		sb.append(getValueAsString(getMaxValue()));
		sb.append(" step:");
		sb.append(getValueAsString(getStep()));
		sb.append(" shift:");
		sb.append(getValueAsString(getShift()));
		sb.append(" multiplier:");
		sb.append(getValueAsString(getMultiplier()));
		sb.append(" divisor:");
		sb.append(getValueAsString(getDivisor()));
		sb.append(" special values:");
		sb.append(getSpecialValues());
		sb.append(" ");
		sb.append(getDefaultValue());
		return sb.toString();
	}

	/**
	 * Absent bounds, such as a missing max, print as an empty string.
	 */
	private String getValueAsString(Object object) {
		if (object == null) {
			return "";
		}
		return object.toString();
	}
}
