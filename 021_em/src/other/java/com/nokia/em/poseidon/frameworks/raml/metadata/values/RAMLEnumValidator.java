/*
 * Accepts an enumeration parameter when its text equals an entry text, or when it is all digits
 * and names an entry key that is not a special value. Otherwise it records one ERROR result in the
 * validation context. The allowed value type decides which of the two matches are tried and what
 * the error message lists. The message layout depends on whether the enum carries a listName
 * property and whether the parameter has a name.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.List;

public class RAMLEnumValidator implements RAMLValidator {

	private LoggerWrapper myLogger = LoggerWrapper.getLogger();
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
	/**
	 * TEXT_AND_NUMBER, the default, tries both matches; TEXT and NUMBER each try one.
	 */
	private AllowedValueType myAllowedValueType = AllowedValueType.TEXT_AND_NUMBER;

	public RAMLEnumValidator() {
	}

	public RAMLEnumValidator(AllowedValueType aType) {
		this();
		myAllowedValueType = aType;
	}

	/**
	 * Text matching is exact and case-sensitive. A value of "3" passes when 3 is an entry key and
	 * not a special value, while "-3" never reaches the number branch because isNumber rejects the
	 * sign. Under TEXT or TEXT_AND_NUMBER, a null value throws NullPointerException once there is
	 * at least one entry text.
	 */
	@Override
	public void validate(RAMLValidationContext validationContext, Object inputMetaParameter, Object inputRamlParameter) {
		RAMLParameter ramlParameter = (RAMLParameter) inputRamlParameter;
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) inputMetaParameter;
		String valueAsString = ramlParameter.getValue();
		RAMLEnum ramlEnum = (RAMLEnum) metaParameter.getValueType();
		/* Check against strings */
		if (AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType)
				|| AllowedValueType.TEXT.equals(myAllowedValueType)) {
			List<String> texts = ramlEnum.getTexts();
			for (String text : texts) {
				if (valueAsString.equals(text)) {
					return;
				}
			}
		}
		/* Check against integer numbers; special values are not accepted */
		if ((AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType) || AllowedValueType.NUMBER
				.equals(myAllowedValueType))
				&& RAMLEnumValidator.isNumber(valueAsString)) {
			try {
				// Digits that do not fit in an int are reported as out of range below.
				int value = Integer.parseInt(valueAsString);
				if (!isSpecialValue(value, ramlEnum.getSpecialValues())) {
					int[] indexes = ramlEnum.getIndexes();
					for (int index : indexes) {
						if (index == value) {
							return;
						}
					}
				}
			} catch (NumberFormatException e) {
				// Not a valid index; fall through to the error result.
			}
		}
		RAMLValidationResult validationResult = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		validationResult.setParameterName(ramlParameter.getName());
		validationResult.setDistName(ramlParameter.getManagedObject().getDistName());
		validationResult.setVersion(ramlParameter.getManagedObject().getVersion());
		validationResult.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
		// List variants order their arguments as name, value, listName, full name and range;
		// without a name, the same order minus the name is used under a separate key.
		String listName = ramlEnum.getProperty("listName");
		if (listName == null) {
			MessageFormat msg = new MessageFormat(myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"));
			Object[] arguments = { ramlParameter.getName(), metaParameter.getFullName(), ramlParameter.getValue(),
					createRangeText(ramlEnum, myAllowedValueType) };
			validationResult.setDetails(msg.format(arguments));
		} else {
			if (ramlParameter.getName() != null) {
				MessageFormat msg = new MessageFormat(
						myResourceBundle.getString("RAMLValidation.List.Value.Out.Of.Range"));
				Object[] arguments = { ramlParameter.getName(), ramlParameter.getValue(), listName,
						metaParameter.getFullName(), createRangeText(ramlEnum, myAllowedValueType) };
				validationResult.setDetails(msg.format(arguments));
			} else {
				MessageFormat msg = new MessageFormat(
						myResourceBundle.getString("RAMLValidation.List.Simple.Value.Out.Of.Range"));
				Object[] arguments = { ramlParameter.getValue(), listName, metaParameter.getFullName(),
						createRangeText(ramlEnum, myAllowedValueType) };
				validationResult.setDetails(msg.format(arguments));
			}
		}
		validationContext.addResult(validationResult);
	}

	/**
	 * Branches on myAllowedValueType, and TEXT_AND_NUMBER takes the first branch, so the range
	 * lists keys only, such as "1,2,3"; texts are listed only under TEXT.
	 */
	private String createRangeText(RAMLEnum ramlEnum, AllowedValueType aType) {
		StringBuilder range = new StringBuilder();
		boolean first = true;
		if (AllowedValueType.NUMBER.equals(myAllowedValueType)
				|| AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType)) {
			int[] indexes = ramlEnum.getIndexes();
			for (Integer index : indexes) {
				if (!first) {
					range.append(",");
				}
				range.append(index);
				first = false;
			}
		} else if (AllowedValueType.TEXT.equals(myAllowedValueType) || AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType)) {
			List<String> texts = ramlEnum.getTexts();
			for (String text : texts) {
				if (!first) {
					range.append(",");
				}
				range.append(text);
				first = false;
			}
		}
		return range.toString();
	}

	/**
	 * True only for a non-empty string in which every character is a digit, so signs, spaces and
	 * dots are all rejected.
	 */
	public static boolean isNumber(String value) {
		if (value == null || value.equals("")) {
			return false;
		}
		for (char c : value.toCharArray()) {
			if (!Character.isDigit(c)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Compares unboxed ints with ==; an empty list gives false.
	 */
	public boolean isSpecialValue(int value, List<RAMLSpecialValue<Integer>> specialValues) {
		for (RAMLSpecialValue<Integer> specialVal : specialValues) {
			if (specialVal.getValue() == value)
				return true;
		}
		return false;
	}

}
