/*
 * Builds an operation from a DOM element by reading its value attribute and collecting its direct
 * pRef and condition children, then answers validation questions by combining those children under
 * AND or OR. After construction, the three setters pass the current parameter, managed object and
 * meta parameter down to every child. validate passes the parameter itself before any requirement
 * check runs. A null value is treated like OR by the two has…Check methods, like AND by
 * areAllRequirementsTrue, and produces no results in validate.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Combines pRef parameters and nested conditions under an operation value such as AND or OR.
 */
public class RAMLOperation implements RAMLValidator {

    /**
     * Compared case-sensitively against "AND" and "OR"; null when the element has no value
     * attribute.
     */
    private String myOperationValue;
    /**
     * Filled only by readElement, in document order, and never cleared.
     */
    private List<RAMLCondition> myConditions = new ArrayList<>();
    private List<RamlConditionRelatedParameter> myParameters = new ArrayList<>();

    /**
     * Attributes are read before children; both lists are initialized at their declarations, so
     * readElement can append to them during construction.
     */
    public RAMLOperation(Node aNode) {
        readAttributes(aNode);
        readElement(aNode);
    }

    private void readAttributes(Node aNode) {
        NamedNodeMap attrs = aNode.getAttributes();
        // The value attribute is optional here and may stay null.
        myOperationValue = readAttribute(attrs, "value");
    }

    /**
     * attrs must be non-null, which DOM guarantees only for element nodes, so aNode is expected to
     * be an element.
     */
    private String readAttribute(NamedNodeMap attrs, String anAttr) {
        Node item = attrs.getNamedItem(anAttr);
        return item == null ? null : item.getNodeValue();
    }

    /**
     * Only direct children are examined, and names are matched exactly against the node name, so a
     * prefixed name such as "x:pRef" is not collected. Calling this again after construction
     * appends the same children a second time.
     */
    public void readElement(Node aNode) {
        NodeList values = aNode.getChildNodes();
        Node value = null;
        for (int i = 0; i < values.getLength(); i++) {
            value = values.item(i);
            // pRef and condition children are collected in document order; other elements are
            // ignored.
            if (value.getNodeName().equals("pRef")) {
                myParameters.add(new RamlConditionRelatedParameter(value));
            }
            if (value.getNodeName().equals("condition")) {
                myConditions.add(new RAMLCondition(value));
            }
        }
    }

    @Override
    public String toString() {
        // Parts are joined without separators, so the output is for logging rather than parsing.
        StringBuilder buffer = new StringBuilder();
        buffer.append("RAMLOperation: ").append(myOperationValue).append(" related params: ");
        for (RamlConditionRelatedParameter myParameter : myParameters) {
            buffer.append(myParameter.toString());
        }
        buffer.append("related condition:");
        for (RAMLCondition cond : myConditions) {
            buffer.append(cond.toString());
        }
        return buffer.toString();
    }

    public String getOperationValue() {
        return myOperationValue;
    }

    /**
     * Returns a new list with direct parameters first, then those of each condition, so callers
     * may modify it freely.
     */
    public List<RamlConditionRelatedParameter> getAllRelatedParameters() {
        // Example: direct parameters [p1, p2] and one condition returning [q1] give [p1, p2, q1].
        List<RamlConditionRelatedParameter> result = new ArrayList<>();
        result.addAll(myParameters);
        for (RAMLCondition cond : myConditions) {
            List<RamlConditionRelatedParameter> relatedParams = cond.getAllRelatedParameters();
            result.addAll(relatedParams);
        }
        return result;
    }

