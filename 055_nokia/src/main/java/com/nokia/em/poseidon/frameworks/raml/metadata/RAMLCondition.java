/*
 * Reads a RAML condition element into operations, related parameter references, an optional
 * precondition and optional if/elseif/else blocks, then checks a parameter or list against it and
 * adds any failures to a validation context. validate first stores the meta parameter and context
 * and binds the object being checked, which the setters pass on to the precondition and branch
 * blocks. It returns early when the precondition is false, and hands off to the first matching
 * branch when an if block exists. Otherwise it branches on the condition value: null, a comparison
 * keyword, UNIQUE, MIN_OCCURS/MAX_OCCURS, or a literal expected value. Reasons gathered by
 * areAllRequirementsTrue and hasMandatoryCheck build up in a sorted set, while the if/else reason
 * set is cleared at the start of every validate call.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for reading conditions from RAML
 */
public class RAMLCondition extends ConditionBase implements RAMLValidator {

    private static final long serialVersionUID = -1762104871780978217L;

    /**
     * Read from the rId attribute in the constructor; every result built here and every related
     * parameter validated here is stamped with it.
     */
    private String myRelationshipId = null;

    /*
     * Pre Condition affects the condition
     */
    private RAMLPreCondition myPreCondition;

    /*
     * RAML Meta Parameter that owns this condition
     */
    private RAMLMetaParameter myMetaParameter;

    /**
     * The validation context is used to collect the validation results.
     */
    private RAMLValidationContext myValidationContext;
    
    /**
     * Resource bundle used all string translations with this class.
     */
    protected transient ResourceBundle myRB; 
    
    /*
     * The reason without MO Name that there are
     * some specified conditions with multi instance parameters completed
     * on specified MO Level
     */
    private SortedSet<String> myReason = new TreeSet<String>();
    
    /**
     * Set only when an if child exists; when present, validate delegates wholly to the branch
     * blocks and never evaluates this condition's own value.
     */
    private RAMLIfBlock myIfBlock;
    
    /**
     * Kept in document order, because validateIfBlock picks the first one whose precondition is
     * true.
     */
    private List<RAMLElseIfBlock> myElseIfBLocks = new ArrayList<RAMLElseIfBlock>(0);
    
    /**
     * Runs only when neither the if block nor any elseif block has a true precondition.
     */
    private RAMLElseBlock myElseBlock;
    
    /**
     * Precondition reasons of the branch chosen in the current validate call; cleared at the start
     * of validate so reasons from an earlier call do not carry over.
     */
    private Set<String> myIfElseReasons = new HashSet<String>(0);
    
