package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.AbstractListEntryBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSpecialValue;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.widgets.util.SystemUtils;

import java.util.List;

/**
 * Static helpers for list table parameters and ranges; this class is not meant to be instantiated.
 */
public final class RNWEditListTableUtils {

	/**
	 * Default value for max occurs if none is passed.
	 */
	private static final int DEFAULT_MAX_OCCURS = 1;

	/**
	 * String representation for a space.
	 */
	private static final String SPACE = " ";

	private RNWEditListTableUtils() {
	};

	/**
	 * Retrieves the maximum of occurrences of the meta parameter at the list.
	 * 
	 * @param list
	 *            List whose maximum occurrences is retrieved.
	 * @return maximum occurs.
	 */
	public static int getMaxOccurs(final RAMLNode list) {
		final RAMLNode parent = (RAMLNode) list.getParent();
		for (final RAMLMetaParameter rp : parent.getMetaParameters()) {
			// list name contains parent full name + path to nested item of a
			// list which contains an index (which we are not interested in)
			if (list.getName().contains(rp.getFullName())) {
				return rp.getMaxOccurs();
			}
		}

		// Used when no meta parameter of the parent matches the list name.
		return DEFAULT_MAX_OCCURS;
	}

	/**
	 * Removes list item from the tree.
	 * 
	 * @param node
	 *            List item's node
	 */
	public static void removeListItem(final RAMLNode node) {
		final RAMLNode parent = (RAMLNode) node.getParent();
		parent.removeChild(node);
	}

	/**
	 * Retrieves a ramlparameter from node via specified name.
	 * 
	 * @param node
	 *            from which parameter is retrieved.
	 * @param paramName
	 *            parameter name to be found in node.
	 * @return parameter from data node, if not found then newly created
	 *         parameter is returned.
	 */
	public static RAMLParameter getRAMLParameterFromNode(final RAMLNode node,
			final String paramName) {

		RAMLParameter ramlParameter = node.getParameter(paramName);
		// The node must be an AbstractListEntryBean, otherwise this cast throws.
		final AbstractListEntryBean listEntryBean = (AbstractListEntryBean) node;

		if (ramlParameter == null) {
			// parameter is missing from the node, so we create an empty one
			ramlParameter = new RAMLParameter(paramName, "");
			ramlParameter.setRAMLManagedObject(listEntryBean
					.getManagedObject());

			final RAMLMetaParameter metaPFromMO = node.getMetaParameter(
					listEntryBean.getManagedObject().getMOClass(), paramName);

			if (node instanceof ListItemBean) {
				// The new parameter is attached to list items only when it is changeable or has no
				// metadata; otherwise it is returned without being attached.
				if (metaPFromMO == null || !metaPFromMO.isUnChangeable()) {
					((ListItemBean) node).getObject().addParameter(
							ramlParameter);
				}
			}

		}
		return ramlParameter;
	}

	/**
	 * Removes node from its parent and from the tree.
	 * 
	 * @param node
	 *            to be removed.
	 * @return parent of the removed node.
	 */
	public static RAMLNode deleteNodeFromParent(final RAMLNode node) {
		final RAMLNode parent = (RAMLNode) node.getParent();
		parent.removeChild(node);
		return parent;
	}

	/**
	 * Returns maximum value of the parameter.
	 * 
	 * @param paramType
	 *            ramlparameter type.
	 * @return max value of the parameter.
	 */
	public static Double getDecimalMaxValue(final RAMLSimpleType paramType) {
		return (((RAMLDecimal) paramType).getMaxValue());
	}

	/**
	 * Returns minimum value of the parameter.
	 * 
	 * @param paramType
	 *            ramlparameter type.
	 * @return min value of the parameter.
	 */
	public static Double getDecimalMinValue(final RAMLSimpleType paramType) {
		return (((RAMLDecimal) paramType).getMinValue());
	}

	/**
	 * Returns maximum value of the parameter.
	 * 
	 * @param paramType
	 *            ramlparameter type.
	 * @return max value of the parameter.
	 */
	public static Integer getIntegerMaxValue(final RAMLSimpleType paramType) {
		return (((RAMLInteger) paramType).getMaxValue());
	}

	/**
	 * Returns minimum value of the parameter.
	 * 
	 * @param paramType
	 *            ramlparameter type.
	 * @return min value of the parameter.
	 */
	public static Integer getIntegerMinValue(final RAMLSimpleType paramType) {
		return (((RAMLInteger) paramType).getMinValue());
	}

