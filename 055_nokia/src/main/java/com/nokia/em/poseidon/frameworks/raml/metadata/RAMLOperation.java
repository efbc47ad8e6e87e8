package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents an operation element in RAML XML.
 * Operation is a basic element of RAS XML file, that is defined in RAMLMetaAttribute.
 * It includes information for one operation:
 * 
 * <pre>{@code
 *  <!-- Operation with children conditions and/or related parameters. -->
 *  <operation value="XYZ">
 *      
 *      <condition/>
 *      <condition/>
 *
 *      <pRef/>
 *      <pRef/>
 *  </operation>
 * }</pre>
 */
public class RAMLOperation implements RAMLValidator, Serializable {

    private static final long serialVersionUID = 5754259470746619241L;

    /**
     * Parent condition of this operation.
     */
    private RAMLCondition myParentCondition;

    /**
     * The value of an operation. Defines the relation between the parameters in the operation structure, and
     * how the operation is validated.
     */
    private String myOperationValue;

    /**
     * List of conditions for this operation.
     */
    private List<RAMLCondition> myConditions;

    /**
     * List of related parameters of this operation.
     */
    private List<RamlConditionRelatedParameter> myParameters;

    /**
     * Contains the reasons collected during the latest evaluation of this operation.
     */
    private SortedSet<String> myReason = new TreeSet<String>();

    /**
     * Parses the related parameters and sub conditions under this operation,
     * and sets the parent condition.
     * 
     * @param referenceNode The operation's {@link Node} to be parsed.
     * @param parent Parent {@link RAMLCondition} of this operation.
     */
    public RAMLOperation(Node referenceNode, RAMLCondition parent) {
        // The no-parent constructor runs first, so the child lists are filled before the parent is
        // set; children parsed here get no parent of their own from this call.
        this(referenceNode);
        setParentCondition(parent);
    }

    /**
     * Parses the related parameters and sub conditions under this operation.
     * 
     * @param referenceNode The operation's {@link Node} to be parsed.
     */
    public RAMLOperation(Node referenceNode) {
        // Both lists must exist before readElement runs, since parsing adds to them; an operation
        // with no children keeps them empty, never null.
        myConditions = new ArrayList<RAMLCondition>();
        myParameters = new ArrayList<RamlConditionRelatedParameter>();
        // A missing "value" attribute leaves myOperationValue null, which areAllRequirementsTrue
        // and the min-occurs and mandatory checks treat like an AND or OR, and validate skips;
        // toXmlString does not guard against it.
        readAttributes(referenceNode);
        readElement(referenceNode);
    }

    /**
     * Reads operation's attributes: value
     * 
     * @param referenceNode The operation's {@link Node} to be parsed.
     */
    private void readAttributes(Node referenceNode) {
        NamedNodeMap attributes = referenceNode.getAttributes();
        myOperationValue = readAttribute(attributes, "value");
    }

    /**
     * Reads the value of the attribute with the given name from the given NamedNodeMap.
     * 
     * @param attributes The {@link NamedNodeMap} {@link Node} that may contain the attribute.
     * @param name Name of the attribute.
     * 
     * @return Value of the chosen attribute, or null if not found.
     */
    private String readAttribute(NamedNodeMap attributes, String name) {
        Node attr = attributes.getNamedItem(name);
        return (attr == null) ? null : attr.getNodeValue();
    }

