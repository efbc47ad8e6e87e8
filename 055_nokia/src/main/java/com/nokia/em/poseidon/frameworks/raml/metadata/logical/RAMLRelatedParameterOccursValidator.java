/*
 * Checks how many times a related parameter occurs against bounds read from a condition element's
 * attributes. The constructor reads minOccurs, maxOccurs, exactOccurs and maxDifferentOccurs from
 * the DOM node once. validate then takes the count from the parent related parameter: its target
 * parameter values when a parameter is validated, or its target lists when a list is validated.
 * Each bound that is present is checked on its own, so one call can add several results to the
 * context. The distinct-value bound applies only to lists and counts the different values that the
 * parent parameter takes across the list's items.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLRelatedParameterOccursValidator extends
		RAMLRelatedParameterValidator {
	private static final long serialVersionUID = -5547660547553302741L;

	/**
	 * Bounds are kept as raw attribute strings, null when the attribute is absent, and are parsed
	 * again on every validate call.
	 */
	private String myMinOccurs;
	private String myExactOccurs;

	private String myMaxOccurs;

	private String myMaxDifferentOccurs;

	/**
	 * Excluded from serialization and assigned only in the constructor.
	 */
	private transient Logger myLogger;

	public RAMLRelatedParameterOccursValidator(Node node,
			RamlConditionRelatedParameter parent) {
		super(node, parent);

		myLogger = Logger.getLogger(getClass());

		readAttributes(node);
	}

	private void readAttributes(Node node) {
		NamedNodeMap attributes = node.getAttributes();

		myMinOccurs = readAttribute(attributes, "minOccurs");
		myMaxOccurs = readAttribute(attributes, "maxOccurs");
		myExactOccurs = readAttribute(attributes, "exactOccurs");
		myMaxDifferentOccurs = readAttribute(attributes, "maxDifferentOccurs");
	}

	@Override
	public void validate(RAMLValidationContext validationContext,
			Object metaData, Object objectToBeValidated) {
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaData;

		// The count stays 0 when the object is neither a parameter nor a list, so a minOccurs
		// above zero or a non-zero exactOccurs still reports an error.
		int occurrence = 0;
		RAMLList myListToBeValidated = null;

		if (objectToBeValidated instanceof RAMLParameter) {
			// The count comes from the parent related parameter, not from the validated object
			// itself.
			occurrence = myParentParameter.getTargetParameterValues().size();
		} else if (objectToBeValidated instanceof RAMLList) {
			occurrence = myParentParameter.getTargetLists().size();
			myListToBeValidated = (RAMLList) objectToBeValidated;
		}

		// Example: exactOccurs "2" with three target lists gives 2 != 3 and adds an error. If
		// maxOccurs is also "2", a second error is added below.
		if (null != myExactOccurs) {
			if (RAMLLogicalValidatorBase.parseInt(myExactOccurs) != occurrence) {
				String details = RAMLValidationErrorMessageFactory
						.createParameterOccurrenceErrorMessage(this,
								metaParameter, objectToBeValidated,
								"exactOccurs");
				validationContext.setValidatedObject(objectToBeValidated);
				validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(
						metaParameter, objectToBeValidated, details));
			}
		}

		if (null != myMinOccurs) {
			// minOccurs is inclusive: "1" passes with one occurrence and fails with none.
			if (RAMLLogicalValidatorBase.parseInt(myMinOccurs) > occurrence) {
				String details = RAMLValidationErrorMessageFactory
						.createParameterOccurrenceErrorMessage(this,
								metaParameter, objectToBeValidated, "minOccurs");
				validationContext.setValidatedObject(objectToBeValidated);
				validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(
						metaParameter, objectToBeValidated, details));
			}
		}

		if (null != myMaxOccurs) {
			// maxOccurs is inclusive: "2" passes with two occurrences and fails with three.
			if (RAMLLogicalValidatorBase.parseInt(myMaxOccurs) < occurrence) {
				String details = RAMLValidationErrorMessageFactory
						.createParameterOccurrenceErrorMessage(this,
								metaParameter, objectToBeValidated, "maxOccurs");
				validationContext.setValidatedObject(objectToBeValidated);
				validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(
						metaParameter, objectToBeValidated, details));
			}
		}

		// Runs only for lists, because myListToBeValidated is set only in the RAMLList branch.
		if ((myMaxDifferentOccurs != null && myListToBeValidated != null)) {
			List<String> values = new ArrayList<String>();
			try {
				// collect the distinct values of the parent parameter across the list items
				for (Object item : myListToBeValidated.getListObjects()) {
					RAMLParameter parameter = ((RAMLItem) item)
							.getParameter(myParentParameter.getParamName());
					// Items without the parameter are skipped. Duplicates are found with contains,
					// which compares by equals, so item values "a", "b", "a" give two distinct
					// values; with maxDifferentOccurs "1" that adds an error.
					if (parameter != null && !values.contains(parameter.getValue())) {
						values.add((parameter.getValue()));
					}
				}

				if (RAMLLogicalValidatorBase.parseInt(myMaxDifferentOccurs) < values.size()) {
					// Argument order fills the resource text's placeholders: parameter name, meta
					// name, full name, allowed count, actual distinct count.
					Object[] texts = new Object[] {
							myParentParameter.getParamName(),
							metaParameter.getName(),
							metaParameter.getFullName(), myMaxDifferentOccurs,
							values.size() };
					String details = MessageFormat.format(myRB
							.getString("RAMLValidation.MaxDifferentOccur.ParameterPerList_Text"),
							texts)
							+ getDetailReason();
					validationContext.setValidatedObject(objectToBeValidated);
					validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(
							metaParameter, objectToBeValidated, details));
				}

			} catch (Exception e) {
				// Any failure in the distinct-value check, such as a list entry that is not a
				// RAMLItem, is caught here. That check is then skipped without adding a result,
				// and the problem is only printed and logged at debug level.
				e.printStackTrace();
				myLogger.debug("Failed to validate Parameter/List:"
						+ metaParameter.getName() + ", "
						+ "please check the definition of " + "relatedConditions in PDDB.");
			}

		}
	}

	public String getMinOccurs() {
		return myMinOccurs;
	}

	public String getExactOccurs() {
		return myExactOccurs;
	}

	public String getMaxOccurs() {
		return myMaxOccurs;
	}

	public String getMaxDifferentOccurs() {
		return myMaxDifferentOccurs;
	}
}
