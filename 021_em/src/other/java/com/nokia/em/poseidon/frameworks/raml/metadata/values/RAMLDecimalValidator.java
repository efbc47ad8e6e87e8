/*
 * Checks a numeric parameter value against the decimal type of its meta-parameter and records at
 * most one ERROR result per call in the validation context. validate parses the text and returns
 * early for special values. It then scales the number by multiplier, divisor and shift, and
 * applies an integer-format check, a min/max check and a step check in that order. The step check
 * runs through static string helpers that align decimal places and work on scaled longs. Message
 * texts come from the class's resource bundle, with layouts chosen by whether the type carries a
 * listName property and whether the parameter has a name.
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

/**
 * Validates that the RAMLParameter is within the allowed range.
 * 
 */
public class RAMLDecimalValidator implements RAMLValidator {

	private LoggerWrapper myLogger = LoggerWrapper.getLogger();
	/**
	 * Bundle looked up for this class; every message key used by the error builders is read from
	 * it.
	 */
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * With INTEGER, any value text containing a dot is rejected before the range and step checks;
	 * the no-argument constructor sets DECIMAL.
	 */
	private AllowedNumberType myAllowedValueType;

	public RAMLDecimalValidator() {
		myAllowedValueType = AllowedNumberType.DECIMAL;
	}

	public RAMLDecimalValidator(AllowedNumberType allowedValue) {
		myAllowedValueType = allowedValue;
	}

	/**
	 * Special values bypass every check, including the integer-format one. The range and step
	 * checks use the scaled value, not the raw one: for text "5" with multiplier 10, divisor 4 and
	 * shift 1.0, the compared value is 50 / 4 + 1.0 = 13.5. A null min counts as 0 for the step
	 * base only, while a null bound skips its side of the range check. Non-numeric text throws
	 * from Double.parseDouble before any result is recorded.
	 */
	@Override
	public void validate(RAMLValidationContext validationContext, Object inputMetaParameter, Object inputRamlParameter) {
		RAMLParameter ramlParameter = (RAMLParameter) inputRamlParameter;
		String valueAsString = ramlParameter.getValue();
		Double value = Double.parseDouble(valueAsString);
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) inputMetaParameter;
		RAMLDecimal ramlDecimal = (RAMLDecimal) metaParameter.getValueType();
		Double min = (Double) ramlDecimal.getMinValue();
		Double max = (Double) ramlDecimal.getMaxValue();
		Double step = (Double) ramlDecimal.getStep();

		if (RAMLDecimalValidator.isSpecialValue(value, ramlDecimal.getSpecialValues())) {
			return;
		}
		Integer multiplier = (Integer) ramlDecimal.getMultiplier();

