/*
 * Checks a RAML parameter's text value against the integer metadata of its meta parameter and adds
 * an error result to the validation context when the check fails. validate first rejects
 * non-numeric text through the shared invalid-value error and accepts declared special values as
 * they are. It then scales the number and checks the inclusive bounds and the step. Only failures
 * add a result, so a valid value leaves the context untouched. createValidationError and
 * generateRangeText build the localized out-of-range message from the same metadata.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RAMLIntegerValidator  implements RAMLValidator, Serializable{

	private static final long serialVersionUID = 6297664969530423288L;
	private transient ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * The resource bundle is transient, so it is restored here after deserialization; without
	 * this, createValidationError and generateRangeText would hit a null bundle.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		myResourceBundle = I18n.getI18n().getBundle(getClass());
	}

	@Override
	public void validate(RAMLValidationContext validationContext,
			Object metaData, Object objectToBeValidated) {
		RAMLParameter param = (RAMLParameter) objectToBeValidated;
		String paramValue=param.getValue();
		RAMLMetaParameter metaP = (RAMLMetaParameter) metaData;
		RAMLInteger intMetadata= (RAMLInteger) metaP.getValueType();

		if (!TextUtils.isNumeric(paramValue)) {
			// the value is not even valid number
			RAMLLogicalValidatorBase.createInvalidValueError(  validationContext,  param,paramValue,  metaP,  intMetadata);
			return;
		}
		/* check if the value falls into range and is step proper */
		Integer tmp = Integer.parseInt(param.getValue());
		Integer min=(Integer) intMetadata.getMinValue();
		Integer max=(Integer) intMetadata.getMaxValue();
		Integer step=(Integer) intMetadata.getStep();
		/* Is this special value and return if */
		if (isSpecialValue(tmp, intMetadata.getSpecialValues())) {
			return;
		}
		// Special values are matched on the raw input, so they bypass scaling and range checks.
		// Everything else is converted with integer arithmetic: input 25 with multiplier 2,
		// divisor 5 and shift 3 gives 25*2=50, 50/5=10, 10+3=13, and the division truncates (7/2
		// gives 3).
		Integer multiplier=(Integer) intMetadata.getMultiplier();
		Integer divisor=(Integer) intMetadata.getDivisor();
		Integer shift=(Integer) intMetadata.getShift();
		tmp=tmp*multiplier;
		tmp=tmp/divisor;
		tmp=tmp+shift;
		// Bounds are inclusive and a null bound is skipped. The range check comes first, so a
		// value that is both out of range and off-step reports only the range, without the step
		// hint.
		if ((min != null && min>tmp) ||
		    (max != null && tmp>max)) {
			// out of range
			createValidationError(  validationContext,  param,  metaP,  intMetadata,  false);
		}
		else if (step != null && (tmp - (min == null ? 0 : min)) % step != 0) {
			// The step is counted from min, or from 0 when min is absent: with min 10 and step 5,
			// a scaled value of 12 gives (12-10)%5=2 and fails, while 15 passes.
			createValidationError(  validationContext,  param,  metaP,  intMetadata,  true);
		}

	}

	private void createValidationError(RAMLValidationContext validationContext,
			RAMLParameter param, RAMLMetaParameter metaP, RAMLInteger integerMetadata, boolean includeStep) {
		RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		result.setParameterName(param.getName());
		result.setDistName(param.getManagedObject().getDistName());
		result.setVersion(param.getManagedObject().getVersion());
		result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
		// The details show the raw parameter text, not the scaled value that was compared against
		// the bounds.
		String errorMsg=RAMLValidationErrorMessageFactory.createOutOfRangeErrorMessage(param,metaP,generateRangeText(integerMetadata, includeStep), param.getValue().toString());
		result.setDetails(errorMsg);
		result.setRangeCheckIssue(true);
		validationContext.addResult(result);
	}

	private String generateRangeText(RAMLInteger integerMetadata, boolean includeStep) {
		Integer min=integerMetadata.getMinValue();
		Integer max=integerMetadata.getMaxValue();
		Integer step=integerMetadata.getStep();

		StringBuilder sb = new StringBuilder();
		/* generate range text */
		sb.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
		sb.append(" ");
		sb.append(min==null ? myResourceBundle.getString("RAMLValidation.Unspecified") :min);
		// The step pattern is printed only when both min and step are known, because its second
		// element is min+step: min 0, step 4, max 20 gives the min label, "0,4...,", then the max
		// label and 20; otherwise the two parts are joined by ", ".
		if (!includeStep || min == null || step == null) {
			sb.append(", ");
		}
		else {
			sb.append(",");
			sb.append(min+step);
			sb.append("...");
			sb.append(",");
			
		}
		sb.append(myResourceBundle.getString("RAMLValidation.Max.Value"));			
		sb.append(" ");
		sb.append(max==null ? myResourceBundle.getString("RAMLValidation.Unspecified") :max);
				
		return sb.toString();
	}

	/**
	 * Compares unboxed int values, so a special value matches by number rather than by identity;
	 * an empty list returns false.
	 */
	public static boolean isSpecialValue(int value, List<RAMLSpecialValue<Integer>> specialValues) {
		for (RAMLSpecialValue<Integer> specialValue:specialValues) {
			if (specialValue.getValue().intValue() == value) {
				return true;
			}
		}
		return false;
	}

}