    /**
     * Gets conditions and related parameters of operation.
     * 
     * @param conditionNode Valid RAMLOperation {@link Node} that has {@link RAMLCondition}
     *                      and/or {@link RamlConditionRelatedParameter} nodes.
     */
    public void readElement(Node conditionNode) {
        NodeList childNodes = conditionNode.getChildNodes();
        Node childNode = null;
        // Only direct children are scanned; text and comment nodes are skipped because their node
        // names never equal "pRef" or "condition".
        for (int i = 0; i < childNodes.getLength(); ++i) {
            childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("pRef")) {
                // Parameters and conditions are kept in document order within their own lists, but
                // the relative order between the two kinds is lost.
                myParameters.add(new RamlConditionRelatedParameter(childNode));
            }
            if (childNode.getNodeName().equals("condition")) {
                myConditions.add(new RAMLCondition(childNode));
            }
        }
    }

    /**
     * Converts the values of the given RAMLOperation to a human-readable form.
     *
     * @return (String) Data and values of the given RAMLOperation.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RAMLOperation: ");
        // A null operation value prints as "null" here.
        sb.append(myOperationValue);
        sb.append(" related params: ");
        for (RamlConditionRelatedParameter parameter : myParameters) {
            sb.append(parameter.toString());
        }
        sb.append("related condition:");
        for (RAMLCondition condition : myConditions) {
            sb.append(condition.toString());
        }
        return sb.toString();
    }

    /**
     * RAML operation in XML data format.
     *
     * @return XML data format (with newline) of the operation's conditions.
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<operation");
        tagData.append(" value=\"");
        // Neither the value nor the nested text is escaped, and pRef children are not written out,
        // so the output does not round-trip the parsed element.
        tagData.append(myOperationValue);
        tagData.append("\"");
        tagData.append(">");
        tagData.append("\n");
        // Get xml data format of all related conditions of this operation.
        for (RAMLCondition condition : myConditions) {
            tagData.append(condition.toXmlString());
        }
        tagData.append("</operation>");
        tagData.append("\n");
        return tagData.toString();
    }

    /**
     * Gets the value of the operation, e.g. AND, OR, EQUAL or NOT_EQUAL.
     *
     * @return (String) The operation value, or null if not defined.
     */
    public String getOperationValue() {
        return myOperationValue;
    }

    /**
     * Gets the related parameters of this operation and of its sub conditions.
     * 
     * @return List of related parameters of this operation.
     */
    public List<RamlConditionRelatedParameter> getAllRelatedParameters() {
        List<RamlConditionRelatedParameter> parameters = new ArrayList<RamlConditionRelatedParameter>();
        // Direct parameters come first, then each sub condition's parameters in order; duplicates
        // are kept.
        parameters.addAll(myParameters);
        for (RAMLCondition condition : myConditions) {
            parameters.addAll(condition.getAllRelatedParameters());
        }
        return parameters;
    }

    /**
     * Gets calculated operation's value.
     *
     * @return Value from related parameter or from result of sub operations.
     */
    public double getParameterValue() {
        // Parse value only if there is only one parameter used to build the value.
        if ((myConditions.size() + myParameters.size()) == 1) {
            // Exactly one child in total is required; for example, one condition and no parameters
            // reads the condition's calculation value, while two parameters fall through to -1.
            if (myConditions.size() == 1) {
                // the calculation value is storaged in RAMLCondition level
                return RAMLLogicalValidatorBase.parseDouble(myConditions.get(0).getCalculationValue());
            } else if (myParameters.size() == 1) {
                return RAMLLogicalValidatorBase.parseDouble(myParameters.get(0).getResultValue());
            }
        }
        // -1.0 marks "not derivable from a single child" and cannot be told apart from a real
        // value of -1.
        return -1.0;
    }

    /**
     * Gets formula of calculative operation. (Formula that defines the operation).
     * Currently supports only one level of "forms".
     *
     * @return Formula of this operation.
     */
    public String getFormsOfOperation() {
        // When the only child is a condition, its formula is used; any other shape uses the first
        // parameter, which throws if there are no parameters.
        if ((myConditions.size() + myParameters.size()) == 1 && myConditions.size() == 1) {
            // the calculation formula is storaged in RAMLCondition level
            return myConditions.get(0).getFormsOfCalculation(true);
        }
        // Parameter operation is always represented as only one calculation part.
        return myParameters.get(0).getFormsOfCalculation();
    }

    /**
     * Evaluates if condition that contains this operation needs to be validated.
     * This is needed to check that mandatory parameters are not missing.
     * 
     * @param moToBeValidated RAMLManagedObject that contains the current parameter set
     * @return boolean
     */
    public boolean hasMinOccursCheck(RAMLManagedObject moToBeValidated) {
        // A null value is handled like OR: any child needing the check makes the whole operation
        // need it.
        if (myOperationValue == null || myOperationValue.equals("OR")) {
            for (RamlConditionRelatedParameter parameter : myParameters) {
                if (parameter.hasMinOccursCheck(moToBeValidated)) {
                    return true;
                }
            }
            for (RAMLCondition condition : myConditions) {
                if (condition.hasMinOccursCheck(moToBeValidated)) {
                    return true;
                }
            }
        } else if (myOperationValue.equals("AND")) {
            // no need to check anything if preCondition is not valid
            if (areAllRequirementsTrue()) {
                for (RamlConditionRelatedParameter parameter : myParameters) {
                    if (parameter.hasMinOccursCheck(moToBeValidated)) {
                        return true;
                    }
                }
                for (RAMLCondition condition : myConditions) {
                    if (condition.hasMinOccursCheck(moToBeValidated)) {
                        return true;
                    }
                }
            }
        }
        // Any other operation value, such as EQUAL, never asks for a min-occurs check.
        return false;
    }

    /**
     * Evaluates if condition that contains this operation needs to be validated.
     * This is needed to check that mandatory parameters are not missing.
     * 
     * @param moToBeValidated RAMLManagedObject that contains the current parameter set
     * @return boolean
     */
    public boolean hasMandatoryCheck(RAMLManagedObject moToBeValidated) {
        // Same rules as hasMinOccursCheck: null or OR checks any child, AND first needs all
        // requirements to hold, and anything else returns false.
        if (myOperationValue == null || myOperationValue.equals("OR")) {
            for (RamlConditionRelatedParameter parameter : myParameters) {
                if (parameter.hasMandatoryCheck(moToBeValidated)) {
                    return true;
                }
            }
            for (RAMLCondition condition : myConditions) {
                if (condition.hasMandatoryCheck(moToBeValidated)) {
                    return true;
                }
            }
        } else if (myOperationValue.equals("AND")) {
            // no need to check anything if preCondition is not valid
            if (areAllRequirementsTrue()) {
                for (RamlConditionRelatedParameter parameter : myParameters) {
                    if (parameter.hasMandatoryCheck(moToBeValidated)) {
                        return true;
                    }
                }
                for (RAMLCondition condition : myConditions) {
                    if (condition.hasMandatoryCheck(moToBeValidated)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Validates that value matches the specified relations between parameters and conditions.
     *
     * @param validationContext {@link RAMLValidationContext} Variable to add validation results to.
     * @param metaData {@link RAMLMetaParameter} Metadata of the parameter.
     * @param objectToBeValidated {@link RAMLParameter} Actual xml data from RAS file.
     */
    @Override
    public void validate(RAMLValidationContext validationContext, Object metaData,
            Object objectToBeValidated) {
        RAMLParameter parameterToBeValidated = (RAMLParameter) objectToBeValidated;
        RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaData;
        // The parameter is pushed down to all children first, because the evaluations below read
        // it and rebuild the reasons and locations from it.
        setRAMLParameter(parameterToBeValidated);

        // Validation of AND operator. An operation without a value attribute adds no results.
        if ("AND".equals(myOperationValue)) {
            // Spesial case: AND operator with related parameters x AND y AND z should be =
            // x + y + z
            if (RAMLLogicalValidatorBase.shouldRelatedParamCal(myParameters)) {
                String result = RAMLLogicalValidatorBase.doRelatedParamCal(myParameters);
                // As related parameter is String, we must compare only similar type parameters
                if (!result.equals(parameterToBeValidated.getValue())) {
                    String details = RAMLValidationErrorMessageFactory.generatedCalculationClauseStart(
                            metaParameter, parameterToBeValidated, "EQUAL", result);
                    validationContext.addResult(
                            RAMLLogicalValidatorBase.generateValidationError(metaParameter, parameterToBeValidated, details));
                }
                // Normal case
            } else if (areAllRequirementsTrue()) {
                validateConditions(validationContext, metaData, objectToBeValidated);
                validateParameters(validationContext, metaData, objectToBeValidated);
            }
        }

        // Validation of OR operator.
        if ("OR".equals(myOperationValue)) {
            validateConditions(validationContext, metaData, objectToBeValidated);
            validateParameters(validationContext, metaData, objectToBeValidated);
        }
    }

    /**
     * Validates each RAMLCondition one by one.
     * 
     * @param validationContext {@link RAMLValidationContext} Variable to add validation results to.
     * @param metaData {@link RAMLMetaParameter} Metadata of the parameter.
     * @param objectToBeValidated {@link RAMLParameter} Actual xml data from RAS file.
     */
    private void validateConditions(RAMLValidationContext validationContext,
            Object metaData, Object objectToBeValidated) {
        if (myConditions.size() != 0) {
            for (RAMLCondition condition : myConditions) {
                condition.validate(validationContext, metaData, objectToBeValidated);
            }
        }
    }

    /**
     * Validates each matched RamlConditionRelatedParameter one by one.
     * 
     * @param validationContext {@link RAMLValidationContext} Variable to add validation results to.
     * @param metaData {@link RAMLMetaParameter} Metadata of the parameter.
     * @param objectToBeValidated {@link RAMLParameter} Actual xml data from RAS file.
     */
    private void validateParameters(RAMLValidationContext validationContext,
            Object metaData, Object objectToBeValidated) {
        if (myParameters.size() != 0) {
            for (RamlConditionRelatedParameter parameter : myParameters) {
                // Only parameters whose own match holds are validated; the others are skipped
                // silently.
                if (parameter.isValidationMatched()) {
                    parameter.validate(validationContext, metaData,
                            objectToBeValidated);
                }
            }
        }
    }

    /**
     * Evaluates the conditions and related parameters of this operation according to the operation value.
     *
     * @return true if the requirements are fulfilled; false otherwise.
     */
    public boolean areAllRequirementsTrue() {
        // The reasons are reset on every call, so getReasons reflects only the latest evaluation,
        // including a failed one that leaves the set empty.
        myReason.clear();
        // The constant comes first in the comparison, so a null value is safe here and falls
        // through to the AND-like default below.
        if ("OR".equals(myOperationValue)) {
            // Conditions are tried before parameters and the first match wins, so only that
            // child's reasons are kept.
            for (RAMLCondition condition : myConditions) {
                if (condition.areAllRequirementsTrue()) {
                    myReason.addAll(condition.getReasons());
                    return true;
                }
            }
            for (RamlConditionRelatedParameter parameter : myParameters) {
                if (parameter.isValidationMatched()) {
                    if (parameter.isErrorReasonVisible()) {
                        myReason.add(parameter.getReason());
                    }
                    return true;
                }
            }
            return false;
        }

        // Handling of the EQUAL/NOT_EQUAL operator with 2 parameters: x.value = y.value
        if ("EQUAL".equals(myOperationValue) || "NOT_EQUAL".equals(myOperationValue)) {
            // EQUAL and NOT_EQUAL compare two parameters only; any other count is treated as
            // satisfied, and no reason is recorded.
            if (myParameters.size() != 2) {
                // Builds value from subconditions -> we can't create reason from parameter(s)
                return true;
            }
            boolean isSame = myParameters.get(0).hasSameValue(myParameters.get(1));
            if ((isSame && "EQUAL".equals(myOperationValue)) || (!isSame && "NOT_EQUAL".equals(myOperationValue))) {
                // Builds value only from parameters -> create reason from parameters
                myReason.add(RAMLValidationErrorMessageFactory.generateReasonClause(this));
                return true;
            }
            return false;
        }

        // Other existing value e.g. "AND" or default value (if there is no value defined)
        List<String> reasons = new ArrayList<String>();
        for (RAMLCondition condition : myConditions) {
            if (condition.areAllRequirementsTrue()) {
                reasons.addAll(condition.getReasons());
            } else {
                return false;
            }
        }

        for (RamlConditionRelatedParameter parameter : myParameters) {
            if (parameter.isValidationMatched()) {
                if (parameter.isErrorReasonVisible()) {
                    reasons.add(parameter.getReason());
                }
            } else {
                return false;
            }
        }
        myReason.addAll(reasons);
        return true;
    }

    /**
     * Gets the reasons collected during the latest evaluation of this operation.
     * 
     * @return Reasons of the latest evaluation
     */
    public SortedSet<String> getReasons() {
        // This returns the live set, which the next evaluation clears.
        return myReason;
    }

    /**
     * Sets the RAMLParameter instances of all children recursively.
     * 
     * @param ramlparameter RAMLParameter to be set to all parameters.
     */
    public void setRAMLParameter(RAMLParameter ramlparameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setRAMLParameter(ramlparameter);
            // The location and reason must be rebuilt after each context change because they
            // depend on the parameter that was just set.
            parameter.createParameterLocation();
            parameter.createReason();
        }
        for (RAMLCondition condition : myConditions) {
            condition.setRAMLParameter(ramlparameter);
        }
    }

    /**
     * Sets the RAMLList instances of all children recursively.
     * 
     * @param ramlList RAMLList to be set to all parameters.
     */
    public void setRAMLList(RAMLList ramlList) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setRAMLList(ramlList);
            parameter.createParameterLocation();
            parameter.createReason();
        }
        for (RAMLCondition condition : myConditions) {
            condition.setRAMLList(ramlList);
        }
    }

    /**
     * Sets the RAMLManagedObject instances of all children recursively.
     * 
     * @param managedObject RAMLManagedObject to be set to all parameters.
     */
    public void setManagedObject(RAMLManagedObject managedObject) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            // Unlike the other setters, this one does not rebuild the location or reason.
            parameter.setManagedObject(managedObject);
        }
        for (RAMLCondition condition : myConditions) {
            condition.setManagedObject(managedObject);
        }
    }

    /**
     * Sets the RAMLMetaParameter instances of all children recursively.
     * 
     * @param metaParameter RAMLMetaParameter to be set to all parameters.
     */
    public void setMetaParameter(RAMLMetaParameter metaParameter) {
        for (RamlConditionRelatedParameter parameter : myParameters) {
            parameter.setMetaParameter(metaParameter);
            parameter.createParameterLocation();
            parameter.createReason();
        }
        for (RAMLCondition condition : myConditions) {
            condition.setMetaParameter(metaParameter);
        }
    }

    /**
     * Returns true if the operation value indicates a calculation.
     * 
     * @return true if the operation value indicates a calculation.
     */
    public boolean isCalculativeOperation() {
        return RAMLLogicalValidatorBase.isCalculativeOperation(myOperationValue);
    }

    /**
     * Returns true when the operation value is "MIN" or "MAX".
     * 
     * @return true when the operation value is "MIN" or "MAX".
     */
    public boolean isMinMaxOperation() {

        // A null value is not a min/max operation; the comparison ignores case.
        if (myOperationValue == null) {
            return false;
        }
        String oper = myOperationValue.toUpperCase();
        if ("MIN".equals(oper) || "MAX".equals(oper)) {
            return true;
        }
        return false;
    }

    /**
     * Getter for the {@link #myParentCondition}
     * @return parent condition of the operation
     */
    public RAMLCondition getParentCondition() {
        return myParentCondition;
    }

    /**
     * Setter for the {@link #myParentCondition}
     * @param parentCondition A parent condition of the operation
     */
    public void setParentCondition(RAMLCondition parentCondition) {
        this.myParentCondition = parentCondition;
    }

    /**
     * Gets the relationship id of the parent condition of this
     * operation.
     * 
     * @return (String) Relationship ID.
     */
    public String getRelationshipId() {
        // Throws when no parent has been set, as with the single-argument constructor.
        return myParentCondition.getRelationshipId();
    }
}
