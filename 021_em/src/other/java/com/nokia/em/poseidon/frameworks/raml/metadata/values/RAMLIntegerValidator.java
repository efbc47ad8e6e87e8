/*
 * Checks an integer parameter against its RAMLInteger metadata. The raw string is parsed and
 * accepted at once if it equals a special value. Otherwise it is scaled by multiplier, divisor and
 * shift and tested against the inclusive range, then the step. At most one error is added per
 * call, with a localized message whose wording depends on whether the type has a listName property
 * and the parameter has a name.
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
 * Validator class which is responsible to validate {@link Integer} values.
 */
public class RAMLIntegerValidator implements RAMLValidator {

	private LoggerWrapper myLogger;
	private ResourceBundle myResourceBundle;

	public RAMLIntegerValidator() {
		myLogger = LoggerWrapper.getLogger();
		myResourceBundle = I18n.getI18n().getBundle(getClass());
	}

	@Override
	public void validate(RAMLValidationContext validationContext, Object metaParameterObject, Object paramObject) {
		RAMLParameter parameter = (RAMLParameter) paramObject;
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaParameterObject;
		// When reached through RAMLSimpleType.validate, empty optional values have already been
		// skipped. Any other non-numeric value makes parseInt throw NumberFormatException.
		Integer parameterValue = Integer.parseInt(parameter.getValue());
		RAMLInteger intValue = (RAMLInteger) metaParameter.getValueType();
		Integer minValue = intValue.getMinValue();
		Integer maxValue = intValue.getMaxValue();
		Integer step = intValue.getStep();
		// Special values are matched against the raw parsed value, not the scaled one.
		if (isSpecialValue(parameterValue, intValue.getSpecialValues())) {
			// Special values are always valid.
			return;
		}
		Integer multiplier = intValue.getMultiplier();
		Integer divisor = intValue.getDivisor();
		Integer shift = intValue.getShift();
		// Integer arithmetic truncates toward zero: raw 25 with multiplier 2, divisor 10 and shift
		// 3 gives 50 / 10 + 3 = 8.
		Integer calculatedParameterValue = ((parameterValue * multiplier) / divisor) + shift;
		// Bounds are inclusive and a null bound is not checked. A range failure is reported
		// without step text and skips the step test.
		if ((minValue != null && minValue > calculatedParameterValue)
				|| (maxValue != null && calculatedParameterValue > maxValue)) {
			createValidationError(validationContext, parameter, calculatedParameterValue, metaParameter,
					intValue, false);
		} else if (step != null
				&& ((calculatedParameterValue - (minValue == null ? 0 : minValue)) % step != 0)) {
			// The step is counted from the minimum, or from 0 when none is set. With min 5 and
			// step 3, value 10 leaves 5 % 3 = 2 and fails, while 11 passes.
			createValidationError(validationContext, parameter, calculatedParameterValue, metaParameter,
					intValue, true);
		}
	}

	/**
	 * Reports the scaled value, not the raw one, and picks one of three message keys. Each key
	 * takes its own argument order, so each array must stay matched to its bundle text.
	 */
	private void createValidationError(RAMLValidationContext validationContext, RAMLParameter parameter,
			Integer calculatedParameterValue, RAMLMetaParameter metaParameter, RAMLInteger intValue, boolean showStep) {
		RAMLValidationResult validationResult = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		validationResult.setParameterName(parameter.getName());
		validationResult.setDistName(parameter.getManagedObject().getDistName());
		validationResult.setVersion(parameter.getManagedObject().getVersion());
		validationResult.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
		String listName = intValue.getProperty(RAMLSimpleType.PROPERTY_LIST_NAME);
		if (listName == null) {
			Object[] args = new Object[] {
					parameter.getName(),
					metaParameter.getFullName(),
					calculatedParameterValue,
					generateRangeText(intValue, showStep) };
			validationResult.setDetails(MessageFormat.format(
					myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"), args));
		} else if (parameter.getName() != null) {
			Object[] args = new Object[] {
					parameter.getName(),
					calculatedParameterValue,
					listName,
					metaParameter.getFullName(),
					generateRangeText(intValue, showStep) };
			validationResult.setDetails(MessageFormat
					.format(myResourceBundle.getString("RAMLValidation.List.Value.Out.Of.Range"), args));
		} else {
			Object[] args = new Object[] {
					calculatedParameterValue,
					listName,
					metaParameter.getFullName(),
					generateRangeText(intValue, showStep) };
			validationResult.setDetails(MessageFormat.format(
					myResourceBundle.getString("RAMLValidation.List.Simple.Value.Out.Of.Range"),
					args));
		}
		validationContext.addResult(validationResult);
	}

    /**
     * This will generate the text like this <br>
     * <br>
     * <code>
     * Min value {min}, Max value {max}
     * Min value {min},{min + step}...,Max value {max}
     * </code>
     */
	private String generateRangeText(RAMLInteger intValue, boolean showStep) {
		// With min 5, step 3, max 20 and showStep, the result is the min label, " 5,8...,", the
		// max label and " 20". Without step text, ", " separates the two parts, and a null bound
		// prints the unspecified text.
		Integer minValue = intValue.getMinValue();
		Integer maxValue = intValue.getMaxValue();
		Integer step = intValue.getStep();
		StringBuilder sb = new StringBuilder();
		sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
		sb.append(" ");
		sb.append(minValue == null ? myResourceBundle.getString("RAMLValidation.Unspecified")
				: minValue);
        // The step hint needs both a minimum and a step, because it shows min + step.
        if(showStep && (minValue != null && step != null)) {
            sb.append(",");
            sb.append((minValue + step));
            sb.append("...");
            sb.append(",");
        }else{
            sb.append(", ");
        }
		sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
		sb.append(" ");
		sb.append(maxValue == null ? myResourceBundle.getString("RAMLValidation.Unspecified")
				: maxValue);
		return sb.toString();
	}

	/**
	 * Method which checks if provided value is one of the special values
	 * contained in the specialValues list.
	 * 
	 * @param parameterValue
	 *            parameter value which will be compared to special values.
	 * @param specialValues
	 *            list containing the special values.
	 * @return true if provided value is special, otherwise false
	 */
	public static boolean isSpecialValue(int parameterValue, List<RAMLSpecialValue<Integer>> specialValues) {
		// The int parameter makes == unbox each stored Integer, so values compare numerically
		// rather than by reference.
		for (RAMLSpecialValue<Integer> specVal : specialValues) {
			if (specVal.getValue() == parameterValue) {
				return true;
			}
		}
		return false;
	}
}
