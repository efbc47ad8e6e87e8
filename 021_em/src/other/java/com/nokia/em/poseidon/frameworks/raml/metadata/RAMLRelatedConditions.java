package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of RAMLRelatedConditions metadata.
 */
public class RAMLRelatedConditions implements RAMLValidator {
    private List<RAMLCondition> myConditions;
    private List<RAMLOperation> myOperations = new ArrayList<>();
    protected ResourceBundle myRB;

    /**
     * Constructor.
     */
    public RAMLRelatedConditions() {
        // Conditions keep their document order, which matters because the calculation reads the
        // first one.
        myConditions = new ArrayList<RAMLCondition>();
        // get resource bundle to be able read the metadata specific texts
        myRB = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * Method which is called for reading the child nodes of the metadata.
     * 
     * @param node
     *            XML node which is being read.
     */
    public void readChildNodes(Node node) {
        NodeList child = node.getChildNodes();
        Node item = null;
        for (int i = 0; i < child.getLength(); i++) {
            item = child.item(i);
            // Conditions and operations are kept in separate lists, so their relative order in the
            // XML is lost.
            if (item.getNodeName().equals("condition")) {
                myConditions.add(new RAMLCondition(item));

            } else if (item.getNodeName().equals("operation")) {
                myOperations.add(new RAMLOperation(item));
            }
        }
    }

    /**
     * Retrieves the list of related parameters from conditions and operations.
     * 
     * @return List of RamlConditionRelatedParameter objects.
     */
    public List<RamlConditionRelatedParameter> getRelatedParameters() {
        List<RamlConditionRelatedParameter> rrpList = new ArrayList<>();

        // add related parameters located in conditions to rrl list
        for (RAMLCondition condition : myConditions) {
            // Related parameters from conditions come first, then those from operations;
            // duplicates are not removed.
            List<RamlConditionRelatedParameter> rrList = condition.getAllRelatedParameters();
            rrpList.addAll(rrList);
        }

        // add related parameters located in operations to rrl list
        for (RAMLOperation operation : myOperations) {
            rrpList.addAll(operation.getAllRelatedParameters());
        }
        return rrpList;
    }

    /**
     * Retrieves metadata in String form.
     * 
     * @return String containing RelatedConditions in text form
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RAMLRelatedConditions: ");
        sb.append("\n");

        // Operations are not part of this text.
        for (RAMLCondition condition : myConditions) {
            sb.append(condition);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Validates RAMLMetaParameter against RAMLParameter.
     * 
     * @param context
     *            RAMLValidationContext
     * @param metaRoot
     *            RAMLMetaParameter
     * @param root
     *            RAMLParameter or RAMLList
     */
    public void validate(RAMLValidationContext context, Object metaRoot, Object root) {

        // metaRoot must be a RAMLMetaParameter or the cast throws; a root that is neither a list
        // nor a parameter is ignored without error.
        RAMLMetaParameter mp = (RAMLMetaParameter) metaRoot;
        if (root instanceof RAMLList) {
            RAMLList list = (RAMLList) root;

            validateList(context, mp, list);

        } else if (root instanceof RAMLParameter) {
            RAMLParameter rp = (RAMLParameter) root;

            validateParameter(context, mp, rp);
        }
    }

    /**
     * Validates parameter.
     * 
     * @param context
     *            Context where the validation results are added
     * @param mp
     *            Parameter which is checked
     * @param rp
     *            RAMLParameter which is validated
     */
    private void validateParameter(RAMLValidationContext context, RAMLMetaParameter mp, RAMLParameter rp) {
        // validate all conditions
        for (RAMLCondition condition : myConditions) {
            condition.validate(context, mp, rp);
        }

        // validate all operations
        for (RAMLOperation operation : myOperations) {
            operation.validate(context, mp, rp);
        }

        // Runs after the individual condition and operation checks, so a calculation mismatch adds
        // a further result and does not replace theirs.
        if (isReadyForCalculation()) {
            String value = rp.getValue();

            // isReadyForCalculation guarantees exactly one condition, so index 0 is always present
            // here.
            String calculationId = myConditions.get(0).getCalculationValue();
            int base = RAMLLogicalValidatorBase.parseInt(calculationId);

            String result = RAMLLogicalValidatorBase.doCalculation(myOperations, base);

            // validation
            if (!value.equals(result)) {
                String errorMessage = RAMLLogicalValidatorBase
                        .getCalculationErrorDetails(mp, rp, "EQUAL",
                                result);

                context.addResult(RAMLLogicalValidatorBase.generateValidationError(mp, rp, errorMessage));
            }
        }
    }

    /**
     * Validates list.
     * 
     * @param context
     *            Context where the validation results are added
     * @param mp
     *            Parameter which is checked
     * @param list
     *            RAMLList which is validated
     */
    private void validateList(RAMLValidationContext context, RAMLMetaParameter mp, RAMLList list) {
        // Operations are not validated for lists, only conditions.
        for (RAMLCondition condition : myConditions) {
            condition.validate(context, mp, list);
        }
    }

    /**
     * Checks if the related conditions have a minOccursCheck.
     * 
     * @param mo
     *            RAMLManagedObject which is need for validation.
     * @return Boolean depending if there is a minOccursCheck or not.
     */
    public boolean hasMinOccursCheck(RAMLManagedObject mo) {
        // find out if minOccurs check true
        for (RAMLCondition condition : myConditions) {
            if (condition.hasMinOccursCheck(mo)) {
                return true;
            }
        }

        // find out if minOccurs check true
        for (RAMLOperation operation : myOperations) {
            if (operation.hasMinOccursCheck(mo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if the related conditions have a mandatoryCheck.
     * 
     * @param mo
     *            RAMLManagedObject which is need for validation.
     * @return Boolean depending if there is a mandatoryCheck or not.
     */
    public boolean hasMandatoryCheck(RAMLManagedObject mo) {
        // find out if mandatory check true
        for (RAMLCondition condition : myConditions) {
            if (condition.hasMandatoryCheck(mo)) {
                return true;
            }
        }

        // find out if mandatory check true
        for (RAMLOperation operation : myOperations) {
            if (operation.hasMandatoryCheck(mo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if there is only one condition and all operations are calculative. In that case it is ready for calculation.
     * 
     * @return boolean depending if the parameter can be calculated or not
     */
    private boolean isReadyForCalculation() {
        // Exactly one condition and at least one operation, all calculative; any non-calculative
        // operation disables the calculation.
        if (myConditions.size() == 1 && myOperations != null && myOperations.size() != 0) {
            for (RAMLOperation operation : myOperations) {
                if (!operation.isCalculativeOperation()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method to check if all conditions in related conditions are empty.
     * 
     * @return boolean whether conditions are empty or not
     */
    public boolean isEmpty() {
        if ((myConditions == null || myConditions.size() == 0) && (myOperations == null || myOperations.size() == 0)) {
            return true;
        }
        return false;
    }

    /**
     * Sets parameter value to function provider.
     * 
     * @param rp
     *            RAMLParameter which is needed for function calls
     */
    public void setRAMLParameter(RAMLParameter rp) {
        for (RAMLCondition condition : myConditions) {
            condition.setRAMLParameter(rp);
        }
        for (RAMLOperation operation : myOperations) {
            operation.setRAMLParameter(rp);
        }
    }

    /**
     * Sets list value to function provider.
     * 
     * @param list
     *            RAMLList which is needed for function calls
     */
    public void setRAMLList(RAMLList list) {
        // Only conditions receive the list; operations are left unchanged.
        for (RAMLCondition condition : myConditions) {
            condition.setRAMLList(list);
        }
    }

    /**
     * Sets RAMLManagedObject to function provider.
     * 
     * @param mo
     *            RAMLManagedObject which is needed for function calls
     */
    public void setManagedObject(RAMLManagedObject mo) {
        for (RAMLCondition condition : myConditions) {
            condition.setManagedObject(mo);
        }
        for (RAMLOperation operation : myOperations) {
            operation.setManagedObject(mo);
        }
    }

    /**
     * To set the metaparameter to which these related conditions belong to.
     * 
     * @param metaParameter
     *            RAMLMetaParameter to which the related conditions belong
     */
    public void setMetaParameter(RAMLMetaParameter metaParameter) {
        for (RAMLCondition condition : myConditions) {
            condition.setMetaParameter(metaParameter);
        }
        for (RAMLOperation operation : myOperations) {
            operation.setMetaParameter(metaParameter);
        }
    }
}