	/**
	 * Returns a ramlparameter range.
	 * 
	 * @param paramType
	 *            ramlparameter type where range is retrieved from.
	 * 
	 * @return range of the parameter.
	 */
	public static String getDecimalRange(final RAMLSimpleType paramType) {
		String label = ((RAMLDecimal) paramType).getUnitType();
		// if unit type is null or empty string then we do not add " " after the
		// number
		if (!TextUtils.isNullOrEmpty(label)) {
			label = SPACE + label;
		}

		final Double min = ((RAMLDecimal) paramType).getMinValue();
		final Double max = ((RAMLDecimal) paramType).getMaxValue();
		final Double step = ((RAMLDecimal) paramType).getStep();
		final int digits = ((RAMLDecimal) paramType).getDigits();
		final String rangeText = RAMLEditComponentFactory.createRangeText(
				(RAMLDecimal) paramType, min, max,
				(step != null) && !SystemUtils.isEqual(min + step, max) ? min
						+ step : null, digits);
		final StringBuilder sb = new StringBuilder(rangeText);
		// The unit is inserted before the last character of the range text, e.g. "[0...10]"
		// becomes "[0...10 dB]".
		return sb.insert(rangeText.length() - 1, label).toString();
	}

	/**
	 * Returns a ramlparameter range.
	 * 
	 * @param paramType
	 *            ramlparameter type where range is retrieved from.
	 * 
	 * @return range of the parameter.
	 */
	public static String getIntegerRange(final RAMLSimpleType paramType) {
		String label = ((RAMLInteger) paramType).getUnitType();
		// if unit type is null or empty string then we do not add " " after the
		// number
		if (!TextUtils.isNullOrEmpty(label)) {
			label = SPACE + label;
		}
		final Integer min = ((RAMLInteger) paramType).getMinValue();
		final Integer max = ((RAMLInteger) paramType).getMaxValue();
		final Integer step = ((RAMLInteger) paramType).getStep();
		final String rangeText = RAMLEditComponentFactory.createRangeText(
				(RAMLInteger) paramType, min, max,
				(step != null) && !SystemUtils.isEqual(min + step, max) ? min
						+ step : null);
		final StringBuilder sb = new StringBuilder(rangeText);
		return sb.insert(rangeText.length() - 1, label).toString();
	}

	public static String getParameterDefaultValueAsString(
			final RAMLParameter parameter) {
		final Object valueType = parameter.getMetaData().getValueType();
		RAMLDefaultValue<?> rdv = null;
		if (valueType instanceof RAMLSimpleType) {
			rdv = (RAMLDefaultValue<?>) ((RAMLSimpleType) valueType)
					.getDefaultValue();
		}
		// An empty string is returned when the value type is not simple or has no default.
		return rdv == null ? "" : rdv.getValue().toString();
	}

	/**
	 * Determines whether given value is a special value of decimal parameter.
	 * 
	 * @param decimal
	 *            paramater's meta data
	 * @param tmpValue
	 *            value to be checked
	 * @return true if value is special value, otherwise false.
	 */
	public static boolean isValueSpecialValue(final RAMLDecimal decimal,
			final String tmpValue) {
		// check for special values
		final List<RAMLSpecialValue<Double>> specialValues = decimal
				.getSpecialValues();
		final double[] specValArray = new double[specialValues.size()];
		for (int i = 0; i < specialValues.size(); i++) {
			specValArray[i] = specialValues.get(i).getValue();
			if ((tmpValue != null) && (tmpValue.length() != 0)) {
				// The comparison is made on the double values of both sides.
				// tmpValue must parse as a number, or this throws NumberFormatException.
				if (specialValues.get(i).getValue().doubleValue() == new Double(
						tmpValue).doubleValue()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks whether parameter is of numeric type.
	 * 
	 * @param metaParameter
	 *            ramlparameter type.
	 * @return true if parameter is numeric type, otherwise false.
	 */
	public static boolean isParamNumeric(
			final RAMLMetaParameter metaParameter) {
		final RAMLSimpleType simple = (RAMLSimpleType) metaParameter
				.getValueType();
		final String type = simple.getBaseType();
		if (!("integer".equals(type) || ("decimal".equals(type)))) {
			return false;
		}
		return true;
	}

	/**
	 * Retrieves double special values in array.
	 * 
	 * @param doubleSpecialValues
	 *            list of double special values
	 * @return array of double special values
	 */
	public static double[] getDoubleSpecialValuesAsArray(
			final List<RAMLSpecialValue<Double>> doubleSpecialValues) {
		final double[] specialValues = new double[doubleSpecialValues.size()];
		for (int i = 0; i < doubleSpecialValues.size(); i++) {
			specialValues[i] = doubleSpecialValues.get(i).getValue();
		}
		return specialValues;
	}

	/**
	 * Retrieves integer special values in array.
	 * 
	 * @param integerSpecialValues
	 *            list of integer special values.
	 * @return array of integer special values
	 */
	public static int[] getIntegerSpecialValuesAsArray(
			final List<RAMLSpecialValue<Integer>> integerSpecialValues) {
		final int[] specialValues = new int[integerSpecialValues.size()];
		for (int i = 0; i < integerSpecialValues.size(); i++) {
			specialValues[i] = integerSpecialValues.get(i).getValue();
		}
		return specialValues;
	}
}
