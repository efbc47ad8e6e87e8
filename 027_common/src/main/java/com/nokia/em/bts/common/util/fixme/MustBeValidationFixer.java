/*
 * Repairs parameters named in validation details of the form "X must be ..." by reading the
 * required value out of the detail text. The inherited fix sends each matching result to
 * fixForRAMLManagedObject or fixForRAMLItem. These look up the parameter and, when its metadata is
 * not locked, store the value from getMustBeValueForParameter. That method splits the detail at "
 * must be " and picks a strategy by value type: numbers, booleans and strings, or enumerations.
 * Whenever nothing can be derived it returns the current value, so the parameter is rewritten
 * unchanged.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;

public class MustBeValidationFixer extends AbstractValidationFixer {

	@Override
	protected String keywordPattern() {
		// The lookahead rejects details that start with "At least"; matches() must also cover the
		// whole detail, so "must be" can sit anywhere in it.
		return "(?!At least).*must be.*";
	}

	@Override
	protected void fixForRAMLManagedObject(RAMLManagedObject amlObj,
			RAMLValidationResult result, ManagedObjectBean scfBean) {

		RAMLParameter p = amlObj
				.getParameter(result.getParameterName());

		if (p != null) {
			RAMLMetaParameter pMeta = p.getMetaData();

			if (pMeta != null && !pMeta.isLocked()) {
				p.setValue(getMustBeValueForParameter(pMeta, result
						.getDetails(), p.getValue()));
			}

		} else {
			// handle the case where the parameter doesn't exist yet

			ManagedObjectBean bean = scfBean.getChildByDistName(amlObj
					.getDistName());

			if (bean != null) {
				RAMLMetaParameter pMeta = amlObj.getMetaData()
						.getMetaParameter(result.getParameterName());

				if (pMeta != null && !pMeta.isLocked()) {

					// The missing parameter is added on the bean with the same distName: complex
					// types get a new child, simple ones a derived value. Because the current
					// value passed in is "", a detail that cannot be parsed stores an empty value.
					if (pMeta.isComplexType()) {
						bean.createChild(pMeta.getName(), true);
					} else {
						String defaultValue = getMustBeValueForParameter(pMeta, result
								.getDetails(), "");
						bean.setParameterValue(result
								.getParameterName(), defaultValue);
					}

				}

			}

		}

	}

	@Override
	protected void fixForRAMLItem(RAMLItem item,
			RAMLValidationResult result) {

		RAMLParameter p = item
				.getParameter(result.getParameterName());

		if (p != null) {
			RAMLMetaParameter pMeta = p.getMetaData();

			if (pMeta != null && !pMeta.isLocked()) {
				p.setValue(getMustBeValueForParameter(pMeta, result
						.getDetails(), p.getValue()));
			}

		}

	}

	private String getMustBeValueForParameter(RAMLMetaParameter pMeta,
			String error, String currentValue) {

		if (pMeta.isSimpleType()) {

			// For example, "p must be set to 5 when q is 1" splits into "p" and "set to 5 when q
			// is 1"; only the second part is used afterwards.
			String values[] = error.split(" must be ");

			if (values != null && values.length > 1) {

				if (pMeta.getValueType() instanceof RAMLDecimal
						|| pMeta.getValueType() instanceof RAMLInteger) {
					return handleNumber(pMeta, error, values, currentValue);
				} else if (pMeta.getValueType() instanceof RAMLBoolean
						|| pMeta.getValueType() instanceof RAMLString) {

					String keyValue = extractMustBeValue(values[1]);

					// extractMustBeValue gives "" when the text has no " when ", so such details
					// leave the value unchanged. The literal word "empty" stands for an empty
					// value.
					if (keyValue == null || keyValue.isEmpty()) {
						logger.debug("getMustBeValueForParameter not handled:" + error
								+ "\n");
						return currentValue;
					}

					if ("empty".equals(keyValue)) {
						keyValue = "";
					}

					return keyValue;

				} else if (pMeta.getValueType() instanceof RAMLEnum) {
					return handleEnum(pMeta, error, values, currentValue);
				} else {
					logger.debug("getMustBeValueForParameter not handled:" + error
							+ "\n");
				}

			}

		}

		return currentValue;
	}

	private String extractMustBeValue(String detail) {
		return extractTargetValue(detail, " when ");
	}

	private String handleNumber(RAMLMetaParameter pMeta, String error,
			String values[], String currentValue) {
		String keyValue = extractMustBeValue(values[1]);

		if (keyValue == null || keyValue.isEmpty()) {
			logger.debug("getMustBeValueForParameter not handled:" + error
					+ "\n");
			return currentValue;
		}

		// The phrases are checked in this order: for "set to" the token is returned as it is, with
		// "empty" mapped to "".
		if (error.contains(" must be set to")) {

			if ("empty".equals(keyValue)) {
				keyValue = "";
			}

			return keyValue;
		}

		// For "... must be in the range of [0..10] when ...", the token is "[0..10]" and
		// getNumberFromText yields "10", the upper bound. It is then re-emitted through int or
		// double parsing, so a decimal becomes "10.0".
		if (error.contains("must be in the range of")
				|| error.contains("must be one of")) {
			String number = getNumberFromText(keyValue);

			if (pMeta.getValueType() instanceof RAMLInteger) {
				int intValue = Integer.parseInt(number);

				return String.valueOf(intValue);
			} else if (pMeta.getValueType() instanceof RAMLDecimal) {
				double doubleValue = Double.parseDouble(number);
				return String.valueOf(doubleValue);
			}

			return currentValue;
		} else if (error.contains("must be not in")) {
			// For "not in [5..7] when ...", the upper bound 7 is moved one past the range, giving
			// 8, or 8.0 for decimals.
			String number = getNumberFromText(keyValue);

			if (pMeta.getValueType() instanceof RAMLInteger) {
				int intValue = Integer.parseInt(number);
				intValue = intValue + 1;
				return String.valueOf(intValue);
			} else if (pMeta.getValueType() instanceof RAMLDecimal) {
				double doubleValue = Double.parseDouble(number);
				doubleValue = doubleValue + 1.0;
				return String.valueOf(doubleValue);
			}

			return currentValue;
		} else {
			logger.debug("getMustBeValueForParameter not handled:" + error
					+ "\n");
		}

		return currentValue;
	}

	private String handleEnum(RAMLMetaParameter pMeta, String error,
			String values[], String currentValue) {
		String keyValue = extractMustBeValue(values[1]);

		if (keyValue == null || keyValue.isEmpty()) {
			logger.debug("getMustBeValueForParameter not handled:" + error
					+ "\n");
			return currentValue;
		}

		RAMLEnum valueEnum = (RAMLEnum) pMeta.getValueType();
		int indexes[] = valueEnum.getIndexes();

		// The token is accepted only if it equals one of the enumeration's texts exactly;
		// otherwise the current value is kept.
		for (int index : indexes) {
			String enumText = valueEnum.getText(index);
			if (enumText.equals(keyValue)) {
				return keyValue;
			}
		}

		return currentValue;
	}

}
