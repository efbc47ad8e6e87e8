package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract class that is the base class for number elements of the RAML model.
 */
public abstract class RAMLNumber extends RAMLSimpleType {

	/**
	 * Stored as Number and returned by unchecked generic getters; the caller's target type must
	 * match the subclass's actual type or a ClassCastException follows at the use site.
	 */
	private Number myMinValue;
	private Number myMaxValue;
	private Number myStep;
	private Number myMultiplier;
	private Number myDivisor;
	private Number myShift;
	private String myUnitType;

	public RAMLNumber(Node node, String validatorType, RAMLMetaParameter metaParameter) {
		super(node, validatorType, metaParameter);
	}

	@Override
	protected void createSpecificChildNode(Node node) {
		if (node.getNodeName().equals("editing")) {
			createEditSettings(node);
		}
	}

	private void createEditSettings(Node node) {
		NamedNodeMap attr = node.getAttributes();

		// A missing units attribute leaves an empty string, not null.
		Node unitsNode = attr.getNamedItem("units");
		myUnitType = unitsNode == null ? "" : unitsNode.getNodeValue();

		// Missing attributes yield the subclass defaults, normally multiplier 1, divisor 1 and
		// shift 0.
		myMultiplier = createMultiplicand(attr.getNamedItem("multiplicand"));
		myDivisor = createDividor(attr.getNamedItem("divisor"));
		myShift = createShift(attr.getNamedItem("shift"));

		NodeList valueNodeList = node.getChildNodes();
		Node currentItem = null;
		// Both "range" and "default" children are read in document order, so a later one
		// overwrites an earlier one.
		for (int k = 0; k < valueNodeList.getLength(); k++) {
			currentItem = valueNodeList.item(k);
			String name = currentItem.getNodeName();
			if (name.equals("range")) {
				createRange(currentItem);
			} else if (name.equals("default")) {
				createDefaultValue(currentItem);
			}
		}
	}

	/**
	 * Any attribute missing from the range becomes null, which means that bound or step is not
	 * checked.
	 */
	private void createRange(Node node) {
		NamedNodeMap attr = node.getAttributes();
		myMinValue = createMinValue(attr.getNamedItem("minIncl"));
		myMaxValue = createMaxValue(attr.getNamedItem("maxIncl"));
		myStep = createStepValue(attr.getNamedItem("step"));
	}

    /**
     * 
     * @param node
     * @return number value for minimum value or null in case parameter is
     *         missing
     */
	protected abstract Number createMinValue(Node node);

    /**
     * 
     * @param node
     * @return number value for maximum value or null in case parameter is
     *         missing
     */
	protected abstract Number createMaxValue(Node node);

    /**
     * 
     * @param node
     * @return number value for multiplicand or 1 as default value if parameter
     *         is missing
     */
	protected abstract Number createMultiplicand(Node node);

    /**
     * 
     * @param node
     * @return number value for divider or 1 as default value if parameter is
     *         missing
     */
	protected abstract Number createDividor(Node node);

    /**
     * 
     * @param node
     * @return number value for shift value or 0 as default value if parameter
     *         is missing
     */
	protected abstract Number createShift(Node node);

    /**
     * 
     * @param node
     * @return number value for step value or null in case parameter is missing
     */
	protected abstract Number createStepValue(Node node);

	/**
	 * 
	 * @param <T>
	 * @return minimum value or null in case min value isn't defined
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMinValue() {
		return (T) myMinValue;
	}

	/**
	 * 
	 * @param <T>
	 * @return max value or null in case maximum value isn't defined
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMaxValue() {
		return (T) myMaxValue;
	}

	/**
	 * 
	 * @param <T>
	 * @return min step value or null in case step wasn't defined
	 */
	@SuppressWarnings("unchecked")
	public <T> T getStep() {
		return (T) myStep;
	}

	/**
	 * 
	 * @param <T>
	 * @return multiplier value or 1 in case multiplier wasn't defined
	 */
	@SuppressWarnings("unchecked")
	public <T> T getMultiplier() {
		return (T) myMultiplier;
	}

	/**
	 * 
	 * @param <T>
	 * @return divisor value or 1 in case divisor wasn't defined
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDivisor() {
		return (T) myDivisor;
	}

	/**
	 * 
	 * @param <T>
	 * @return shift value or 0 in case shift wasn't defined
	 */
	@SuppressWarnings("unchecked")
	public <T> T getShift() {
		return (T) myShift;
	}

	/**
	 * 
	 * @return unit type string, e.g. cm, or empty string if no units are given
	 */
	public String getUnitType() {
		return myUnitType;
	}

	/**
	 * 
	 * @return true if range has min and max value defined otherwise false
	 */
	public boolean hasRange() {
		// Both bounds must be present; a single bound counts as no range.
		return getMinValue() != null && getMaxValue() != null;
	}

	/**
	 * 
	 * @return true if step has been defined otherwise false
	 */
	public boolean hasStep() {
		return getStep() != null;
	}

	/**
	 * 
	 * @param multiplier
	 */
	public void setMultiplier(Number multiplier) {
		myMultiplier = multiplier;
	}

	/**
	 * 
	 * @param divisor
	 */
	public void setDivisor(Number divisor) {
		myDivisor = divisor;
	}

	/**
	 * 
	 * @param shift
	 */
	public void setShift(Number shift) {
		myShift = shift;
	}
}
