/*
 * Flags a parameter when the related parent's target values outnumber the limit held in the
 * inherited myValue. validate casts its two arguments to a RAMLParameter and a RAMLMetaParameter,
 * counts the values and compares them with the limit. When the limit is exceeded, it adds an error
 * result built by RAMLLogicalValidatorBase, and getErrorDetails supplies that error's text. The
 * text uses one of two message templates, depending on whether the meta parameter's simple type
 * names a list, and always ends with the related-parameter explanation.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;
import java.util.List;

import org.w3c.dom.Node;

public class RAMLRelatedParameterMultiplicityValidatior extends RAMLRelatedParameterValidator {

	public RAMLRelatedParameterMultiplicityValidatior(Node node, RamlConditionRelatedParameter parameter) {
		super(node, parameter);
	}

	@Override
	public void validate(RAMLValidationContext context, Object metaParameter, Object parameter) {
		RAMLParameter ramlParameter = (RAMLParameter) parameter;
		RAMLMetaParameter ramlMetaParameter = (RAMLMetaParameter) metaParameter;

		List<String> multiplicitySourceValues = myParentParameter.getTargetParameterValues();

		// parseInt returns -1 for a null, blank or non-numeric limit, so any count, even zero (0 >
		// -1), then produces an error.
		if (multiplicitySourceValues.size() > RAMLLogicalValidatorBase.parseInt(myValue)) {
			context.addResult(RAMLLogicalValidatorBase.generateValidationError(ramlMetaParameter,
					(Object) ramlParameter, getErrorDetails(ramlMetaParameter, ramlParameter)));
		}
	}

	protected String getErrorDetails(RAMLMetaParameter metaParameter, RAMLParameter parameter) {

		// The list name only exists for simple types; for any other value type the shorter
		// template without a list argument is used.
		RAMLValue valueType = (RAMLValue) metaParameter.getValueType();
		String listName = null;
		if (valueType instanceof RAMLSimpleType) {
			listName = ((RAMLSimpleType) valueType).getProperty("listName");
		}

		if (listName == null) {
			Object[] args = { parameter.getName(), metaParameter.getFullName(), myValue };
			return MessageFormat.format(myRB.getString("RAMLValidation.Multiplicity.Details_SimpleText"), args) + " "
					+ RAMLLogicalValidatorBase.getRelatedParamText(myParentParameter);
		}

		Object[] args = { parameter.getName(), metaParameter.getFullName(), listName, myValue };
		return MessageFormat.format(myRB.getString("RAMLValidation.Multiplicity.Details_Text"), args) + " "
				+ RAMLLogicalValidatorBase.getRelatedParamText(myParentParameter);
	}
}
