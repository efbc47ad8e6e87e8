/*
 * Checks that a related parameter's numeric value lies within inclusive bounds read from a
 * condition element's minIncl and maxIncl attributes; step is also read and exposed. validate
 * checks a single parameter directly, or each entry of a parameter list with its index and indexed
 * list name set on the context and value type; other object types add nothing. validateParameter
 * reports an empty value as mandatory and otherwise scales decimal values before comparing.
 * addValidationError builds each result and tags it with the relationship id.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.text.MessageFormat;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLRelatedParameterRangeValidator extends
		RAMLRelatedParameterValidator {
	private static final long serialVersionUID = 4167026462106877104L;

	private String myMinIncl;
	private String myMaxIncl;
	private String myStep;

	public RAMLRelatedParameterRangeValidator(Node node,
			RamlConditionRelatedParameter parent) {
		super(node, parent);

		NamedNodeMap attributes = node.getAttributes();
		myMinIncl = readAttribute(attributes, "minIncl");
		myMaxIncl = readAttribute(attributes, "maxIncl");
		myStep = readAttribute(attributes, "step");
	}

	@Override
	public void validate(RAMLValidationContext validationContext,
			Object metaData, Object objectToBeValidated) {
		if (objectToBeValidated instanceof RAMLParameter){
			validateParameter(validationContext, metaData, objectToBeValidated);
		}else if(objectToBeValidated instanceof RAMLParameterList){
			RAMLParameterList pList = (RAMLParameterList)objectToBeValidated;
			List<RAMLParameter> pListParameters = pList.getParameters();
			RAMLSimpleType simpleType = (RAMLSimpleType) ((RAMLMetaParameter) metaData).getValueType();
			// The value type is fetched once and shared by all entries; its listName property is
			// overwritten for each entry before that entry is checked.
			for (int i = 0; i < pListParameters.size(); i++) {
				validationContext.setValidatedObjectIndex(i);
				RAMLParameter ramlParameter = pListParameters.get(i);
				String listParamName = MessageFormat.format(
					this.myRB.getString("RAMLValidation.List.Parameter.Name.Index"), pList.getName(),
					Integer.toString(i + 1));
				simpleType.putProperty("listName", listParamName);
				validateParameter(validationContext, metaData, ramlParameter);
			}
			// Resets the index so later results are not tied to the last list entry.
			validationContext.setValidatedObjectIndex(-1);
		}
		return;
	}
	
	private void validateParameter(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated){
		RAMLParameter parameterToBeValidated = (RAMLParameter) objectToBeValidated;
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaData;
		String value = parameterToBeValidated.getValue();
		// A null or empty value adds one "mandatory" error with an empty UI value and skips the
		// bound checks.
		if (null == value || GeneralUtils.isEmptyString(value)) {
			addValidationError(validationContext, metaParameter, parameterToBeValidated, "", "mandatory");
			return;
		}
		String uiValue = value;
		double valueToBeValidated = RAMLLogicalValidatorBase.parseDouble(value);
		RAMLSimpleType parameterType = (RAMLSimpleType) metaParameter.getValueType();
		if ((parameterType instanceof RAMLDecimal)) {
			Integer multiplier = (Integer) ((RAMLDecimal) parameterType).getMultiplier();
			Integer divisor = (Integer) ((RAMLDecimal) parameterType).getDivisor();
			Double shift = (Double) ((RAMLDecimal) parameterType).getShift();
			// Special values are compared as stored, without scaling, so they are checked against
			// the bounds unchanged.
			if ((!RAMLDecimalValidator.isSpecialValue(valueToBeValidated,
					((RAMLDecimal) parameterType).getSpecialValues()))) {
				// Scaling order is multiply, then divide, then add shift, all in double. Example:
				// stored 25 with multiplier 1, divisor 10 and shift 0 gives 2.5; with maxIncl "2"
				// this adds a maxIncl error showing "2.5".
				valueToBeValidated = valueToBeValidated * multiplier.intValue();
				valueToBeValidated = valueToBeValidated / divisor.intValue();
				valueToBeValidated = valueToBeValidated + shift.doubleValue();

				// The shown value is replaced only when scaling changes it, so unscaled parameters
				// keep the value as stored.
				if ((multiplier.intValue() != 1) || (divisor.intValue() != 1)
						|| (shift.doubleValue() != 0.0D)) {
					uiValue = String.valueOf(valueToBeValidated);
				}
			}
		}

		// Both bounds are inclusive and checked independently: a value equal to minIncl or maxIncl
		// passes.
		if ((null != myMinIncl)
				&& (RAMLLogicalValidatorBase.parseDouble(myMinIncl) > valueToBeValidated)) {
			addValidationError(validationContext, metaParameter, parameterToBeValidated, uiValue, "minIncl");
		}
		if ((null != myMaxIncl)
				&& (RAMLLogicalValidatorBase.parseDouble(myMaxIncl) < valueToBeValidated)) {
			addValidationError(validationContext, metaParameter, parameterToBeValidated, uiValue, "maxIncl");
		}		
	}
	
	/**
	 * errorType names the failed rule ("mandatory", "minIncl" or "maxIncl") so the message factory
	 * can pick the matching text.
	 */
	private void addValidationError(RAMLValidationContext validationContext, RAMLMetaParameter metaParameter,
			RAMLParameter parameterToBeValidated, String uiValue, String errorType){
		String details = RAMLValidationErrorMessageFactory
				.createRangeErrorMessage(this, metaParameter,
						parameterToBeValidated, uiValue, errorType);
		RAMLValidationResult validationError = RAMLLogicalValidatorBase.generateValidationError(
				metaParameter, parameterToBeValidated, details);
		validationError.setRelationshipId(getRelationshipId());
		validationContext.addResult(validationError);
	}

	public String getMinIncl() {
		return this.myMinIncl;
	}

	public String getMaxIncl() {
		return this.myMaxIncl;
	}

	public String getStep() {
		return this.myStep;
	}
}