		Integer divisor = (Integer) ramlDecimal.getDivisor();
		Double shift = (Double) ramlDecimal.getShift();
		// A Double divided by an Integer is computed in double arithmetic, so the divisor does not
		// truncate the result.
		Double ratioValue = (Double) ((Double.valueOf(value * multiplier) / divisor) + shift);
		double minValue = (min == null ? 0 : min);
		// The dot test reads the original text, so "3.0" is reported under INTEGER even though it
		// parses to a whole number.
		if (AllowedNumberType.INTEGER.equals(myAllowedValueType) && valueAsString != null
				&& valueAsString.contains(".")) {
			createInvalidValueError(validationContext, ramlParameter, valueAsString, metaParameter, ramlDecimal);
		} else if ((min != null && min > ratioValue) || (max != null && ratioValue > max)) {
			// Passing false makes the range text show only the min and max bounds.
			createValidationError(validationContext, ramlParameter, ratioValue, metaParameter, ramlDecimal, false);
		} else if (step != null) {
			if (!isValidStep(ratioValue, minValue, step)) {
				// Passing true adds the first step after min to the range text.
				createValidationError(validationContext, ramlParameter, ratioValue, metaParameter, ramlDecimal, true);
			}
		}
	}

	/**
	 * Checks if a given value is a multiple of the given step.
	 */
	public static final boolean isValidStep(double value, double step) {
		// Converting through String.valueOf lets the remainder be taken on scaled longs instead of
		// binary fractions; for example, 2 becomes "2.0".
		return isValidStep(String.valueOf(value), String.valueOf(step));
	}

	public static final boolean isValidStep(double value, double min, double step) {
		// The check is made on value minus min: for 0.9, min 0.1 and step 0.4, subtract gives
		// "0.8" and 8 % 4 == 0, so it passes; 1.3 gives "1.1" and 11 % 4 == 3, so it fails.
		return isValidStep(String.valueOf(value), String.valueOf(min), String.valueOf(step));
	}

	/**
	 * Checks whether (value - min) % step = 0.
	 * 
	 * @param value
	 *            the value to be checked
	 * @param min
	 *            the beginning of the range
	 * @param step
	 *            the step within the range
	 * @return true if the step is fine, false otherwise
	 */
	public static final boolean isValidStep(String value, String min, String step) {
		
		// When the second-to-last character is 'E', the dot is removed and the last two characters
		// are dropped; the empty catch leaves the text unchanged if it is too short to index.
		try {
			if (value.charAt(value.length() - 2) == 'E') {
				value = value.replace(".", "");
				value = value.substring(0, value.length() - 2);
			}
		} catch (Exception e) {
		}
		try {
			if (min.charAt(min.length() - 2) == 'E') {
				min = min.replace(".", "");
				min = min.substring(0, min.length() - 2);
			}
		} catch (Exception e) {
		}
		
		// Subtracting first makes the step grid start at min rather than at zero.
		return isValidStep(RAMLDecimalValidator.subtract(value, min), step);
	}

	/**
	 * Subtracts two decimal strings by padding both to the same number of fraction digits,
	 * removing the dots, stripping leading zeros down to one digit, and dividing the long
	 * difference by 10^decimals. For "2.5" minus "1", decimals is 1, the texts become "25" and
	 * "10", and (25 - 10) / 10 gives "1.5". Text that Long.valueOf cannot read throws
	 * NumberFormatException to the caller, since nothing here catches it.
	 */
	private static final String subtract(String value1, String value2) {
		int decimals = 0;

		if (value1.indexOf(".") >= 0) {
			decimals = Math.max(decimals, value1.length() - value1.indexOf(".") - 1);
		}
		if (value2.indexOf(".") >= 0) {
			decimals = Math.max(decimals, value2.length() - value2.indexOf(".") - 1);
		}

		if (decimals > 0) {
			if (value1.indexOf(".") < 0) {
				value1 += ".";
			}
			if (value2.indexOf(".") < 0) {
				value2 += ".";
			}

			// The loop stops once the text after the dot holds exactly decimals digits, so "1."
			// becomes "1.0" when decimals is 1.
			while (value1.length() - value1.indexOf(".") <= decimals) {
				value1 += "0";
			}

			while (value2.length() - value2.indexOf(".") <= decimals) {
				value2 += "0";
			}

		}
		if (value1.indexOf(".") >= 0) {
			value1 = value1.substring(0, value1.indexOf(".")) + value1.substring(value1.indexOf(".") + 1);
		}
		if (value2.indexOf(".") >= 0) {
			value2 = value2.substring(0, value2.indexOf(".")) + value2.substring(value2.indexOf(".") + 1);
		}
		// Keeping at least one character means an input such as "0.0" reaches Long.valueOf as "0"
		// instead of an empty string.
		while (value1.startsWith("0") && value1.length() > 1) {
			value1 = value1.substring(1);
		}
		while (value2.startsWith("0") && value2.length() > 1) {
			value2 = value2.substring(1);
		}
		return String.valueOf((Long.valueOf(value1) - Long.valueOf(value2)) / Math.pow(10, decimals));
	}

	/**
	 * Checks whether value % step = 0.
	 * 
	 * @param value
	 *            the value to be checked
	 * @param step
	 *            the step within the range
	 * @return true if the step is fine, false otherwise
	 */
	public static final boolean isValidStep(String value, String step) {

		// Exponent handling is the same as in the three-argument version, and a failure leaves the
		// text unchanged.
		try {
			if (value.charAt(value.length() - 2) == 'E') {
				value = value.replace(".", "");
				value = value.substring(0, value.length() - 2);
			}
		} catch (Exception e) {
		}
		
		// Signs are dropped, so the remainder test is made on absolute values.
		if (value.startsWith("-")) {
			value = value.substring(1);
		}
		if (step.startsWith("-")) {
			step = step.substring(1);
		}
		// Anything Long.valueOf cannot parse lands in the catch below and yields false.
		try {
			int decimals = 0;

			if (value.indexOf(".") >= 0) {
				decimals = Math.max(decimals, value.length() - value.indexOf(".") - 1);
			}
			if (step.indexOf(".") >= 0) {
				decimals = Math.max(decimals, step.length() - step.indexOf(".") - 1);
			}

			if (decimals > 0) {
				if (value.indexOf(".") < 0) {
					value += ".";
				}
				if (step.indexOf(".") < 0) {
					step += ".";
				}

				while (value.length() - value.indexOf(".") <= decimals) {
					value += "0";
				}

				while (step.length() - step.indexOf(".") <= decimals) {
					step += "0";
				}

			}
			if (value.indexOf(".") >= 0) {
				value = value.substring(0, value.indexOf(".")) + value.substring(value.indexOf(".") + 1);
			}
			if (step.indexOf(".") >= 0) {
				step = step.substring(0, step.indexOf(".")) + step.substring(step.indexOf(".") + 1);
			}
			// Unlike subtract, zeros are stripped completely here, so a zero value or step turns
			// into an empty string.
			while (value.startsWith("0")) {
				value = value.substring(1);
			}
			while (step.startsWith("0")) {
				step = step.substring(1);
			}

			// An empty value (zero) counts as a multiple of any step, and an empty step (zero) is
			// also accepted instead of dividing by zero.
			if (value.equalsIgnoreCase("") || step.equalsIgnoreCase("")) {
				return true;
			}
			// For "0.6" and "0.2", decimals is 1, the texts "06" and "02" are stripped to "6" and
			// "2", and 6 % 2 == 0 gives true; "0.5" gives 5 % 2 == 1 and so false.
			return Long.valueOf(value) % Long.valueOf(step) == 0;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Builds one ERROR result for a range or step failure and reports the scaled value. Without a
	 * listName property the arguments are name, full name, value and range text. With one,
	 * listName goes before the range text, and a null parameter name switches to a separate key
	 * that leaves the name out.
	 */
	private void createValidationError(RAMLValidationContext validationContext, RAMLParameter ramlParameter, Double value,
			RAMLMetaParameter metaParameter, RAMLDecimal ramlDecimal, boolean incorrectStep) {
		RAMLValidationResult validationResult = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		validationResult.setParameterName(ramlParameter.getName());
		validationResult.setDistName(ramlParameter.getManagedObject().getDistName());
		validationResult.setVersion(ramlParameter.getManagedObject().getVersion());
		validationResult.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
		String listName = ramlDecimal.getProperty("listName");
		if (listName == null) {
			MessageFormat msg = new MessageFormat(myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"));
			Object[] arguments = { ramlParameter.getName(), metaParameter.getFullName(), value,
					generateRangeText(ramlDecimal, incorrectStep) };
			validationResult.setDetails(msg.format(arguments));
		} else {
			if (ramlParameter.getName() != null) {
				MessageFormat msg = new MessageFormat(
						myResourceBundle.getString("RAMLValidation.List.Value.Out.Of.Range"));
				Object[] arguments = { ramlParameter.getName(), metaParameter.getFullName(), value, listName,
						generateRangeText(ramlDecimal, incorrectStep) };
				validationResult.setDetails(msg.format(arguments));
			} else {
				MessageFormat msg = new MessageFormat(
						myResourceBundle.getString("RAMLValidation.List.Simple.Value.Out.Of.Range"));
				Object[] arguments = { metaParameter.getFullName(), value, listName,
						generateRangeText(ramlDecimal, incorrectStep) };
				validationResult.setDetails(msg.format(arguments));
			}
		}
		validationContext.addResult(validationResult);
	}

	/**
	 * Builds "<min label> min, <max label> max", using the Unspecified text for a missing bound.
	 * For a step failure with min 1.0 and step 0.5, the middle becomes "1.0,1.5...," to show the
	 * grid; if min or step is null, the plain form is used.
	 */
	private String generateRangeText(RAMLDecimal ramlDecimal, boolean incorrectStep) {
		Double minValue = (Double) ramlDecimal.getMinValue();
		Double maxValue = (Double) ramlDecimal.getMaxValue();
		Double step = (Double) ramlDecimal.getStep();
		StringBuilder sb = new StringBuilder();
		sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
		sb.append(" ");
		sb.append(minValue == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : minValue);
		if (incorrectStep && minValue != null && step != null) {
			sb.append(",");
			sb.append(minValue + step);
			sb.append("...");
			sb.append(",");
		} else {
			sb.append(", ");
		}
		sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
		sb.append(" ");
		sb.append(maxValue == null ? myResourceBundle.getString("RAMLValidation.Unspecified") : maxValue);

		return sb.toString();
	}

	/**
	 * Follows the same structure as createValidationError but reports the raw text, and its list
	 * arguments are ordered as name, listName, full name, value.
	 */
	private void createInvalidValueError(RAMLValidationContext validationContext, RAMLParameter ramlParameter,
			String valueAsString, RAMLMetaParameter metaParameter, RAMLDecimal ramlDecimal) {
		RAMLValidationResult validationResult = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		validationResult.setParameterName(ramlParameter.getName());
		validationResult.setDistName(ramlParameter.getManagedObject().getDistName());
		validationResult.setVersion(ramlParameter.getManagedObject().getVersion());
		validationResult.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
		String listName = ramlDecimal.getProperty("listName");
		if (listName == null) {
			MessageFormat msg = new MessageFormat(
					myResourceBundle.getString("RAMLValidation.Incorrect.Parameter.Value"));
			Object[] arguments = { ramlParameter.getName(), metaParameter.getFullName(), valueAsString };
			validationResult.setDetails(msg.format(arguments));
		} else {
			if (ramlParameter.getName() != null) {
				MessageFormat msg = new MessageFormat(
						myResourceBundle.getString("RAMLValidation.Incorrect.List.Parameter.Value"));
				Object[] arguments = { ramlParameter.getName(), listName, metaParameter.getFullName(), valueAsString };
				validationResult.setDetails(msg.format(arguments));
			} else {
				MessageFormat msg = new MessageFormat(
						myResourceBundle.getString("RAMLValidation.Incorrect.List.Simple.Parameter.Value"));
				Object[] arguments = { listName, metaParameter.getFullName(), valueAsString };
				validationResult.setDetails(msg.format(arguments));
			}
		}
		validationContext.addResult(validationResult);
	}

	
	/**
	 * Unboxes each special value to double and compares with ==, so only exact matches count; an
	 * empty list gives false and a null list throws NullPointerException.
	 */
	public static boolean isSpecialValue(double value, List<RAMLSpecialValue<Double>> specialValues) {
		for (RAMLSpecialValue<Double> specialVal : specialValues) {
			if (specialVal.getValue() == value)
				return true;
		}
		return false;
	}

}