    /**
     * Example: a single pRef and no conditions give a size sum of 1, so the pRef's result value is
     * passed to RAMLLogicalValidatorBase.parseInt. Two pRefs give a sum of 2, so the method
     * returns -1.
     */
    public int getParameterValue() {
        // A value is returned only when exactly one condition or one parameter exists; otherwise
        // -1, which is also indistinguishable from a parsed -1.
        if (myConditions.size() + myParameters.size() == 1) {
            if (myConditions.size() == 1) {
                RAMLCondition c = myConditions.get(0);
                int value = RAMLLogicalValidatorBase.parseInt(c.getCalculationValue());
                return value;
            } else if (myParameters.size() == 1) {
                RamlConditionRelatedParameter c = myParameters.get(0);
                int value = RAMLLogicalValidatorBase.parseInt(c.getResultValue());
                return value;
            }
        }
        return -1;
    }

    /**
     * Parameters are asked before conditions, and the first child reporting a check ends the
     * search. Under AND, unmet requirements return false without asking any child.
     */
    public boolean hasMinOccursCheck(RAMLManagedObject aMO) {
        // A null operation value is handled like OR; any value other than AND or OR matches
        // nothing and returns false.
        if (myOperationValue != null && !myOperationValue.equals("OR")) {
            if (myOperationValue.equals("AND")) {
                // Under AND the checks count only once every requirement holds.
                if (areAllRequirementsTrue()) {
                    for (RamlConditionRelatedParameter condition : myParameters) {
                        if (condition.hasMinOccursCheck(aMO)) {
                            return true;
                        }
                    }
                    for (RAMLCondition condition : myConditions) {
                        if (condition.hasMinOccursCheck(aMO)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            for (RamlConditionRelatedParameter condition : myParameters) {
                if (condition.hasMinOccursCheck(aMO)) {
                    return true;
                }
            }
            for (RAMLCondition condition : myConditions) {
                if (condition.hasMinOccursCheck(aMO)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors hasMinOccursCheck exactly, with the same AND gate, child order and null handling,
     * but asks each child for a mandatory check instead.
     */
    public boolean hasMandatoryCheck(RAMLManagedObject aMO) {
        if (myOperationValue != null && !myOperationValue.equals("OR")) {
            if (myOperationValue.equals("AND")) {
                if (areAllRequirementsTrue()) {
                    for (RamlConditionRelatedParameter condition : myParameters) {
                        if (condition.hasMandatoryCheck(aMO)) {
                            return true;
                        }
                    }
                    for (RAMLCondition condition : myConditions) {
                        if (condition.hasMandatoryCheck(aMO)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            for (RamlConditionRelatedParameter condition : myParameters) {
                if (condition.hasMandatoryCheck(aMO)) {
                    return true;
                }
            }
            for (RAMLCondition condition : myConditions) {
                if (condition.hasMandatoryCheck(aMO)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void validate(RAMLValidationContext aContext, Object aMetaParameterObject, Object aParameterObject) {
        // Assumes a single RAMLParameter and a meta parameter; other objects throw
        // ClassCastException.
        RAMLParameter param = (RAMLParameter) aParameterObject;
        RAMLMetaParameter metaParam = (RAMLMetaParameter) aMetaParameterObject;

        // Runs before areAllRequirementsTrue and the child validations, so every child works with
        // this parameter rather than one left over from an earlier call.
        setRAMLParameter(param);
        // An operation without a value attribute adds no results.
        if ("AND".equals(myOperationValue)) {
            // When a calculation applies, its result replaces the per-condition checks, and a
            // mismatch adds one error and stops.
            if (RAMLLogicalValidatorBase.shouldRelatedParamCal(myParameters)) {
                // The expected value is computed from the direct pRef parameters only; nested
                // conditions take no part in the calculation. A match adds nothing, and the OR
                // branch below is then skipped because the value is AND.
                String expectedValue = RAMLLogicalValidatorBase.doRelatedParamCal(myParameters);
                // The comparison is on the string form, so "01" and "1" differ.
                if (!expectedValue.equals(param.getValue())) {
                    RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(metaParam, param, RAMLLogicalValidatorBase.getCalculationErrorDetails(metaParam, param, "EQUAL", expectedValue));
                    aContext.addResult(result);
                    return;
                }
            } else if (areAllRequirementsTrue()) {
                // Conditions are validated before parameters. Conditions are not filtered
                // individually here, because under AND every one has already passed
                // areAllRequirementsTrue.
                validateConditions(aContext, aMetaParameterObject, aParameterObject);
                validateParameters(aContext, aMetaParameterObject, aParameterObject);
            }
        }
        // OR validates without any overall requirement check; each parameter is filtered
        // individually in validateParameters, while each condition's validate is always called.
        if ("OR".equals(myOperationValue)) {
            validateConditions(aContext, aMetaParameterObject, aParameterObject);
            validateParameters(aContext, aMetaParameterObject, aParameterObject);
        }

    }

    /**
     * Every condition is handed the same context and objects, so each one decides for itself
     * whether to add results.
     */
    private void validateConditions(RAMLValidationContext aContext, Object aMetaParameterObject, Object aParameterObject) {
        if (myConditions.size() == 0) {
            return;
        }
        for (RAMLCondition condition : myConditions) {
            condition.validate(aContext, aMetaParameterObject, aParameterObject);
        }
    }

    private void validateParameters(RAMLValidationContext aContext, Object aMetaParameterObject, Object aParameterObject) {
        if (myParameters.size() == 0) {
            return;
        }
        for (RamlConditionRelatedParameter condition : myParameters) {
            // Parameters whose requirement did not match are skipped, so only matched ones add
            // results.
            if (condition.isValidationMatched()) {
                condition.validate(aContext, aMetaParameterObject, aParameterObject);
            }
        }
    }

    /**
     * Example: one condition whose requirements fail and one matched pRef give true under OR,
     * since the parameter loop finds a match, but false under AND, since the condition loop stops
     * at the failing condition.
     */
    public boolean areAllRequirementsTrue() {
        // OR succeeds on the first matching condition or parameter and is false when both lists
        // are empty.
        if ("OR".equals(myOperationValue)) {
            for (RAMLCondition condition : myConditions) {
                if (condition.areAllRequirementsTrue()) {
                    return true;
                }
            }
            for (RamlConditionRelatedParameter myParameter : myParameters) {
                if (myParameter.isValidationMatched()) {
                    return true;
                }
            }
            return false;
        }
        // Every other operation value, including null, is treated as AND, which is vacuously true
        // for empty lists.
        for (RAMLCondition condition : myConditions) {
            if (condition.areAllRequirementsTrue() == false) {
                return false;
            }
        }
        for (RamlConditionRelatedParameter myParameter : myParameters) {
            if (myParameter.isValidationMatched() == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Overwrites the parameter held by each direct child; nested levels get it only if the child
     * condition forwards it.
     */
    public void setRAMLParameter(RAMLParameter aParameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setRAMLParameter(aParameter);
        }
        for (RAMLCondition condition : myConditions) {
            condition.setRAMLParameter(aParameter);
        }
    }

    /**
     * Called separately from validate, which sets only the parameter, so callers must supply the
     * managed object before relying on child checks that use it.
     */
    public void setManagedObject(RAMLManagedObject aManagedObject) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setManagedObject(aManagedObject);
        }
        for (RAMLCondition condition : myConditions) {
            condition.setManagedObject(aManagedObject);
        }
    }

    /**
     * Like setManagedObject, this is not called by validate and must be set by the caller
     * beforehand.
     */
    public void setMetaParameter(RAMLMetaParameter aMetaParameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setMetaParameter(aMetaParameter);
        }
        for (RAMLCondition condition : myConditions) {
            condition.setMetaParameter(aMetaParameter);
        }
    }

    /**
     * Decided entirely by the operation value string, independent of the children collected.
     */
    public boolean isCalculativeOperation() {
        return RAMLLogicalValidatorBase.isCalculativeOperation(myOperationValue);
    }
}
