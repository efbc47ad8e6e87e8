package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for handling preCondition elements in RAS XML.
 * 
 * <pre>{@code
 * <condition>
 *	  <!-- Condition with one or more children conditions operation and/or related parameters. -->
 *    <preCondition value="XYZ" />
 *    ...
 * </condition>
 * }</pre>
 * 
 * A preCondition may contain RAMLOperation and RamlConditionRelatedParameter children.
 */
public class RAMLPreCondition extends ConditionBase {

    private static final long serialVersionUID = 6887543779912591003L;

    /**
     * Contains the reason of the evaluation of the condition, where the PreCondition belongs.
     */
    private SortedSet<String> myReason = new TreeSet<String>();

    /**
     * Creates a preCondition object and parse the related parameters and sub operations.
     * 
     * @param conditionNode The preCondition {@link Node} to be parsed.
     */
    public RAMLPreCondition(Node conditionNode) {
        // The base constructor runs first, presumably reading the value used by
        // isPreConditionTrue; the children are read here afterwards.
        super(conditionNode);
        readElement(conditionNode);
    }

    /**
     * Reads preCondition's related parameter or operation
     * @param conditionNode parsed XML condition node
     */
    public void readElement(Node conditionNode) {
        NodeList childNodes = conditionNode.getChildNodes();
        Node childNode = null;
        for (int i = 0; i < childNodes.getLength(); ++i) {
            childNode = childNodes.item(i);
            if (childNode.getNodeName().equals("operation")) {
                addOperation(new RAMLOperation(childNode));
            } else if (childNode.getNodeName().equals("pRef")) {
                addRelatedParameter(new RamlConditionRelatedParameter(childNode));
            }
        }
    }

    /**
     * Evaluates if condition that contains this preCondition needs to be validated.
     * 
     * @return boolean
     */
    public boolean isPreConditionTrue() {
        // Each evaluation clears the reasons first, so they describe only this run.
        myReason.clear();
        // Only one related parameter or one operation.
        if (getValue() == null) {
            // Without a value, exactly one operation or one parameter is expected; an operation is
            // preferred, and zero or several children give false.
            if (getOperations().size() == 1) {
                RAMLOperation operation = getOperations().get(0);
                boolean isTrue = operation.areAllRequirementsTrue();
                myReason.addAll(operation.getReasons());
                return isTrue;
            } else if (getRelatedParameters().size() == 1) {
                RamlConditionRelatedParameter relatedParameter = getRelatedParameters().get(0);

                // The reason is recorded even when the parameter does not match.
                if (relatedParameter.isErrorReasonVisible()) {
                    myReason.add(relatedParameter.getReason());
                }

                return relatedParameter.isValidationMatched();
            } else {
                return false;
            }
        } // AND operation.
        else if (getValue().equals("AND")) {
            // Reasons are collected locally so that a failure part-way through records none.
            List<String> reasons = new ArrayList<String>();
            for (RAMLOperation operation : getOperations()) {
                if (!operation.areAllRequirementsTrue()) {
                    return false;
                } else if (operation.getReasons().size() > 0) {
                    reasons.addAll(operation.getReasons());
                }
            }

            for (RamlConditionRelatedParameter parameter : getRelatedParameters()) {
                if (!parameter.isValidationMatched()) {
                    return false;
                }
                if (parameter.isErrorReasonVisible()) {
                    reasons.add(parameter.getReason());
                }
            }

            myReason.addAll(reasons);
            return true;
        } // OR operation.
        else if (getValue().equals("OR")) {
            for (RAMLOperation operation : getOperations()) {
                if (operation.areAllRequirementsTrue()) {
                    myReason.addAll(operation.getReasons());
                    return true;
                }
            }
            for (RamlConditionRelatedParameter parameter : getRelatedParameters()) {
                if (parameter.isValidationMatched()) {
                    if (parameter.isErrorReasonVisible()) {
                        myReason.add(parameter.getReason());
                    }
                    return true;
                }
            }
            return false;
        } // Spesial value like "EMPTY", "SMALLER", "BIGGER", "EQUAL"...
        else if (hasSpecialValue()) {
            // A ready calculation takes priority over comparing against a related parameter.
            if (isReadyForCalculation()) {
                return isCalculationTrue(getValue());
            } else if (getRelatedParameters().size() > 0) {
                RamlConditionRelatedParameter parameter = getRelatedParameters().get(0);
                if (parameter.isValidationMatched() && getParameterToBeValidated() != null) {
                    // Only the first related parameter is used. Its list of values is compared
                    // unless a related-parameter calculation applies, or it has no name but does
                    // have a value; in that case its single result value is used.
                    if (!RAMLLogicalValidatorBase.shouldRelatedParamCal(getRelatedParameters()) && (
                                    parameter.getParamName() != null || parameter.getValue() == null)) {
                        List<String> targetValues = parameter.getConditionRelatedParameterValues();
                        return RAMLLogicalValidatorBase.isValueValid(getValue(), targetValues,
                                getParameterToBeValidated().getValue());
                    } else {
                        String targetValue = parameter.getResultValue();
                        return RAMLLogicalValidatorBase.isValueValid(getValue(), targetValue,
                                getParameterToBeValidated().getValue());
                    }
                }
            } // Spesial value like "EMPTY", just for operations.
            else if ((getValue().equals("EMPTY") || getValue().equals("NOT_EMPTY"))
                            && getOperations().size() > 0) {
                RAMLOperation operation = getOperations().get(0);
                if (operation.areAllRequirementsTrue() && getParameterToBeValidated() != null) {
                    // The empty target string is passed because EMPTY and NOT_EMPTY only test the
                    // validated value, and only after the first operation holds.
                    return RAMLLogicalValidatorBase.isValueValid(getValue(), "", getParameterToBeValidated().getValue());
                }
            }
        }
        return false;
    }

    /**
     * Gets the reason of preCondition.
     * 
     * @return List of message summary for condition.
     */
    public SortedSet<String> getReason() {
        return myReason;
    }

    /**
     * Is this preCondition wit some special value, like "EMPTY", "SMALLER", "BIGGER" ...
     * 
     * @return True - if the preCondition has one of the speical valies, otherwise - false.
     */
    private boolean hasSpecialValue() {
        // Throws NullPointerException on a null value, so callers must check for null first, as
        // isPreConditionTrue does.
        return getValue().equals("SMALLER") || getValue().equals("SMALLER_OR_EQUAL")
                || getValue().equals("BIGGER") || getValue().equals("BIGGER_OR_EQUAL")
                || getValue().equals("EMPTY") || getValue().equals("NOT_EMPTY")
                || getValue().equals("EQUAL") || getValue().equals("NOT_EQUAL");
    }

    /**
     * Validating that conditionValue matchs the defined calculation in condition.
     * 
     * @param conditionValue (String) Preconditions value.
     * @return True - calculation is valid, false - calculation doesn't match validation parameter value.
     */
    private boolean isCalculationTrue(String conditionValue) {
        String targetValue = getCalculationValue();
        if (getParameterToBeValidated() != null) {
            String ValueToBeValidated = getParameterToBeValidated().getValue();
            return RAMLLogicalValidatorBase.isValueValid(conditionValue, targetValue, ValueToBeValidated);
        }
        return false;
    }

}
