/*
 * Checks parameter values against the regular expression held in the inherited myValue. validate
 * checks each entry of a parameter list in turn, recording its index on the context and storing an
 * indexed list name in the meta parameter's value type so the error text can name the entry; a
 * single parameter is checked directly. Whole numbers are compared in integer form before
 * matching. Each mismatch adds a result that carries the source parameter and the relationship id.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

public class RAMLRelatedParameterPatternValidator extends
		RAMLRelatedParameterValidator {
	private static final long serialVersionUID = -1419810384181407893L;

	public RAMLRelatedParameterPatternValidator(Node node,
			RamlConditionRelatedParameter parent) {
		super(node, parent);
	}

	@Override
	public void validate(RAMLValidationContext validationContext,
			Object metaData, Object objectToBeValidated) {
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaData;
		if (objectToBeValidated instanceof RAMLParameterList) {
			RAMLParameterList paramListToBeValidated = (RAMLParameterList) objectToBeValidated;
			for (int i = 0; i < paramListToBeValidated.size(); i++) {
				// The entry index is recorded for each result added in this iteration and reset to
				// -1 once the loop ends.
				validationContext.setValidatedObjectIndex(i);
				RAMLParameter ramlParameter = paramListToBeValidated
						.getParameters().get(i);
				String listParamName = MessageFormat.format(
						this.myRB.getString("RAMLValidation.List.Parameter.Name.Index"),
						paramListToBeValidated.getName(),
						Integer.toString(i + 1));
				RAMLSimpleType simpleType = (RAMLSimpleType) metaParameter
						.getValueType();
				// Stores the name on the meta parameter's value type, where getErrorDetails reads
				// it back to choose the list form of the message.
				simpleType.putProperty("listName", listParamName);
				generatePatternValidationError(validationContext, metaParameter,
						ramlParameter);
			}
			validationContext.setValidatedObjectIndex(-1);
		} else {
			RAMLParameter parameterToBeValidated = (RAMLParameter) objectToBeValidated;
			generatePatternValidationError(validationContext, metaParameter,
					parameterToBeValidated);
		}
	}

	private void generatePatternValidationError(
			RAMLValidationContext validationContext,
			RAMLMetaParameter metaParameter,
			RAMLParameter parameterToBeValidated) {
		String validatedValue = getPatternValidateValue(parameterToBeValidated);
		// Pattern.matches requires the whole value to match, not a substring: pattern "[0-9]+"
		// fails on "12a".
		if (!Pattern.matches(myValue, validatedValue)) {
			String details = getErrorDetails(metaParameter,
					parameterToBeValidated);
			RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(
					metaParameter, parameterToBeValidated, details);
			result.setText(myRB
					.getString("RAMLValidation.Incorrect.Parameter"));
			result.setSource(parameterToBeValidated);
			result.setRelationshipId(getRelationshipId());
			validationContext.addResult(result);
		}
	}

	private String getPatternValidateValue(RAMLParameter parameter) {
		try {
			String uiValue = RAMLLogicalValidatorBase.getUIValue(parameter);
			// Example: UI value "5.0" parses to 5.0 with a zero fractional part, so "5" is matched
			// and a pattern such as "[0-9]+" passes. "5.5" is returned unchanged.
			Double value = Double.parseDouble(uiValue);
			if (value.doubleValue() - value.intValue() == 0) {
				return String.valueOf(value.intValue());
			} else {
				return uiValue;
			}
		} catch (Exception e) {
			// Text that does not parse as a number falls back to the stored value, not to the UI
			// value.
			return parameter.getValue();
		}
	}

	private String getErrorDetails(RAMLMetaParameter metaP, RAMLParameter p) {
		RAMLValue valueType = (RAMLValue) metaP.getValueType();
		String listName = null;
		if (valueType instanceof RAMLSimpleType) {
			listName = ((RAMLSimpleType) valueType)
					.getProperty("listName");
		}
		// Without a list name the simple message takes four arguments; the list form below adds
		// the list name as a fifth.
		if (listName == null) {
			Object[] texts = new Object[] { p.getName(), metaP.getFullName(),
					RAMLLogicalValidatorBase.getUIValue(p), myValue };
			String details = MessageFormat
					.format(this.myRB.getString("RAMLValidation.ValuePattern.Details_SimpleText"),
							texts);
			return details + getDetailReason();
		}

		Object[] texts = new Object[] { p.getName(), metaP.getFullName(),
				listName, RAMLLogicalValidatorBase.getUIValue(p), myValue };
		String details = MessageFormat.format(
				this.myRB.getString("RAMLValidation.ValuePattern.Details_Text"),
				texts);
		return details + getDetailReason();
	}

}
