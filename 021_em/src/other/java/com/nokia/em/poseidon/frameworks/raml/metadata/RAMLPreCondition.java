package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class implementation for RAML parameter pre conditions metadata.
 */
public class RAMLPreCondition extends ConditionBase {

    /**
     * Constructor.
     * 
     * @param node
     *            Node pointing to pre-condition attributes
     */
    public RAMLPreCondition(Node node) {
        // The base constructor runs first, so readElement below can rely on whatever ConditionBase
        // sets up from the same node.
        super(node);
        readElement(node);
    }

    /**
     * Reads pre-condition elements (operations and related parameters).
     * 
     * @param node
     *            Node pointing to attribute
     */
    public void readElement(Node node) {
        NodeList child = node.getChildNodes();
        Node item = null;
        // Child nodes other than "operation" and "pRef" elements, such as text and comment nodes,
        // are skipped; names are matched case-sensitively.
        for (int i = 0; i < child.getLength(); i++) {
            item = child.item(i);
            if (item.getNodeName().equals("operation")) {
                addOperation(new RAMLOperation(item));
            } else if (item.getNodeName().equals("pRef")) {
                addRelatedParameter(new RamlConditionRelatedParameter(item));
            }
        }
    }

    /**
     * Checks if pre-condition is true.
     * 
     * @return Boolean presenting if the precondition is true or not
     */
    public boolean isPreConditionTrue() {

        // Any branch that finds nothing to evaluate leaves the result false, including an
        // unrecognised top-level value.
        boolean isTrue = false;

        // if toplevel value is null
        if (this.getValue() == null) {
            // If operation count is 1
            if (this.getOperations().size() == 1) {
                // Get the only operation
                RAMLOperation op = this.getOperations().get(0);

                // With no top-level value, only a single operation or a single related parameter
                // is evaluated; two or more of either, or none, yields false.
                isTrue = op.areAllRequirementsTrue();
            }// If relatedParameter count is 1
            else if (this.getRelatedParameters().size() == 1) {
                // Get the only relatedParam
                RamlConditionRelatedParameter rrp = this.getRelatedParameters()
                                                        .get(0);
                isTrue = rrp.isValidationMatched();
            }

        } else if (this.getValue().equals("AND")) {
            // all exactly true
            isTrue = true;
            // AND is true only if every operation and every related parameter passes; with no
            // operations and no related parameters it stays true.
            for (RAMLOperation op : getOperations()) {
                if (!op.areAllRequirementsTrue()) {
                    isTrue = false;
                    break;
                }
            }

            // Related parameters are checked only after all operations have passed, so the first
            // failure stops the evaluation.
            if (isTrue) {
                for (RamlConditionRelatedParameter rrp : getRelatedParameters()) {
                    if (!rrp.isValidationMatched()) {
                        isTrue = false;
                        break;
                    }
                }
            }

        } else if (this.getValue().equals("OR")) {
            // any of operations are true
            isTrue = false;
            // OR is false when both lists are empty; the first passing operation or related
            // parameter ends the search.
            for (RAMLOperation op : getOperations()) {
                if (op.areAllRequirementsTrue()) {
                    isTrue = true;
                    break;
                }
            }
            if (!isTrue) {
                for (RamlConditionRelatedParameter rrp : getRelatedParameters()) {
                    if (rrp.isValidationMatched()) {
                        isTrue = true;
                        break;
                    }
                }
            }

        } else if (hasSpecialValue()) {

            // A calculation takes priority over comparing a related parameter value; the related
            // parameter branch is reached only when isReadyForCalculation is false.
            if (isReadyForCalculation()) {
                isTrue = isCalculationTrue(this.getValue());

            } else if (getRelatedParameters().size() > 0) {

                // Only the first related parameter is compared, and only when its own validation
                // matched; otherwise the result stays false.
                RamlConditionRelatedParameter rrp = this.getRelatedParameters()
                                                        .get(0);

                // check if the related parameter validation was matched
                if (rrp.isValidationMatched() && getParameterToBeValidated() != null) {

                    String value = null;
                    boolean doCalculation = RAMLLogicalValidatorBase
                            .shouldRelatedParamCal(this.getRelatedParameters());
                    // shouldRelatedParamCal looks at the whole related parameter list, but only
                    // the first entry's result value is compared.
                    if (doCalculation) {
                        value = rrp.getResultValue();

                        isTrue = RAMLLogicalValidatorBase.isValueValid(this
                                .getValue(), value, this
                                .getParameterToBeValidated()
                                .getValue());
                    } else {
                        // If parameter should not be calculated, add the value
                        // to values list.
                        if (rrp.getParamName() != null
                                || rrp.getValue() == null) {
                            // A parameter name, or a missing fixed value, means the comparison
                            // uses the collected list of values rather than a single result value.
                            List<String> values = rrp
                                    .getConditionRelatedParameterValues();
                            isTrue = RAMLLogicalValidatorBase
                                    .isValueValid(this.getValue(), values, this
                                            .getParameterToBeValidated()
                                            .getValue());
                        } else {
                            value = rrp.getResultValue();

                            isTrue = RAMLLogicalValidatorBase
                                    .isValueValid(this.getValue(), value, this
                                            .getParameterToBeValidated()
                                            .getValue());
                        }
                    }
                }
            } else if (this.getValue().equals("EMPTY")
                    || this.getValue()
                           .equals("NOT_EMPTY")) {
                // if the first operation's requirements are true
                if (this.getOperations().size() > 0) {
                    // EMPTY and NOT_EMPTY without related parameters are checked against an empty
                    // string, and only when the first operation's requirements hold.
                    RAMLOperation myOp = this.getOperations().get(0);
                    if (myOp.areAllRequirementsTrue() && getParameterToBeValidated() != null) {
                        isTrue = RAMLLogicalValidatorBase.isValueValid(this
                                .getValue(), "", this
                                .getParameterToBeValidated()
                                .getValue());
                    }
                }
            }
        }

        return isTrue;
    }

    /**
     * Checks the value.
     * 
     * @return boolean depending if the value is one of the special values
     */
    private boolean hasSpecialValue() {
        boolean specialValue = false;
        // Calls getValue().equals, so it must only be reached after the null check in
        // isPreConditionTrue.
        if (this.getValue().equals("SMALLER")
                || this.getValue()
                       .equals("SMALLER_OR_EQUAL")
                || this.getValue().equals(
                        "BIGGER")
                || this.getValue()
                       .equals("BIGGER_OR_EQUAL")
                || this.getValue().equals("EMPTY")
                || this.getValue().equals("NOT_EMPTY")
                || this.getValue().equals("EQUAL")
                || this.getValue().equals(
                        "NOT_EQUAL")) {
            specialValue = true;
        }
        return specialValue;
    }

    /**
     * Compares calculation result with related parameter value.
     * 
     * @param calculationId
     *            Comparison operation value
     * @return true if calculation is true else false
     */
    private boolean isCalculationTrue(String calculationId) {
        // first calculation and after that validation
        String calculationValue = getCalculationValue();
        // The comparison id is the condition's own value, for example "BIGGER", applied between
        // the calculated value and the validated parameter's value.
        return getParameterToBeValidated() != null && RAMLLogicalValidatorBase.isValueValid(calculationId,
                calculationValue, getParameterToBeValidated().getValue());
    }
}
