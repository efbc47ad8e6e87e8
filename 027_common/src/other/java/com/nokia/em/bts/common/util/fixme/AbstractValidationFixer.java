/*
 * Serves as the base for the validation fixers. fix walks a list of validation results, keeps
 * those whose detail matches keywordPattern, and routes each one by the type of its source object
 * to one of three hook methods; the base hooks do nothing. Afterwards it either returns the given
 * list or, when refreshResults is set, revalidates the whole model and returns the new results, so
 * later steps see the changes. The remaining protected helpers derive candidate values: defaults
 * from metadata limits, tokens cut from detail text, free ids, and stored values converted to
 * their displayed form.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.List;

import org.apache.log4j.Logger;

public class AbstractValidationFixer {

	/**
	 * The logger is shared with all subclasses, which report unhandled details through it at debug
	 * level.
	 */
	protected static Logger logger = Logger.getLogger(
			AbstractValidationFixer.class);

	public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
			List<RAMLValidationResult> results, boolean refreshResults) {

		ManagedObjectBean scfBean = rnwModel.getRNWFile();

		for (RAMLValidationResult result : results) {
			String error = result.getDetails();

			if (keywordMatched(error, keywordPattern())) {
				Object obj = result.getSource();

				// Sources are tested in this order; a source of none of these types is skipped
				// without change.
				if (obj instanceof RAMLManagedObject) {
					RAMLManagedObject amlObj = (RAMLManagedObject) obj;
					fixForRAMLManagedObject(amlObj, result, scfBean);
				} else if (obj instanceof RAMLItem) {
					RAMLItem item = (RAMLItem) obj;
					fixForRAMLItem(item, result);
				} else if (obj instanceof RAMLParameterList) {
					RAMLParameterList parameterList = (RAMLParameterList) obj;
					fixForRAMLParameterList(parameterList, result);
				}

			}

		}

		// Revalidation happens whenever it is requested, even if no result matched.
		if (refreshResults) {
			RAMLValidationContext context = rnwModel.validate();
			return context.getResults();
		} else {
			return results;
		}

	}

	protected boolean keywordMatched(String errorDetail, String pattern) {
		// Null or empty details never match; otherwise the pattern must cover the whole detail,
		// not just a part of it.
		if (errorDetail == null || errorDetail.isEmpty()) {
			return false;
		} else {
			return errorDetail.matches(pattern);
		}

	}

	protected String keywordPattern() {
		// The empty pattern matches only an empty detail, which keywordMatched already rejects, so
		// a subclass has to return its own pattern for fix to act.
		return "";
	}

	protected void fixForRAMLManagedObject(RAMLManagedObject amlObj,
			RAMLValidationResult result, ManagedObjectBean scfBean) {
		// overwrite
	}

	protected void fixForRAMLItem(RAMLItem item,
			RAMLValidationResult result) {
		// overwrite
	}

	protected void fixForRAMLParameterList(RAMLParameterList parameterList,
			RAMLValidationResult result) {
		// overwrite
	}

	protected int getNextId(List<String> ids) {
		// Returns the smallest positive id not in the list: ["1","2","4"] gives 3, and an empty
		// list gives 1. Ids are compared as strings, so "01" does not count as 1.
		int currentId = 1;

		while (ids.contains(String.valueOf(currentId))) {
			currentId++;
		}

		return currentId;
	}

	protected String getDefaultValueForParameter(RAMLMetaParameter pMeta,
			String error) {

		String defaultText = "";

		// Builds a plausible value for a simple type. Enumerations give their first text, decimals
		// their minimum converted to the displayed form, integers their minimum, and booleans
		// "true". Strings get a fixed IPv4 literal when the detail or the parameter's full name
		// mentions an IP address, else "1". Non-simple or other types yield "".
		if (pMeta.isSimpleType()) {

			if (pMeta.getValueType() instanceof RAMLEnum) {
				RAMLEnum valueEnum = (RAMLEnum) pMeta.getValueType();
				int indexes[] = valueEnum.getIndexes();
				defaultText = valueEnum.getText(indexes[0]);
			} else if (pMeta.getValueType() instanceof RAMLDecimal) {
				RAMLDecimal valueDecimal = (RAMLDecimal) pMeta.getValueType();
				Double d = (Double) valueDecimal.getMinValue();
				defaultText = getUIValue(pMeta, String.valueOf(d));
			} else if (pMeta.getValueType() instanceof RAMLInteger) {
				RAMLInteger valueInteger = (RAMLInteger) pMeta.getValueType();
				Integer i = (Integer) valueInteger.getMinValue();
				defaultText = i.toString();
			} else if (pMeta.getValueType() instanceof RAMLBoolean) {
				defaultText = "true";
			} else if (pMeta.getValueType() instanceof RAMLString) {

				if (keywordMatched(error, ".*IPv4.*") 
						|| keywordMatched(pMeta.getFullName(), ".*IP address.*")) {
					defaultText = "192.168.0.11";
				} else {
					defaultText = "1";
				}

			} else {
				logger.debug("getDefaultValueForParameter not handled:" + error
						+ "\n");
			}

		} else {
			logger.debug("getDefaultValueForParameter not handled:" + error
					+ "\n");
		}

		return defaultText;
	}

	protected String getDefaultValueExceptForParameter(RAMLMetaParameter pMeta,
			String error, String exceptValue) {

		String defaultText = "";

		// Makes the same first choice as getDefaultValueForParameter. If that equals exceptValue,
		// it takes the second enumeration text, the maximum instead of the minimum, or "false";
		// the string choice does not look at exceptValue.
		if (pMeta.isSimpleType()) {

			if (pMeta.getValueType() instanceof RAMLEnum) {
				RAMLEnum valueEnum = (RAMLEnum) pMeta.getValueType();
				int indexes[] = valueEnum.getIndexes();
				defaultText = valueEnum.getText(indexes[0]);

				// With a single enumeration text, the first one is kept even if it equals
				// exceptValue.
				if (defaultText.equals(exceptValue) && indexes.length > 1) {
					defaultText = valueEnum.getText(indexes[1]);
				}

			} else if (pMeta.getValueType() instanceof RAMLDecimal) {
				RAMLDecimal valueDecimal = (RAMLDecimal) pMeta.getValueType();
				Double d = (Double) valueDecimal.getMinValue();
				defaultText = getUIValue(pMeta, String.valueOf(d));

				if (defaultText.equals(exceptValue)) {
					d = (Double) valueDecimal.getMaxValue();
					defaultText = getUIValue(pMeta, String.valueOf(d));
				}

			} else if (pMeta.getValueType() instanceof RAMLInteger) {
				RAMLInteger valueInteger = (RAMLInteger) pMeta.getValueType();
				Integer i = (Integer) valueInteger.getMinValue();
				defaultText = i.toString();

				if (defaultText.equals(exceptValue)) {
					i = (Integer) valueInteger.getMaxValue();
					defaultText = i.toString();
				}

			} else if (pMeta.getValueType() instanceof RAMLBoolean) {
				defaultText = "true";

				if (defaultText.equals(exceptValue)) {
					defaultText = "false";
				}

			} else if (pMeta.getValueType() instanceof RAMLString) {

				if (keywordMatched(error, ".*IPv4.*")
						|| keywordMatched(pMeta.getFullName(), ".*IP address.*")) {
					defaultText = "192.168.0.11";
				} else {
					defaultText = "1";
				}

			} else {
				logger.debug("getDefaultValueForParameter not handled:" + error
						+ "\n");
			}

		} else {
			logger.debug("getDefaultValueForParameter not handled:" + error
					+ "\n");
		}

		return defaultText;
	}

	protected String extractTargetValue(String detail, String separator) {
		// Returns the last space-separated word before the first separator, for example "5" from
		// "set to 5 when a" with " when ". It returns "" when the separator is absent.
		int idx = detail.indexOf(separator);

		if (idx < 0) {
			return "";
		}

		String str = detail.substring(0, idx);
		String subStrs[] = str.split(" ");

		if (subStrs != null && subStrs.length > 0) {
			return subStrs[subStrs.length - 1];
		}

		return "";
	}

	protected String getNumberFromText(String range) {
		// Keeps the last word, then the part after its last dot, and strips "]", ")" and ","; for
		// example, "range of [0..10]" gives "10".
		String subs[] = range.split(" ");
		subs = subs[subs.length - 1].split("\\.");
		return subs[subs.length - 1].replace("]", "").replace(")", "")
				.replace(",", "");
	}

	protected List<ManagedObjectBean> getLNBTSBeans(ManagedObjectBean scfBean) {
		// These are the LNBTS children directly under the root bean, cast unchecked from the raw
		// child list.
		return (List) scfBean.getChilds("LNBTS");
	}

	protected boolean childMOExist(ManagedObjectBean bean, String childMOName) {
		List<ManagedObjectBean> children = (List) bean
				.getChilds(childMOName);
		// A null child list and an empty one both count as absent.
		return children != null && !children.isEmpty();
	}

	protected boolean isNumber(String value) {
		if (value == null || value.isEmpty()) {
			return false;
		}

		try {
			// Any parse failure, including non-numeric text, gives false; anything Double accepts
			// counts as a number.
			Double.parseDouble(value);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Transform a SCF Value to the UI Value.
	 * 
	 * @param pMeta
	 *            the metadata of the parameter.
	 * @param internalValue
	 *            the scf value.
	 * @return the value that displays in UI.
	 */
	public String getUIValue(RAMLMetaParameter pMeta, String internalValue) {

		RAMLValue metadataValue = (RAMLValue) (pMeta.getValueType());

		// Only simple types are converted; other types return the input unchanged.
		if (RAMLValue.Type.SIMPLE.equals(metadataValue.getType())) {
			String baseType = ((RAMLSimpleType) metadataValue).getBaseType();

			// Non-empty numeric decimals are scaled into display units.
			if (baseType.equals("decimal")
					&& internalValue.length() != 0
					&& TextUtils.isNumeric(internalValue)) {
				return getUIValueForDecimalParameter(metadataValue,
						internalValue);
			} else if ("enumeration".equals(baseType)
					&& !(((RAMLEnum) metadataValue).getTexts()
							.contains(internalValue))
					&& TextUtils.isInteger(internalValue)) {
				// An enumeration value that is not one of its texts but is an integer is
				// normalised through double to plain int text.
				Double value = Double.parseDouble(internalValue);
				return String.valueOf(value.intValue());
			}
		}
		return internalValue;
	}

	/**
	 * Transform a SCF value to a UI value for <code>RAMLDecimal</code><br>
	 * <b>uiValue = (scfValue * divisor / multiplier) - shift</b> <br>
	 * <b>e.g. scfValue : 2000 , valueDivisor: 1, valueMultiplier :50000,
	 * valueShift :0.0, => uiValue = 0.04</b>
	 * 
	 * @param metadataValue
	 *            the metadata value
	 * @param internalValue
	 *            the scf value of the parameter.
	 * @return the value that displays in UI.
	 */
	private String getUIValueForDecimalParameter(RAMLValue metadataValue,
			String internalValue) {

		Double value = Double.parseDouble(internalValue);

		RAMLDecimal decimalMetadata = (RAMLDecimal) metadataValue;
		Integer multiplier = (Integer) decimalMetadata.getMultiplier();
		Integer divisor = (Integer) decimalMetadata.getDivisor();
		Double shift = (Double) decimalMetadata.getShift();

		// Special values and an identity scaling (multiplier 1, divisor 1, shift 0) are not
		// scaled. An integral value is then shown without a fraction; otherwise the input text is
		// returned as given.
		if (RAMLDecimalValidator.isSpecialValue(value,
				decimalMetadata.getSpecialValues())
				|| (multiplier == 1 && divisor == 1 && shift == 0.0)) {

			if (TextUtils.isInteger(String.valueOf(value))) {
				return String.valueOf(value.intValue());
			} else {
				return internalValue;
			}
		} else {

			// Applies the formula from the method comment; safeDivide performs the division by the
			// multiplier.
			value = (double) ((double) value * divisor);
			value = RAMLLogicalValidatorBase.safeDivide(value, multiplier);
			value = value - shift;

			// An integral result drops its ".0" only when the parameter's step and limits are
			// integral too, so a range with decimal steps keeps its decimal form.
			if (TextUtils.isInteger(String.valueOf(value))
					&& isUIValueInteger(decimalMetadata)) {
				return String.valueOf(value.intValue());
			}

			return String.valueOf(value);
		}
	}

	private boolean isUIValueInteger(RAMLDecimal decimalMetadata) {

		Double step = (Double) decimalMetadata.getStep();
		Double maxValue = (Double) decimalMetadata.getMaxValue();
		Double minValue = (Double) decimalMetadata.getMinValue();

		// Step, maximum and minimum must all three be integral for the displayed value to be an
		// integer.
		if (!(TextUtils.isInteger(String.valueOf(step))
				&& TextUtils.isInteger(String.valueOf(maxValue)) && TextUtils
				.isInteger(String.valueOf(minValue)))) {
			return false;
		} else {
			return true;
		}

	}

}