    /**
     * Creates new {@link RAMLCondition} object by reading it's values from given node.
     * Given node is the &lt;condition&gt; node in RAML.
     */
    public RAMLCondition(Node conditionNode) {
        super(conditionNode);
        // The relationship id is taken before the children are read, so it is already set when the
        // children are built with a reference to this condition.
        setRelationshipId(readAttribute(conditionNode.getAttributes(), "rId"));
        myPreCondition = null;
        readElement(conditionNode);
        // The bundle is looked up by the runtime class, so a subclass gets the bundle registered
        // for its own class.
        myRB = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Method for reading condition elements
     */
    public void readElement(Node conditionNode) {
        // Only direct children are examined; nodes with any other name, such as text or comment
        // nodes, are ignored. A repeated preCondition, if or else child replaces the earlier one,
        // while elseif children accumulate.
        NodeList childNodes = conditionNode.getChildNodes();
        int childNodeCount = childNodes.getLength();
        Node childNode = null;
        for (int i = 0; i < childNodeCount; i++) {
            childNode = childNodes.item(i);
            String nodeName = childNode.getNodeName();
            if ("operation".equals(nodeName)) {
                // Operations and pRef entries receive this condition as owner so they can reach
                // the bound parameter and context later.
                addOperation(new RAMLOperation(childNode, this));
            } else if ("pRef".equals(nodeName)) {
                addRelatedParameter(new RamlConditionRelatedParameter(childNode, this));
            } else if ("preCondition".equals(nodeName)) {
                myPreCondition = new RAMLPreCondition(childNode);
            } else if ("if".equals(nodeName)) {
                myIfBlock = new RAMLIfBlock(childNode);
            } else if ("elseif".equals(nodeName)) {
                myElseIfBLocks.add(new RAMLElseIfBlock(childNode));
            } else if ("else".equals(nodeName)) {
                myElseBlock = new RAMLElseBlock(childNode);
            }
        }
    }

    /**
     * Collects this condition's own references, then the precondition's, then each operation's
     * nested ones, in that order; duplicates are not removed and if/else blocks are not included.
     */
    public List<RamlConditionRelatedParameter> getAllRelatedParameters() {
        List<RamlConditionRelatedParameter> parameters = new ArrayList<RamlConditionRelatedParameter>();
        parameters.addAll(getRelatedParameters());
        if (myPreCondition != null) {
            parameters.addAll(myPreCondition.getRelatedParameters());
        }
        for (RAMLOperation operation : getOperations()) {
            parameters.addAll(operation.getAllRelatedParameters());
        }
        return parameters;
    }

    /**
     * Checking if all properly defined operations and related parameters results true or false
     * 
     * @return true if results true, otherwise false
     */
    public boolean areAllRequirementsTrue() {

        // Reasons are collected locally and copied into myReason only when every check passes, so
        // a failing call leaves myReason as it was. Note that myReason is not cleared here, so
        // successive successful calls accumulate reasons.
        List<String> reasons = new ArrayList<String>();

        for (RAMLOperation operation : getOperations()) {
            // The first failing operation ends the check at once; related parameters are then not
            // examined at all.
            if (!operation.areAllRequirementsTrue()) {
                return false;
            } else {
                reasons.addAll(operation.getReasons());
            }
        }

        for (RamlConditionRelatedParameter parameter : getRelatedParameters()) {
            if (!parameter.isValidationMatched()) {
                return false;
            } else {
                // A matched parameter contributes its reason only when it is marked visible, so a
                // condition can pass without adding any reason.
                if (parameter.isErrorReasonVisible()) {
                    reasons.add(parameter.getReason());
                }
            }
        }
        myReason.addAll(reasons);
        return true;
    }

    /**
     * To get the information why the condition is matched
     * 
     * @return the collected reasons
     */
    public SortedSet<String> getReasons() {
        // Returns the field itself, sorted and without duplicates; whatever the caller changes
        // shows up in later calls.
        return myReason;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RAMLCondition: ");
        sb.append(getValue());
        sb.append(" operations: ");
        sb.append(getOperations());
        return sb.toString();
    }

    /**
     * Only the owning meta parameter is written inside the element. Without a meta parameter the
     * output is "<condition>" followed directly by the closing tag.
     */
    public String toXmlString() {
        StringBuilder tagData = new StringBuilder();
        tagData.append("<condition>");
        tagData.append("\n");
        // Without a meta parameter the output is just the empty condition element, each tag
        // followed by a newline.
        if (myMetaParameter != null) {
            tagData.append(myMetaParameter.toXmlString());
        }
        tagData.append("</condition>");
        tagData.append("\n");
        return tagData.toString();
    }

    /**
     * check if it is necessary to create missing MO instances before validation to avoid failed validation because of
     * missing MO instances.
     */
    public boolean hasMinOccursCheck(RAMLManagedObject moToBeValidated) {

        // A false precondition disables the whole check; a missing precondition counts as
        // satisfied.
        if (myPreCondition != null && !myPreCondition.isPreConditionTrue()) {
            return false;
        }
        // Related parameters are checked before operations, and the first one that reports a
        // min-occurs check decides the result.
        for (RamlConditionRelatedParameter parameter : getRelatedParameters()) {
            if (parameter.hasMinOccursCheck(moToBeValidated)) {
                return true;
            }
        }

        for (RAMLOperation operation : getOperations()) {
            if (operation.hasMinOccursCheck(moToBeValidated)) {
                return true;
            }
        }
        return false;
    }

    /**
     * check if it is necessary to create missing MO instances before validation to avoid failed validation because of
     * not mandatory check for related parameters.
     */
    public boolean hasMandatoryCheck(RAMLManagedObject moToBeValidated) {
        // Unlike areAllRequirementsTrue, this method resets the reasons first, so after the call
        // myReason holds only what this call collected.
        myReason.clear();
        List<String> reasons = new ArrayList<String>();
        if (myPreCondition != null) {
            boolean isPreConditionTrue = myPreCondition.isPreConditionTrue();
            if (!isPreConditionTrue) {
                return false;
            } else {
                // Reasons from a true precondition are kept and stored with whichever item
                // triggers a true result.
                reasons.addAll(myPreCondition.getReason());
            }
        }
        for (RamlConditionRelatedParameter parameter : getRelatedParameters()) {
            // The first related parameter that needs a mandatory check ends the search; later
            // parameters and all operations are skipped.
            if (parameter.hasMandatoryCheck(moToBeValidated)) {
                if (parameter.isErrorReasonVisible()) {
                    reasons.add(parameter.getReason());
                }
                myReason.addAll(reasons);
                return true;
            }
        }

        for (RAMLOperation operation : getOperations()) {
            if (operation.hasMandatoryCheck(moToBeValidated)) {
                // An operation's reasons are always copied, unlike a related parameter's, which is
                // copied only when marked visible.
                reasons.addAll(operation.getReasons());
                myReason.addAll(reasons);
                return true;
            }
        }

        // Even when no check is needed, precondition reasons are stored, so getReasons may be
        // non-empty after a false result.
        if (!reasons.isEmpty()) {
            myReason.addAll(reasons);
        }
        return false;
    }

    @Override
    public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
        // Branch reasons from the previous call are dropped before a branch is chosen again.
        clearIfElseReasons();
        // We need to keep RAML meta parameter
        myMetaParameter = (RAMLMetaParameter) metaData;

        // The context is needed for collecting the validation results.
        myValidationContext = validationContext;
        

        // The object is bound before the precondition is tested because the setters pass the
        // parameter or list on to the precondition and the branch blocks, which evaluate against
        // it. Objects of any other type are not bound.
        if (objectToBeValidated instanceof RAMLList) {
            setRAMLList(myMetaParameter, (RAMLList)objectToBeValidated);
        } else if (objectToBeValidated instanceof RAMLParameter) {
            setRAMLParameter(myMetaParameter, (RAMLParameter)objectToBeValidated);
        }

        // A false precondition produces no result at all, neither an error nor a delegated check.
        if (myPreCondition != null) {
            if (!myPreCondition.isPreConditionTrue()) {
                return;
            }
        }
        // With an if block, the branch blocks receive the original arguments and this condition's
        // own value and operations are not evaluated.
        if (myIfBlock != null) {
            validateIfBlock(validationContext, metaData, objectToBeValidated);
            return;
        }

        // Validation then depends on the object kind; an object that is neither a list nor a
        // parameter is not checked.
        if (objectToBeValidated instanceof RAMLList) {
            validateList(myValidationContext, myMetaParameter, getListToBeValidated());
        } else if (objectToBeValidated instanceof RAMLParameter) {
            validateParameter(myValidationContext, myMetaParameter, getParameterToBeValidated());
        }
    }

    
    /**
     * The if block wins when its precondition is true; otherwise the elseif blocks are tried in
     * order and only the first true one runs. The else block runs only if none matched, and it
     * receives the reason set without any precondition reasons added by this call.
     */
    private void validateIfBlock(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
        if (!myIfBlock.isPreconditionTrue()) {
            for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
                if (elseIfBlock.isPreconditionTrue()) {
                    // The chosen block's precondition reasons are added to the shared set before
                    // it is passed on, so error messages from that block can explain why the
                    // branch applied.
                    myIfElseReasons.addAll(elseIfBlock.getPrecondition().getReason());
                    elseIfBlock.setIfElseReasons(myIfElseReasons);
                    elseIfBlock.validate(validationContext, metaData, objectToBeValidated);
                    return;
                }
            }
            if (myElseBlock != null) {
                myElseBlock.setIfElseReasons(myIfElseReasons);
                myElseBlock.validate(validationContext, metaData, objectToBeValidated);
            }
            return;
        } else {
            myIfElseReasons.addAll(myIfBlock.getPrecondition().getReason());
            myIfBlock.setIfElseReasons(myIfElseReasons);
            myIfBlock.validate(validationContext, metaData, objectToBeValidated);
        }
    }
    
    public RAMLPreCondition getPrecondition() {
        return myPreCondition;
    }
    
    /**
     * Copies the given reasons into this condition's own set rather than keeping the caller's set.
     */
    protected void setIfElseReasons (Set<String> reasons) {
        myIfElseReasons.clear();
        myIfElseReasons.addAll(reasons);
    }
    
    public Set<String> getIfElseReasons() {
        return myIfElseReasons;
    }
    
    protected void clearIfElseReasons () {
        myIfElseReasons.clear();
    }
    /**
     * Validates condition for parameter that is bind to condition. If condition <i>value</i> not defined,
     * then assumed it contains Conditional Operation and validation is delegated to Conditional Operation.
     *
     */
    private void validateParameter(RAMLValidationContext validationContext, RAMLMetaParameter metaData,
            RAMLParameter objectToBeValidated) {
        // A null value means no comparison keyword. If a calculation is ready its result must
        // equal the parameter value; otherwise the related parameters and operations each report
        // their own errors.
        if (getValue() == null) {
            if (isReadyForCalculation()) {
                validateCalculation("EQUAL");
            } else {
                validateRelatedParameters(validationContext, metaData, objectToBeValidated);
                validateOperations(validationContext, metaData, objectToBeValidated);
            }
        } else if (hasSpecialValue()) {
            // OR reports nothing itself; each related parameter and operation is validated on its
            // own and adds its own results.
            if (getValue().equals("OR")) {
                validateRelatedParameters(validationContext, metaData, objectToBeValidated);
                validateOperations(validationContext, metaData, objectToBeValidated);
            } else if (getValue().equals("UNIQUE")) {
                validateUniqueForParameter();
            } else if (isReadyForCalculation()) {
                validateCalculation(getValue());
            } else if (getRelatedParameters().size() > 0) {
                // Only the first related parameter is used in this branch; any further pRef
                // entries are ignored.
                RamlConditionRelatedParameter parameter = getRelatedParameters().get(0);
                // A related parameter whose own validation did not match means the comparison does
                // not apply, so nothing is reported.
                if (!parameter.isValidationMatched()) {
                    return;
                } else if (RAMLLogicalValidatorBase.shouldRelatedParamCal(getRelatedParameters()) || 
                        (parameter.getParamName() == null && parameter.getListName() == null && parameter.getValue() != null)) {
                    // Here the comparison uses the single result value of the related parameter,
                    // such as a fixed value, rather than the values of the other parameters it
                    // points to.
                    String targetValue = parameter.getResultValue();
                    if (!RAMLLogicalValidatorBase.isValueValid(getValue(), targetValue, getParameterToBeValidated()
                            .getValue())) {
                        String details = RAMLValidationErrorMessageFactory.createInvalidValueErrorMessage(this,
                                parameter, targetValue);
                        RAMLValidationResult ramlResult = RAMLLogicalValidatorBase.generateValidationError(
                                myMetaParameter, getParameterToBeValidated(), details);
                        ramlResult.setRelationshipId(getRelationshipId());
                        validationContext.addResult(ramlResult);
                    }
                } else {

                    String details = "";
                    // The comparison targets are the values of the other valid parameters that the
                    // related parameter resolves to, with the parameter under validation excluded.
                    List<String> targetValues = getValidRelatedParameterValuesWithoutCurrentOne(parameter);
                    if (getValue().equals("EMPTY") || getValue().equals("NOT_EMPTY")) {
                        // EMPTY and NOT_EMPTY ignore the target values and test the parameter
                        // value against an empty string.
                        if (!RAMLLogicalValidatorBase.isValueValid(getValue(), "", getParameterToBeValidated().getValue())) {
                            details = RAMLValidationErrorMessageFactory.createEmptyOrNotEmptyErrorMessage(this);
                            RAMLValidationResult ramlResult = RAMLLogicalValidatorBase.generateValidationError(
                                    myMetaParameter, getParameterToBeValidated(), details);
                            ramlResult.setRelationshipId(getRelationshipId());
                            validationContext.addResult(ramlResult);
                        }
                    } else if ((targetValues.size() != 0)
                            && !RAMLLogicalValidatorBase.isValueValid(metaData, getValue(), targetValues, getParameterToBeValidated()
                                    .getValue(), parameter.getOperationScope())) {

                        // Reached only when there is at least one target value and the comparison
                        // fails; with no targets nothing is reported.
                        details = RAMLValidationErrorMessageFactory.createCompareValidationErrorMessage(this, parameter);
                        RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                                getParameterToBeValidated(), details);
                        result.setRelationshipId(getRelationshipId());
                        validationContext.addResult(result);
                    }
                }
            } else if ((getValue().equals("EMPTY") || getValue().equals("NOT_EMPTY"))
                    && getOperations().size() > 0) {
                // Only the first operation is considered, and its requirements must all hold
                // before the emptiness test is applied.
                RAMLOperation operation = getOperations().get(0);
                if (operation.areAllRequirementsTrue()) {
                    if (!RAMLLogicalValidatorBase.isValueValid(getValue(), "", getParameterToBeValidated().getValue())) {
                        String details = RAMLValidationErrorMessageFactory
                                .createEmptyOrNotEmptyErrorMessage(this, operation);
                        RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                                getParameterToBeValidated(), details);
                        result.setRelationshipId(getRelationshipId());
                        validationContext.addResult(result);
                    }
                }
            }
        } else if (hasOccurrenceValue()) {
            // MIN_OCCURS and MAX_OCCURS leave the counting to the related parameters and
            // operations.
            validateRelatedParameters(validationContext, metaData, objectToBeValidated);
            validateOperations(validationContext, metaData, objectToBeValidated);
        } else {
            // Any other value is a literal that the parameter must equal. For example, with the
            // value 5 and a matched first related parameter, a parameter value of 7 produces an
            // error.
            if (getOperations().size() == 0) {
                // p1 == p2
                if (((getRelatedParameters().size() != 0) && (getRelatedParameters().get(0).isValidationMatched()))
                        || ((getRelatedParameters().size() == 0) && myPreCondition != null)) {
                    // The literal is enforced when the first related parameter matched, or when
                    // there are no related parameters but a precondition exists, which has already
                    // passed in validate. With neither, nothing is checked.
                    if (isNotFillCondition()) {
                        addCompareErrorMessage(validationContext);
                    }
                }
            } else {
                // With operations, only the first one is used; its requirements must hold before
                // the literal is compared.
                RAMLOperation operation = getOperations().get(0);
                if (operation.areAllRequirementsTrue()) {
                    if (isNotFillCondition()) {
                        addCalculationErrorMessage(validationContext, operation);
                    }
                }
            }
        }
    }

    private boolean isNotFillCondition() {
        // Numeric values are compared as integers, so the condition "10" and a parameter whose
        // value parses to 10 count as equal. Any other combination falls back to string
        // comparison.
        if (TextUtils.isNumeric(getValue()) && getParameterToBeValidated().isNumeric()) { // integer value
            if (Integer.parseInt(getValue()) != getParameterToBeValidated().getValueAsInt()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Boolean parameters compare without regard to case, so "true" matches "TRUE". The
            // value is known to be non-null here because the callers handle the null case first.
            if (getParameterToBeValidated().getValue() != null && getMetaParameter().getValueType() instanceof RAMLBoolean) {
                return !getValue().equalsIgnoreCase(getParameterToBeValidated().getValue());
                
            }
            // Plain exact string match; a null parameter value never equals the non-null condition
            // value, so it always counts as not filled.
            return !getValue().equals(getParameterToBeValidated().getValue());
            
        }
    }

    private void addCompareErrorMessage(RAMLValidationContext validationContext) {
        // The message is built as an EQUAL calculation clause against the literal value, followed
        // by the because-clause of this condition.
        String details = RAMLValidationErrorMessageFactory.generatedCalculationClauseStart(myMetaParameter,
                getParameterToBeValidated(), "EQUAL", getValue())
                + RAMLValidationErrorMessageFactory.generateBecauseClause(this);

        RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                getParameterToBeValidated(), details);
        result.setRelationshipId(getRelationshipId());
        validationContext.addResult(result);
    }

    private void addCalculationErrorMessage(RAMLValidationContext validationContext, RAMLOperation operation) {
        // The message is built from the operation's description, and the result is added as
        // created, with no relationship id set on it here.
        String details = RAMLValidationErrorMessageFactory.createCalculationErrorMessage(this, operation);
        validationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                getParameterToBeValidated(), details));
    }

    protected List<String> getValidRelatedParameterValuesWithoutCurrentOne(RamlConditionRelatedParameter parameter) {
        // Only values are returned, in the order given by the related parameter, and duplicates
        // are kept. The parameter under validation is skipped by identity, as are empty values and
        // parameters that fail their own meta data validation.
        List<String> result = new ArrayList<String>();
        RAMLParameter parameterToBeValidated = getParameterToBeValidated();
        for (RAMLParameter ramlP : parameter.getRelatedParameters()) {
            if (ramlP != parameterToBeValidated && !GeneralUtils.isEmptyString(ramlP.getValue())
                    && ramlP.getMetaData().validate(ramlP)) {
                result.add(ramlP.getValue());
            }
        }
        return result;
    }

    private void validateOperations(RAMLValidationContext validationContext, Object metaData,
            Object objectToBeValidated) {
        // Every operation validates itself in turn and adds its own results to the context.
        if (getOperations().size() == 0) {
            return;
        }
        for (RAMLOperation operation : getOperations()) {
            operation.validate(validationContext, metaData, objectToBeValidated);
        }

    }

    private void validateRelatedParameters(RAMLValidationContext validationContext, Object metaData,
            Object objectToBeValidated) {
        if (getRelatedParameters().size() == 0) {
            return;
        }
        for (RamlConditionRelatedParameter parameter : getRelatedParameters()) {
            // Unmatched related parameters are skipped without an error.
            if (!parameter.isValidationMatched()) {
                continue;
            }
            // The id is pushed down before validate so that results created by the related
            // parameter carry this condition's id.
            parameter.setRelationshipId(getRelationshipId());
            parameter.validate(validationContext, metaData, objectToBeValidated);
        }
    }

    /**
     * Checks should condition contain special value
     * 
     * @return true if has special value, otherwise false
     */
    private boolean hasSpecialValue() {
        // The value must be non-null here; validateParameter tests for null before calling this.
        if (getValue().equals("SMALLER") || getValue().equals("SMALLER_OR_EQUAL")
                || getValue().equals("BIGGER") || getValue().equals("BIGGER_OR_EQUAL")
                || getValue().equals("EMPTY") || getValue().equals("NOT_EMPTY")
                || getValue().equals("EQUAL") || getValue().equals("NOT_EQUAL")
                || getValue().equals("UNIQUE") || getValue().equals("OR")
                || getValue().equals("AND")) {
            return true;
        }
        return false;
    }

    /**
     * Checks should condition value contains occurrence value
     * 
     * @return true if has occurrence value, otherwise false
     */
    private boolean hasOccurrenceValue() {

        // Only these two keywords select the occurrence branch in validateParameter.
        if (getValue().equals("MIN_OCCURS") || getValue().equals("MAX_OCCURS")) {
            return true;
        }
        return false;
    }

    /**
     * set all the related parameters the belong the this
     * 
     * @param ramlParameter
     */
    @Override
    public void setRAMLParameter(RAMLParameter ramlParameter) {
        // The same parameter is passed to the precondition and to every branch block, so whichever
        // branch is later chosen evaluates against it.
        super.setRAMLParameter(ramlParameter);
        if (myPreCondition != null) {
            myPreCondition.setRAMLParameter(ramlParameter);
        }
        if (myIfBlock != null) {
            myIfBlock.setRAMLParameter(ramlParameter);
        }
        if (myElseBlock != null) {
            myElseBlock.setRAMLParameter(ramlParameter);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setRAMLParameter(ramlParameter);
        }
    }
    
    /**
     * set all the related parameters the belong the this
     * 
     * @param ramlParameter
     */
    @Override
    public void setRAMLParameter(RAMLMetaParameter metaParameter, RAMLParameter ramlParameter) {
        // Same propagation as the one-argument form, also passing the meta parameter to each of
        // these objects.
        super.setRAMLParameter(metaParameter, ramlParameter);
        if (myPreCondition != null) {
            myPreCondition.setRAMLParameter(metaParameter, ramlParameter);
        }
        if (myIfBlock != null) {
            myIfBlock.setRAMLParameter(metaParameter, ramlParameter);
        }
        if (myElseBlock != null) {
            myElseBlock.setRAMLParameter(metaParameter, ramlParameter);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setRAMLParameter(metaParameter, ramlParameter);
        }
    }

    /**
     * set the parent RAMLItem for Pre Condition instance
     * 
     * @param ramlItem
     */
    @Override
    public void setParentRAMLItem(RAMLItem ramlItem) {
        // The parent item is passed to the precondition and every branch block, so all of them
        // resolve relative paths from the same item.
        super.setParentRAMLItem(ramlItem);
        if (myPreCondition != null) {
            myPreCondition.setParentRAMLItem(ramlItem);
        }
        if (myIfBlock != null) {
            myIfBlock.setParentRAMLItem(ramlItem);
        }
        if (myElseBlock != null) {
            myElseBlock.setParentRAMLItem(ramlItem);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setParentRAMLItem(ramlItem);
        }
    }

    /**
     * set all the related parameters the belong the this
     * 
     * @param ramlList
     */
    @Override
    public void setRAMLList(RAMLList ramlList) {
        // Keeps the precondition and branch blocks bound to the same list as this condition.
        super.setRAMLList(ramlList);
        if (myPreCondition != null) {
            myPreCondition.setRAMLList(ramlList);
        }
        if (myIfBlock != null) {
            myIfBlock.setRAMLList(ramlList);
        }
        if (myElseBlock != null) {
            myElseBlock.setRAMLList(ramlList);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setRAMLList(ramlList);
        }
    }
    
    /**
     * set all the related parameters the belong the this
     * 
     * @param ramlList
     */
    @Override
    public void setRAMLList(RAMLMetaParameter metaParameter, RAMLList ramlList) {
        // Only the precondition also receives the meta parameter here; the branch blocks get the
        // list alone.
        super.setRAMLList(metaParameter, ramlList);
        if (myPreCondition != null) {
            myPreCondition.setRAMLList(ramlList);
            myPreCondition.setMetaParameter(metaParameter);
        }
        if (myIfBlock != null) {
            myIfBlock.setRAMLList(ramlList);
        }
        if (myElseBlock != null) {
            myElseBlock.setRAMLList(ramlList);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setRAMLList(ramlList);
        }
    }
    
    /**
     * set all the related parameters the belong the this
     * 
     * @param managedObject
     */
    @Override
    public void setManagedObject(RAMLManagedObject managedObject) {
        // Keeps the precondition and branch blocks bound to the same managed object.
        super.setManagedObject(managedObject);
        if (myPreCondition != null) {
            myPreCondition.setManagedObject(managedObject);
        }
        if (myIfBlock != null) {
            myIfBlock.setManagedObject(managedObject);
        }
        if (myElseBlock != null) {
            myElseBlock.setManagedObject(managedObject);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setManagedObject(managedObject);
        }
    }
    
    @Override
    public void setManagedObject(RAMLMetaParameter metaParameter, RAMLManagedObject managedObject) {
        // As with the list setter, only the precondition also receives the meta parameter.
        super.setManagedObject(metaParameter, managedObject);
        if (myPreCondition != null) {
            myPreCondition.setManagedObject(managedObject);
            myPreCondition.setMetaParameter(metaParameter);
        }
        if (myIfBlock != null) {
            myIfBlock.setManagedObject(managedObject);
        }
        if (myElseBlock != null) {
            myElseBlock.setManagedObject(managedObject);
        }
        for (RAMLElseIfBlock elseIfBlock : myElseIfBLocks) {
            elseIfBlock.setManagedObject(managedObject);
        }
    }
    
    @Override
    public void setMetaParameter(RAMLMetaParameter metaParameter) {
        // Only the precondition is updated; the branch blocks keep whatever meta parameter they
        // had.
        super.setMetaParameter(metaParameter);
        if (myPreCondition != null) {
            myPreCondition.setMetaParameter(metaParameter);
        }
    }
    
    private void validateUniqueForParameter () {
        // Uniqueness is checked only when all requirements hold; that check also records reasons
        // in myReason as a side effect.
        if (areAllRequirementsTrue()) {
            String scope = "";
            String parentMOName = ""; 
            String currentMOName = "";
            RAMLParameter currentParameter = getParameterToBeValidated();
            // The class of the parameter's managed object is later compared with the related
            // parameter's parent class to pick the scope wording.
            currentMOName = currentParameter.getManagedObject().getMOClass();
            List<String> invalidParametersWithFullNames = new ArrayList<String>();
            if (getOperations() != null && getOperations().size() != 0) {
                List<String> invalidParametersWithAbbreviatedNames = new ArrayList<String>();
                for (RAMLOperation operation : getOperations()) {
                    // Only CONCATENATE operations are named in the message, but the uniqueness
                    // test below combines the values of all operations.
                    if (operation.getOperationValue().trim().equals("CONCATENATE")) {
                        invalidParametersWithFullNames.add(operation.getAllRelatedParameters().get(0).getParamName() + " (" + operation.getAllRelatedParameters().get(0).getFullParamName() + ")");
                        invalidParametersWithAbbreviatedNames.add(operation.getAllRelatedParameters().get(0).getParamName());
                    }
                }
                if (!isParameterUnique(getParameterToBeValidated(), getOperations())) {
                    // Scope and parent class come from the first related parameter of the first
                    // operation, whatever the others declare.
                    RamlConditionRelatedParameter relatedParameter = getOperations().get(0).getAllRelatedParameters().get(0);
                    parentMOName = relatedParameter.getParentClass();
                    scope = relatedParameter.getScope();
                    String details = RAMLValidationErrorMessageFactory.createUniqueValidationErrorMessage(this, invalidParametersWithFullNames, getDefinedScope(currentMOName, scope, parentMOName));
                    // The result is created without a parameter name and then given the meta
                    // parameter's name; the abbreviated names of the combined parameters are
                    // attached separately.
                    RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationErrorWithoutParameterName(myMetaParameter, getParameterToBeValidated(), details);
                    result.addAllInvalidParamNames(invalidParametersWithAbbreviatedNames);
                    result.setText(getString("RAMLValidation.Incomplete.Configuration"));
                    result.setParameterName(myMetaParameter.getName());
                    result.setRelationshipId(getRelationshipId());
                    myValidationContext.addResult(result);
                }
                
            } else if (!isParameterUnique(getParameterToBeValidated())) {
                // Without operations, the first related parameter supplies the parent class, and
                // the scope is empty when it has none, which selects the current-object wording.
                RamlConditionRelatedParameter relatedParameter = getRelatedParameters().get(0);
                parentMOName = relatedParameter.getParentClass();
                scope = relatedParameter.hasScope() ? relatedParameter.getScope() : "";
                invalidParametersWithFullNames.add(getParameterToBeValidated().getName() + " (" + getParameterToBeValidated().getMetaData().getFullName() + ")");
                String details = RAMLValidationErrorMessageFactory.createUniqueValidationErrorMessage(this, invalidParametersWithFullNames, getDefinedScope(currentMOName, scope, parentMOName));
                RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                        getParameterToBeValidated(), details);
                result.setText(getString("RAMLValidation.Incorrect.Parameter"));
                result.setRelationshipId(getRelationshipId());
                myValidationContext.addResult(result);
            }
        }
    }
    
    private String getDefinedScope(String className, String scopeValue, String parentClassName) {
        // When the object's class is the parent class the scope is treated as current. For
        // example, class A with parent A and scope ALL still uses the ScopeCurrent text.
        String scope = scopeValue;
        String template = "";
        if (className.equals(parentClassName)) {
            scope = "";
        }
        if ("ALL".equals(scope)) {
            template = "RAMLValidation.Unique.Parameter.ScopeAll_Text";
        } else if ("SINGLE".equals(scope)) {
            template = "RAMLValidation.Unique.Parameter.ScopeSingle_Text";
        } else {
            template = "RAMLValidation.Unique.Parameter.ScopeCurrent_Text";
        }
        // The chosen template is filled with the class name first and the parent class name
        // second.
        return MessageFormat.format(getString(template), className, parentClassName);
    }
    
    private boolean isParameterUnique(RAMLParameter ramlParameter) {
        // The check applies only when there is exactly one related parameter; with zero or
        // several, the parameter is treated as unique.
        if (getRelatedParameters().size() == 1) {
            RamlConditionRelatedParameter relatedParameter = getRelatedParameters().get(0);

            // A list reference without a scope means uniqueness inside that list of the same
            // managed object.
            if (relatedParameter.getListName() != null && !relatedParameter.hasScope()) {
                return isParameterUniqueInList(ramlParameter, relatedParameter);
            }
            if (relatedParameter.hasScope()) {
                List<RAMLParameter> parameters = relatedParameter.getTargetParameters();
                // Integer parameters are compared by their integer string form, so other integer
                // parameters are compared in the same form before the raw value is compared.
                String ramlParameterValue = ramlParameter.isInteger() ? ramlParameter.getIntegerValueAsString()
                        : ramlParameter.getValue();
                for (RAMLParameter parameter : parameters) {
                    // The parameter itself is excluded by identity, so it never counts as its own
                    // duplicate.
                    if (parameter != ramlParameter && parameter.isInteger()) {
                        if (ramlParameterValue.equals(parameter.getIntegerValueAsString())) {
                            return false;
                        }
                    }
                    if (parameter != ramlParameter && parameter.getValue() != null
                            && parameter.getValue().equals(ramlParameterValue)) {
                        return false;
                    }
                }
                // A scoped related parameter with no equal value among its targets is unique; a
                // related parameter with neither a list nor a scope is unique by default.
                return true;
            }
        }
        return true;
    }
    
    private boolean isParameterUniqueInList(RAMLParameter ramlParameter,
            RamlConditionRelatedParameter relatedParameter) {
        // First case: the parameter is a named field of items in an item list, and that name
        // matches the related parameter.
        if (relatedParameter.getParamName() != null && ramlParameter.getName() != null
                && ramlParameter.getName().equals(relatedParameter.getParamName())) {
            RAMLList list = ramlParameter.getManagedObject().getList(relatedParameter.getListName());
            if (list instanceof RAMLItemList) {
                RAMLItemList ramlList = (RAMLItemList) list;
                // Items are not compared by identity; the first item holding an equal value is
                // taken to be the parameter itself and a second one is a duplicate. For example,
                // item values 3, 5, 3 against a value of 3 skip the first item and fail at the
                // third.
                boolean excludeItself = false;
                for (RAMLItem item : ramlList.getItems()) {
                    RAMLParameter paraWithSameName = item.getParameter(ramlParameter.getName());
                    if (paraWithSameName != null) {
                        String ramlParameterValue = ramlParameter.isInteger() ? ramlParameter
                                .getIntegerValueAsString() : ramlParameter.getValue();
                        String paraWithSameNameValue = paraWithSameName.isInteger() ? paraWithSameName
                                .getIntegerValueAsString() : paraWithSameName.getValue();
                        // Integer values are compared in their integer string form on both sides,
                        // so both are formatted the same way before comparison.
                        if (paraWithSameNameValue.equals(ramlParameterValue)) {
                            if (!excludeItself) {
                                excludeItself = true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
                return true;
            }
        } else if (ramlParameter.getName() == null && relatedParameter.getParamName() == null
                && relatedParameter.getListName() != null && !relatedParameter.hasScope()) {
            RAMLList list = ramlParameter.getManagedObject().getList(relatedParameter.getListName());
            if (list instanceof RAMLParameterList) {
                RAMLParameterList ramlList = (RAMLParameterList) list;
                for (RAMLParameter parameter :ramlList.getParameters()) {
                    if (ramlParameter.getValue().equals(parameter.getValue()) && ramlParameter != parameter) {
                        return false;
                    }
                }
                return true;
            }
        }
        // A list of an unexpected type, or a parameter that fits neither case, is treated as
        // unique.
        return true;
    }
    
    private boolean isParameterUnique(RAMLParameter parameter, List<RAMLOperation> operations) {
        // Builds a key by joining the value of each operation's first related parameter with a
        // trailing plus sign; for example the values 1 and 2 give "1+2+". An absent value adds
        // nothing to the key.
        StringBuilder builder = new StringBuilder();
        for (RAMLOperation operation : operations) {
            // The parameter under validation is passed in so that its own value is read for the
            // current managed object.
            String parameterValue = RAMLLogicalValidatorBase.getParameterValue(parameter.getManagedObject(),
                    operation.getAllRelatedParameters().get(0).getListName(),
                    operation.getAllRelatedParameters().get(0).getParamName(), parameter);
            
            if (parameterValue != null) {
                builder.append(parameterValue);
                builder.append("+");
            }
        }
        String valueToBeValidated = builder.toString();
        // Only a scoped first related parameter triggers the comparison; without a scope the
        // combination is treated as unique.
        if (operations.get(0).getAllRelatedParameters().get(0).hasScope()) {
            String parentClasss = operations.get(0).getAllRelatedParameters().get(0).getParentClass();
            String scope = operations.get(0).getAllRelatedParameters().get(0).getScope();
            RAMLManagedObject parentMO = null;
            // The search root is the current object when its class is the parent class, otherwise
            // the ancestor of that class.
            if (parameter.getManagedObject().getMOClass().equals(parentClasss)) {
                parentMO = parameter.getManagedObject();
            } else {
                parentMO = RAMLHelpper.getParentMOByName(parameter.getManagedObject(), parentClasss);
            }
            // ALL moves the root one level higher, so siblings under other parent instances are
            // compared too.
            if (scope.equals("ALL")) {
                parentMO = parentMO.getParentMO();
            }
            // Collects the managed objects of the same class as the current one under the chosen
            // root.
            List<RAMLManagedObject> managedObjects = RAMLHelpper.getMOsByScope(parentMO, parameter.getManagedObject().getMOClass(), RAMLHelpper.RAMLScope.SINGLE_MO);
            for (RAMLManagedObject managedObject : managedObjects) {
                if (managedObject != parameter.getManagedObject()) {
                    StringBuffer targetValue = new StringBuffer();
                    for (RAMLOperation operation : operations) {
                        // No parameter is passed here, so each other object's stored values are
                        // read to build its key.
                        String parameterValue = RAMLLogicalValidatorBase.getParameterValue(managedObject,
                                operation.getAllRelatedParameters().get(0).getListName(),
                                operation.getAllRelatedParameters().get(0).getParamName(), null);
                        if (parameterValue != null) {
                            targetValue.append(parameterValue + "+");
                        }
                    }
                    // Any other object with an identical key makes the combination a duplicate.
                    if (targetValue.toString().equals(valueToBeValidated)) {
                        return false;
                    }
                }
            }
        }
        return true; 
    }
    
    private void validateCalculation(String conditionValue) {
        // A null calculated value skips the check entirely, so no error is reported when nothing
        // could be calculated.
        String targetValue = getCalculationValue();
        String ValueToBeValidated = getParameterToBeValidated().getValue();
        if (targetValue != null && !RAMLLogicalValidatorBase.isValueValid(conditionValue, targetValue, ValueToBeValidated)) {
            // The message combines the comparison clause, the text from
            // getFormsOfCalculation(false) and the because-clause.
            String details = RAMLValidationErrorMessageFactory.generatedCalculationClauseStart(myMetaParameter,
                    getParameterToBeValidated(), conditionValue, targetValue)
                    + getFormsOfCalculation(false)
                    + RAMLValidationErrorMessageFactory.generateBecauseClause(this);
            RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                    getParameterToBeValidated(), details);
            result.setText(getString("RAMLValidation.Incorrect.Parameter"));
            result.setRelationshipId(getRelationshipId());
            myValidationContext.addResult(result);
        }
    }
    
    private void validateList(RAMLValidationContext validationContext, RAMLMetaParameter metaData,
            RAMLList objectToBeValidated) {
        // A null value delegates to the first related parameter, so at least one pRef is required
        // in this case. A value other than null or UNIQUE performs no list check.
        if (getValue() == null) {
            RamlConditionRelatedParameter parameter = getRelatedParameters().get(0);
            if (parameter.isValidationMatched()) {
                parameter.setRelationshipId(getRelationshipId());
                parameter.validate(validationContext, metaData, objectToBeValidated);
            }
        } else if (getValue().equals("UNIQUE")) {
            String scope = "";
            String parentMOName = "";
            String currentMOName = "";
            RAMLParameter currentParameter = getParameterToBeValidated();
            // Without a bound parameter, the class name is taken from the managed object that owns
            // the list.
            if (currentParameter == null) {
                currentMOName = getListToBeValidated().getManagedObject().getMOClass();
            } else {
                currentMOName = currentParameter.getManagedObject().getMOClass();
            }
            if (getRelatedParameters().size() > 0) {
                RamlConditionRelatedParameter relatedParameter = getRelatedParameters().get(0);
                parentMOName = relatedParameter.getParentClass();
                scope = relatedParameter.hasScope() ? relatedParameter.getScope() : "";
                RamlConditionRelatedParameter parameter = getRelatedParameters().get(0);
                // The related parameter resolves to a set of target lists; any two that are equal
                // make the list not unique.
                List<RAMLList> ramlLists = parameter.getTargetLists();
                if (hasSameList(ramlLists)) {
                    Object[] texts = { objectToBeValidated.getName(),
                            getDefinedScope(currentMOName, scope, parentMOName),
                            RAMLValidationErrorMessageFactory.generateBecauseClause(this) };
                    RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                            getListToBeValidated(), MessageFormat.format(
                                    getString("RAMLValidation.Unique.List.Details_Text"), texts));
                    result.setRelationshipId(getRelationshipId());
                    myValidationContext.addResult(result);
                }
            }
            if (getOperations() != null && getOperations().size() != 0) {
                List<String> concatenateParameters = new ArrayList<String>();
                // Scope and parent class are taken from the first operation's first related
                // parameter on every pass, so all operations share that scope.
                for (RAMLOperation operation : getOperations()) {
                    RamlConditionRelatedParameter relatedParam = getOperations().get(0).getAllRelatedParameters().get(0);
                    parentMOName = relatedParam.getParentClass();
                    scope = relatedParam.getScope();
                    // Only CONCATENATE operations contribute parameter names to the combined key.
                    if (operation.getOperationValue().trim().equals("CONCATENATE")) {
                        concatenateParameters.add(operation.getAllRelatedParameters().get(0).getParamName());
                    }
                }
                if (!isParameterConcatenateUniqueInList(objectToBeValidated, concatenateParameters)) {
                    String details = RAMLValidationErrorMessageFactory.createUniqueValidationErrorMessage(this, concatenateParameters, getDefinedScope(currentMOName, scope, parentMOName));
                    RAMLValidationResult result = RAMLLogicalValidatorBase.generateValidationError(myMetaParameter,
                            getListToBeValidated(), details);
                    result.setRelationshipId(getRelationshipId());
                    myValidationContext.addResult(result);
                }
            }
        }
    }
    
    private boolean isParameterConcatenateUniqueInList(RAMLList objectToBeValidated,
            List<String> concatenateParameters) {
        List<String> concatenateList = new ArrayList<String>();
        // Each item's key joins the values of the named parameters in the given order, each
        // followed by a plus sign; objects that are not items are ignored.
        for (Object obj : objectToBeValidated.getListObjects()) {
            if (obj instanceof RAMLItem) {
                RAMLItem item = (RAMLItem) obj;
                StringBuilder builder = new StringBuilder();
                for (String parameter : concatenateParameters) {
                    // If an item holds several parameters with the same name, each of them adds to
                    // the key.
                    for (RAMLParameter p : item.getParameters()) {
                        if (parameter.equals(p.getName())) {
                            if (p.isInteger()) {
                                builder.append(p.getValueAsInt());
                            } else {
                                builder.append(p.getValue());
                            }
                            builder.append("+");
                        }
                    }
                }
                String valueToBeValidated = builder.toString();
                // Items with none of the named parameters produce an empty key and are not
                // compared.
                if ("".equals(valueToBeValidated)) {
                    continue;
                }
                if (concatenateList.contains(valueToBeValidated)) {
                    // The second item with a repeated key becomes the validated object in the
                    // context, so the error refers to that item. For example, two items with a=1
                    // and b=2 both give "1+2+", and the second one is flagged.
                    myValidationContext.setValidatedObject(item);
                    return false;
                } else {
                    concatenateList.add(valueToBeValidated);
                }
            }
        }
        return true;
    }
    
    private <T> boolean hasSameList(List<T> list) {
        // Compares every pair once using equals; an empty or one-element list has no pairs and
        // returns false.
        for (int n = 0; n < list.size() - 1; n++) {
            for (int m = n + 1; m < list.size(); m++) {
                if (list.get(n).equals(list.get(m))) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private String getString(String key) { 
        // Keys are resolved in the bundle chosen for the runtime class in the constructor.
        return myRB.getString(key);
    }
    
    public String getRelationshipId() {
        return myRelationshipId;
    }

    public void setRelationshipId(String relationshipId) {
        this.myRelationshipId = relationshipId;
    }

    public RAMLMetaParameter getMetaParameter() {
        return myMetaParameter;
    }
}
