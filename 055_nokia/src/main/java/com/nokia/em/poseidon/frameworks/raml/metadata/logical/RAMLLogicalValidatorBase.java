package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLOperation;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.util.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public final class RAMLLogicalValidatorBase implements Serializable {
    private static final long serialVersionUID = 5841560637076689018L;

    private static transient ResourceBundle myRB = I18n.getI18n().getBundle(RAMLLogicalValidatorBase.class);

    private static transient Logger myLogger = Logger.getLogger(RAMLLogicalValidatorBase.class);

    public final static String WHOLE_SCF = "WHOLE_RAML";

    public final static String SINGLE_MO = "SINGLE_MO";

    public final static String CURRENT_MO = "CURRENT_MO";

    private RAMLLogicalValidatorBase() {

    }

    /**
     * Evaluates one condition. valueType names the test (any case), targetValue is the reference
     * operand from the rule and comparedValue is the actual value. Ordering tests ask whether
     * comparedValue is smaller or bigger than targetValue; EMPTY and NOT_EMPTY look only at
     * comparedValue; MATCHES reads targetValue as the regex.
     */
    public static boolean isValueValid(String valueType, String targetValue, String comparedValue) {

        // An unknown or null valueType maps to VALUE and falls to the default, which tests
        // equality.
        switch (getValue(valueType)) {

        case SMALLER:

            // A missing operand on either side makes a strict comparison false instead of reaching
            // the parsers, which would throw on null.
            if (isValueNotEmpty(targetValue) && isValueNotEmpty(comparedValue)) {

                if (isValueSmaller(targetValue, comparedValue)) {

                    return true;

                } else {

                    return false;

                }

            }
            return false;

        case BIGGER:

            if (isValueNotEmpty(targetValue) && isValueNotEmpty(comparedValue)) {

                if (isValueBigger(targetValue, comparedValue)) {

                    return true;

                } else {

                    return false;

                }

            }
            return false;

        // Like the strict cases above, the or-equal tests return false for a null operand.
        case SMALLER_OR_EQUAL:

            return targetValue != null && comparedValue != null && isValueSmallerOrEqual(targetValue, comparedValue);

        case BIGGER_OR_EQUAL:

            return targetValue != null && comparedValue != null && isValueBiggerOrEqual(targetValue, comparedValue);

        case EMPTY:

            return isValueEmpty(comparedValue);

        case NOT_EMPTY:

            return isValueNotEmpty(comparedValue);

        case EQUAL:

            return isEquals(targetValue, comparedValue);

        case NOT_EQUAL:

            return isNotEquals(targetValue, comparedValue);

        case MATCHES:

            return isMatches(targetValue, comparedValue);

        case NOT_MATCHES:

            return !isMatches(targetValue, comparedValue);

        default:

            return isEquals(targetValue, comparedValue);
        }

    }

    /**
     * 
     * @param targetValue -- the regex
     * @param comparedValue -- the value to be matched against the regex
     * @return true if the whole value matches the regex
     */
    private static boolean isMatches(String targetValue, String comparedValue) {

        // Pattern.matches requires the entire comparedValue to match, and it compiles the regex
        // again on every call.
        return Pattern.matches(targetValue, comparedValue);

    }

    public enum Value {

        SMALLER, BIGGER, SMALLER_OR_EQUAL, BIGGER_OR_EQUAL, EMPTY, NOT_EMPTY, EQUAL, NOT_EQUAL, VALUE, MATCHES, NOT_MATCHES

    };

    /**
     * With no target values the condition is checked once against an empty target, so that EMPTY
     * and NOT_EMPTY can still be judged on comparedValue. Otherwise one matching target is enough.
     */
    public static boolean isValueValid(String valueType, List<String> targetValues, String comparedValue) {

        if (targetValues == null || targetValues.size() == 0) {
            if (isValueValid(valueType, "", comparedValue)) {
                return true;
            }
            return false;
        }

        for (String targetValue : targetValues) {

            if (isValueValid(valueType, targetValue, comparedValue)) {

                return true;

            }
        }
        return false;

    }

    /**
     * This method is used to check the validation for the list parameters.
     * 
     * @param metaData
     * @param valueType
     * @param targetValues A list having the values of parameter that belonging to list.
     * @param comparedValue The value which will be validated against.
     * @param operationScope
     * @return true if the values pass the check for the given scope, or if the check does not apply.
     */
    public static boolean isValueValid(RAMLMetaParameter metaData, String valueType, List<String> targetValues,
            String comparedValue, String operationScope) {
        // The check is skipped and counts as passed when there is no metadata, or when a decimal
        // parameter is being compared with a non-numeric value.
        if (metaData != null
                && !(metaData.getValueType() instanceof RAMLDecimal && !TextUtils.isNumeric(comparedValue))) {
            return isValueValid(valueType, targetValues, comparedValue, operationScope);
        }
        return true;
    }

    /**
     * The scope decides how the target values combine. A null scope or ANY needs one target to
     * pass; ALL needs every target to pass, so an empty list passes; CURRENT uses only the first
     * target; any other scope fails.
     */
    public static boolean isValueValid(String valueType, List<String> targetValues, String comparedValue, String operationScope) {

        if ((operationScope == null) || ("ANY".equals(operationScope))) {

            for (String targetValue : targetValues) {

                if (isValueValid(valueType, targetValue, comparedValue)) {

                    return true;

                }

            }

        } else if ("ALL".equals(operationScope)) {

            for (String targetValue : targetValues) {

                if (!isValueValid(valueType, targetValue, comparedValue)) {

                    return false;

                }

            }

            return true;

        } else if (operationScope.equals("CURRENT")) {
            // CURRENT reads element 0, so an empty targetValues list throws here.
            return isValueValid(valueType, targetValues.get(0), comparedValue);

        } else {

            return false;

        }
        return false;

    }

    /**
     * This method is to check the validateParameter whose valueType is EMPTY or NOT_EMPTY and the related params is more one or the list parameters.
     * 
     * @param valueType
     * @param targetValue
     * @param comparedValues A list containing values of parameters, if this list is empty, then just check the validateParameter whose valueType is EMPTY or NOT_EMPTY.
     * @param operationScope
     */
    public static boolean isValueValid(String valueType, String targetValue, List<String> comparedValues, String operationScope) {

        // With no compared values, EMPTY passes and NOT_EMPTY fails straight away. Other types
        // fall through to the scope rules, where ANY fails and ALL passes on the empty list.
        if (comparedValues.isEmpty()) {
            if ("EMPTY".equals(valueType)) {
                return true;
            } else if ("NOT_EMPTY".equals(valueType)) {
                return false;
            }

        }

        if ((operationScope == null) || ("ANY".equals(operationScope))) {

            for (String comparedValue : comparedValues) {

                if (isValueValid(valueType, targetValue, comparedValue)) {

                    return true;

                }

            }

        } else if ("ALL".equals(operationScope)) {

            for (String comparedValue : comparedValues) {

                if (!isValueValid(valueType, targetValue, comparedValue)) {

                    return false;

                }

            }

            return true;

        } else {
            return false;
        }
        return false;

    }

    private static boolean isValueBiggerOrEqual(String targetValue, String comparedValue) {

        if (isValueBigger(targetValue, comparedValue) || isEquals(targetValue, comparedValue)) {

            return true;

        } else {

            return false;

        }

    }

    private static boolean isNotEquals(String targetValue, String comparedValue) {

        return !isEquals(targetValue, comparedValue);

    }

    /**
     * Two numeric strings compare by double value, so "1" equals "1.0". Other strings compare
     * exactly and case-sensitively, and a null targetValue throws.
     */
    private static boolean isEquals(String targetValue, String comparedValue) {
        // Numeric equality happens only when TextUtils.isNumeric accepts both sides; otherwise the
        // exact string test below decides.
        if (TextUtils.isNumeric(targetValue) && TextUtils.isNumeric(comparedValue)) {
            if (Double.parseDouble(targetValue) == Double.parseDouble(comparedValue)) {
                return true;
            } else {
                return false;
            }
        }
        return targetValue.equals(comparedValue);

    }

    private static boolean isValueNotEmpty(String comparedValue) {

        if (comparedValue == null || comparedValue.length() <= 0) {

            return false;

        } else {

            return true;

        }

    }

    private static boolean isValueEmpty(String comparedValue) {

        if (comparedValue == null || comparedValue.length() == 0) {

            return true;

        } else {

            return false;

        }

    }

    private static boolean isValueSmallerOrEqual(String targetValue, String comparedValue) {

        if (isValueSmaller(targetValue, comparedValue) || isEquals(targetValue, comparedValue)) {

            return true;

        } else {

            return false;

        }

    }

    private static boolean isValueBigger(String targetValue, String comparedValue) {
        try {
            Double target = Double.parseDouble(targetValue);
            Double compared = Double.parseDouble(comparedValue);
            // Parsing both sides first means numeric operands compare by value, so "9" is smaller
            // than "10" here, while the string fallback below would order "10" before "9".
            if (compared.compareTo(target) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // not numeric, fall back to string comparison
        }

        // Reached only when either side is not a number; a null comparedValue throws here, and a
        // null targetValue throws from compareTo.
        if (comparedValue.compareTo(targetValue) > 0) {

            return true;

        } else {

            return false;

        }

    }

    private static boolean isValueSmaller(String targetValue, String comparedValue) {
        try {
            Double target = Double.parseDouble(targetValue);
            Double compared = Double.parseDouble(comparedValue);
            if (compared.compareTo(target) < 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // not numeric, fall back to string comparison
        }

        // Lexicographic fallback for non-numeric operands; a null comparedValue throws here, and a
        // null targetValue throws from compareTo.
        if (comparedValue.compareTo(targetValue) < 0) {

            return true;

        } else {

            return false;

        }

    }

    /**
     * Matching ignores case. Any unmatched text, including null, gives VALUE, which isValueValid
     * treats as an equality test.
     */
    private static Value getValue(String value) {
        if ("SMALLER".equalsIgnoreCase(value)) {
            return Value.SMALLER;
        }
        if ("BIGGER".equalsIgnoreCase(value)) {
            return Value.BIGGER;
        }
        if ("SMALLER_OR_EQUAL".equalsIgnoreCase(value)) {
            return Value.SMALLER_OR_EQUAL;
        }
        if ("BIGGER_OR_EQUAL".equalsIgnoreCase(value)) {
            return Value.BIGGER_OR_EQUAL;
        }
        if ("EMPTY".equalsIgnoreCase(value)) {
            return Value.EMPTY;
        }
        if ("NOT_EMPTY".equalsIgnoreCase(value)) {
            return Value.NOT_EMPTY;
        }
        if ("EQUAL".equalsIgnoreCase(value)) {
            return Value.EQUAL;
        }
        if ("NOT_EQUAL".equalsIgnoreCase(value)) {
            return Value.NOT_EQUAL;
        }
        if ("MATCHES".equalsIgnoreCase(value)) {
            return Value.MATCHES;
        }
        if ("NOT_MATCHES".equalsIgnoreCase(value)) {
            return Value.NOT_MATCHES;
        }
        return Value.VALUE;
    }

    /**
     * metaP must not be null, since its name is read after the result is built.
     */
    public static RAMLValidationResult generateValidationError(RAMLMetaParameter metaP, Object object, String details) {
        RAMLValidationResult result = generateValidationErrorWithoutParameterName(metaP, object, details);
        result.setParameterName(metaP.getName());
        return result;
    }

    /**
     * Generate validation error for those parameters which do not have name. For example, some logical validation parameters should generate error but there doesn't have a name for generating a validation result.
     * 
     * @param metaP - meta parameter.
     * @param object - must be RAMLParameter or RAMLList.
     * @param details - the error details.
     * 
     * @return the validation result.
     */
    public static RAMLValidationResult generateValidationErrorWithoutParameterName(RAMLMetaParameter metaP, Object object, String details) {
        String disName = "";

        String version = "";

        String value = "";
        // Only a RAMLParameter supplies a value; a list or any other object leaves it empty, which
        // selects the incomplete-configuration text below.
        if (object instanceof RAMLParameter) {

            RAMLParameter ramlParameter = (RAMLParameter) object;

            disName = ramlParameter.getManagedObject().getDistName();

            version = ramlParameter.getManagedObject().getVersion();

            value = ramlParameter.getValue();

        } else if (object instanceof RAMLList) {

            RAMLList ramlList = (RAMLList) object;

            disName = ramlList.getManagedObject().getDistName();

            version = ramlList.getManagedObject().getVersion();
        }

        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        result.setDistName(disName);
        result.setVersion(version);
        // A non-empty value means a wrong value was entered; an empty one means a required value
        // is missing.
        if (value.length() > 0) {
            result.setText(myRB.getString("RAMLValidation.Incorrect.Parameter"));
        } else {
            result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
        }
        result.setDetails(details);

        return result;
    }

    public static RAMLValidationResult generateValidationError(RAMLMetaManagedObject object, String details) {
        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        result.setDistName(object.getClassName());
        result.setParameterName("");
        result.setVersion(object.getVersion());
        result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
        result.setDetails(details);
        return result;
    }

    public static RAMLValidationResult generateValidationError(RAMLManagedObject object, String details) {
        RAMLValidationResult result = RAMLValidationResult.createErrorResult();
        result.setDistName(object.getDistName());
        result.setParameterName("");
        result.setVersion(object.getVersion());
        result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
        result.setDetails(details);
        return result;
    }

    public static boolean isCalculativeOperation(String operation) {

        // Matching ignores case; a null operation throws.
        String oper = operation.toUpperCase();
        if (oper.equals("ADD") || oper.equals("SUBTRACT") || oper.equals("MULTIPLY") || oper.equals("DIVIDE") || oper.equals("MODULO") || oper.equals("POWER")) {
            return true;
        }
        return false;

    }

    /**
     * Applies the operations left to right, feeding each result into the next. For example,
     * starting from 10 with ADD 2 and then MULTIPLY 3 gives "36.0". With no operations it returns
     * the start value as text.
     */
    public static String doCalculation(List<RAMLOperation> operations, double parameter) {
        double parameterA = parameter;
        double parameterB = 0;
        String operationValue = null;
        for (RAMLOperation operation : operations) {

            operationValue = operation.getOperationValue();
            parameterB = operation.getParameterValue();
            parameterA = calculate(parameterA, operationValue, parameterB);
        }
        return String.valueOf(parameterA);
    }

    /**
     * MIN and MAX compare the related values as truncated ints, and parseInt maps blank or bad
     * text to -1, so such a value wins a MIN. Any other operation returns the first value
     * unchanged. At least one related parameter is required.
     */
    public static String doCalculation(RAMLOperation operation) {

        List<RamlConditionRelatedParameter> parameters = operation.getAllRelatedParameters();

        String parameterA = parameters.get(0).getConditionRelatedParameterValue();

        String parameterB = null;

        if (operation.getOperationValue().trim().equals("MIN")) {

            for (int i = 1; i < parameters.size(); i++) {

                parameterB = parameters.get(i).getConditionRelatedParameterValue();
                parameterA = parseInt(parameterA) < parseInt(parameterB) ? parameterA : parameterB;

            }

            return parameterA;
        } else if (operation.getOperationValue().trim().equals("MAX")) {

            for (int i = 1; i < parameters.size(); i++) {

                parameterB = parameters.get(i).getConditionRelatedParameterValue();
                parameterA = parseInt(parameterA) > parseInt(parameterB) ? parameterA : parameterB;

            }

            return parameterA;

        } else {

            return parameterA;

        }
    }

    /**
     * The type must be upper case here, unlike isCalculativeOperation, and it is null-hostile. An
     * unknown type returns -1, which cannot be told apart from a real result of -1. DIVIDE and
     * MODULO by zero follow double rules and give Infinity or NaN.
     */
    public static double calculate(double parameterA, String calculateType, double parameterB) {

        if (calculateType.equals("ADD")) {
            return parameterA + parameterB;
        } else if (calculateType.equals("SUBTRACT")) {
            return parameterA - parameterB;
        } else if (calculateType.equals("MULTIPLY")) {
            return parameterA * parameterB;
        } else if (calculateType.equals("DIVIDE")) {
            return parameterA / parameterB;
        } else if (calculateType.equals("MODULO")) {
            return parameterA % parameterB;
        } else if (calculateType.equals("POWER")) {
            return Math.pow(parameterA, parameterB);
        }

        return -1;

    }

    @SuppressWarnings("boxing")
    public static boolean shouldRelatedParamCal(List<RamlConditionRelatedParameter> parameters) {

        // A single parameter qualifies when it has a calculating or CONCATENATE operation, or when
        // it has a value with no parameter name. With several, every parameter after the first
        // must carry such an operation; the first is only the starting operand.
        if (parameters != null && parameters.size() > 0) {
            if (parameters.size() == 1) {
                RamlConditionRelatedParameter param = parameters.get(0);
                if ((param.getValueOperation() != null) && (isCalculativeOperation(param.getValueOperation()) || param.getValueOperation().equals("CONCATENATE"))) {
                    return true;
                } else if ((param.getValue() != null) && (param.getParamName() == null)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                for (int i = 1; i < parameters.size(); i++) {
                    RamlConditionRelatedParameter param = parameters.get(i);
                    // A parameter without an operation stops the calculation.
                    if (param.getValueOperation() != null && (isCalculativeOperation(param.getValueOperation()) || param.getValueOperation().equals("CONCATENATE"))) {
                        continue;
                    } else {
                        return false;
                    }
                }

            }
        } else {

            return false;

        }
        return true;

    }

    @SuppressWarnings("boxing")
    public static String doRelatedParamCal(List<RamlConditionRelatedParameter> parameters) {

        // Combines result values left to right, starting from the first. Later operations other
        // than CONCATENATE or a calculation are skipped. Blank or non-numeric operands become -1
        // through parseDouble.
        String parameterA = parameters.get(0).getResultValue();
        String parameterB = null;
        String operationType = null;

        for (int i = 1; i < parameters.size(); i++) {

            parameterB = parameters.get(i).getResultValue().toString();
            operationType = parameters.get(i).getValueOperationType();

            if (operationType.equals("CONCATENATE")) {

                parameterA = parameterA + parameterB;

            } else if (isCalculativeOperation(operationType.toString())) {
                parameterA = String.valueOf(calculate(parseDouble(parameterA), operationType.toString(), parseDouble(parameterB)));

            }

        }
        return parameterA;

    }

    /**
     * Get the parameter value based on current parameter.
     */
    public static String getParameterValue(RAMLManagedObject mObject, String listName, String parameterName, RAMLParameter parameterToBeValidated) {
        RAMLParameter parameter = null;
        if (listName == null || ("".equals(listName.trim()))) {
            parameter =  mObject.getParameter(parameterName);
        } else {
            RAMLList list = mObject.getList(listName);
            if (list instanceof RAMLItemList) {
                RAMLItemList itemList = (RAMLItemList)list;

                // When the list has several items, the value is taken from the item that holds
                // this exact parameter instance; otherwise the first item is used.
                if (parameterToBeValidated != null && itemList.getItems().size() > 1) {
                    for (int i = 0; i < itemList.getItems().size(); i++) {
                        RAMLItem item = itemList.getItems().get(i);
                        if (item.getParameter(parameterToBeValidated.getName()) == parameterToBeValidated) {
                            parameter = item.getParameter(parameterName);
                        }
                    }
                } else if (itemList.getItems().size() > 0) {
                    RAMLItem item = itemList.getItems().get(0);
                    parameter = item.getParameter(parameterName);
                }
            }
        }
        if (parameter != null){
        	String value = parameter.getValue();
        	// Integer-looking values are normalised through the parameter's own integer form.
        	if (TextUtils.isInteger(value)){
        		return parameter.getIntegerValueAsString();
        	}else{
        		return value;
        	}
        }

        // When no parameter is found but the name is the MO's instance parameter, the MO id stands
        // in as its value.
        if (mObject.getMetaData().getInstanceParameter().getName().equals(parameterName)) {
            return mObject.getId();
        }
        return null;
    }

    /**
     * Describes a related parameter and its value as the reason of an error: " because" and the
     * parameter's name, class, list and value; empty when the reference names neither class nor
     * parameter.
     */
    public static String getRelatedParamText(RamlConditionRelatedParameter relatedParent) {
        if (relatedParent.getClassName() == null && relatedParent.getParamName() == null) {
            return "";
        }
        Object[] args = { relatedParent.getParamName(), relatedParent.getClassName(),
                (relatedParent.getListName() == null ? "" : (" " + myRB.getString("RAMLValidation.List") + " " + relatedParent.getListName())),
                relatedParent.getResultValue() };
        return myRB.getString("RAMLValidation.Because") + " "
                + java.text.MessageFormat.format(myRB.getString("RAMLValidation.RelatedParameter.Value.Details_Text"), args);
    }

    /**
     * Get RAMLList from RAMLManagedObject. Deprecated, use {@link RAMLHelpper#getLists(RAMLManagedObject, String, String, RAMLHelpper.RAMLScope)} instead.
     * 
     * @param mObject - the managed object to search.
     * @param className - the className to filter the result.
     * @param listName - the list name which want to get.
     * @param scope - the scope the method will use.
     * @return list of RAMLList.
     */
    @Deprecated
    public static List<RAMLList> getLists(RAMLManagedObject mObject, String className, String listName, String scope) {
        return RAMLHelpper.getLists(mObject, className, listName, RAMLHelpper.RAMLScope.valueOf(scope));
    }

    /**
     * Get parent RAMLManagedObject by parent name from RAMLManagedObject. Deprecated, use {@link RAMLHelpper#getParentMOByName(RAMLManagedObject, String)} instead.
     * <p>
     * Example: Object distName is 'manageObject1' and parent distName is 'manageObject1,manageObject2' <br>
     * The parent name is manageObject2.
     * 
     * @param mo - the RAMLManagedObject which will get the parent MO.
     * @param parentName - the parent name which can be 'My.ManagedObject' or 'market2'.
     * @return the parent mo object if the parent MO is found or null.
     */
    @Deprecated
    public static RAMLManagedObject getParentMOByName(RAMLManagedObject mo, String parentName) {
        return RAMLHelpper.getParentMOByName(mo, parentName);
    }

    /**
     * Get parameter value(s) related to RAMLManagedObject. The value(s) may belong to managed object or list. Deprecated, use {@link RAMLHelpper#getParameterValues(RAMLManagedObject, String, String, String, RAMLHelpper.RAMLScope)} instead.
     * 
     * @return list of values of the parameter: <br>
     *         1. If the parameter values to be get do not belong to any list, it will be a list that have only one value. 2. If the parameter values belong to a list, there will be as many values as list items.
     */
    @Deprecated
    public static List<String> getParameterValues(RAMLManagedObject mo, String className, String listName, String parameterName, String scope) {
        return RAMLHelpper.getParameterValues(mo, className, listName, parameterName, RAMLHelpper.RAMLScope.valueOf(scope));
    }

    /**
     * Get parameters related to the passed RAMLManagedObject. Parameters may belong to managed object or list. Deprecated, use {@link RAMLHelpper#getParameters(RAMLManagedObject, String, String, String, RAMLHelpper.RAMLScope)} instead.
     * 
     * @param mo - the managed object.
     * @param className - the MO class name.
     * @param listName - the list name that the parameter belongs to.
     * @param parameterName - the name of the parameter that want to get.
     * @param scope - the scope which used to search.
     * @return list contains all parameters related to the passed mo.
     */
    @Deprecated
    public static List<RAMLParameter> getParameters(RAMLManagedObject mo, String className, String listName, String parameterName, String scope) {
        return RAMLHelpper.getParameters(mo, className, listName, parameterName, RAMLHelpper.RAMLScope.valueOf(scope));
    }

    /**
     * Get the MO list from the passed MO by the {@code className} and scope. Deprecated, use {@link RAMLHelpper#getMOsByScope(RAMLManagedObject, String, RAMLHelpper.RAMLScope)} instead.
     * 
     * @param mo - the MO that to search.
     * @param className - the class name of the MO which will get.
     * @param scope - the scope the method will use to search.
     * @return - a list which contains the MO found by the scope.
     */
    @Deprecated
    public static List<RAMLManagedObject> getMOsByScope(RAMLManagedObject mo, String className, String scope) {
        return RAMLHelpper.getMOsByScope(mo, className, RAMLHelpper.RAMLScope.valueOf(scope));
    }

    /**
     * Get integer value from string number with some checks.
     * 
     * @param number - the number string value; a fractional part is truncated.
     * @return integer value if the parameter is a number; otherwise -1 will be returned.
     */
    public static int parseInt(String number) {
        if (number == null || "".equals(number.trim())) {
            return -1;
        }
        try {
            // Parsing as a double lets "3.7" give 3, with truncation toward zero.
            return new Double(number).intValue();
        } catch (NumberFormatException e) {
            myLogger.error(e.toString());
            return -1;
        }
    }

    /**
     * Get double value of number string which is passed.
     * 
     * @param number - the string value that want to get the double value.
     * @return the double value or -1 if passed number is not a valid number.
     */
    public static double parseDouble(String number) {
        if (number == null || "".equals(number.trim())) {
            return -1;
        }
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            myLogger.error("Incorrect number format");
            return -1;
        }
    }

    /**
     * @param parameter
     * @return UI String value from backend string value based on metadata of parameter
     */
    public static String getUIValue(RAMLParameter parameter){
        return getUIValue(parameter, parameter.getValue());
    }

    /**
     * @param parameter
     * @return UI String value from backend string value based on metadata of parameter
     */
    public static String getUIValue(RAMLParameter parameter, String internalValue) {

    	// Only simple decimal and enumeration types are converted; anything else is returned
    	// unchanged.
    	RAMLValue metadataValue = parameter.getMetaData().getValueType();

		if(RAMLValue.Type.SIMPLE.equals(metadataValue.getType())){
			String baseType = ((RAMLSimpleType)metadataValue).getBaseType();
			if(baseType.equals("decimal") && (internalValue.length() != 0) && TextUtils.isNumeric(internalValue)) {
				Double value = Double.parseDouble(internalValue);
				RAMLDecimal decimalMetadata = (RAMLDecimal)metadataValue;
				Integer multiplier = (Integer)decimalMetadata.getMultiplier();
				Integer divisor = (Integer)decimalMetadata.getDivisor();
				Double shift = (Double) decimalMetadata.getShift();
				//1. check whether the parameter value is special value
				if(RAMLDecimalValidator.isSpecialValue(value, decimalMetadata.getSpecialValues())){
					// Special values bypass the scaling, so they are shown exactly as stored.
					return TextUtils.isInteger(String.valueOf(value)) ? String.valueOf(value.intValue()) : internalValue;
				}
				//2. check whether the multiplier and divisor are default values
				if(multiplier == 1 && divisor == 1 && shift == 0) {
					return TextUtils.isInteger(String.valueOf(value)) ? String.valueOf(value.intValue()) : internalValue;
				}
				//3.if not, get the value
				value = value * multiplier;
				value = safeDivide(value, divisor);
				value = value + shift;
				// A whole result is shown without ".0" only when step, minimum and maximum are all
				// whole too.
				if(TextUtils.isInteger(String.valueOf(value)) && isUIValueInteger(decimalMetadata)){
					return String.valueOf(value.intValue());
				}
				return String.valueOf(value);
			} else if ("enumeration".equals(baseType) && !((RAMLEnum) metadataValue).getTexts().contains(internalValue)) {
				if (TextUtils.isInteger(internalValue)) {
					Double value = Double.parseDouble(internalValue);
					return String.valueOf(value.intValue());
				}
			}
		}
		return internalValue;
	}

	/**
	 * True only when step, maximum and minimum all print as whole numbers.
	 */
	private static boolean isUIValueInteger(RAMLDecimal decimalMetadata) {
		Double step = (Double)decimalMetadata.getStep();
		Double maxValue = (Double)decimalMetadata.getMaxValue();
		Double minValue = (Double)decimalMetadata.getMinValue();
		if (TextUtils.isInteger(String.valueOf(step)) && TextUtils.isInteger(String.valueOf(maxValue)) && TextUtils.isInteger(String.valueOf(minValue))) {
			return true;
		}
		return false;
	}

	/*
	 * Add precision calculation
	 *
	 * @param value the dividend
	 * @param divisor
	 * @return the result after dividing
	 */
	public static Double safeDivide(Double value, Integer divisor) {
		// A null operand gives null rather than throwing.
		if (value == null || divisor == null) {
			return null;
		}
		Double result = value;
		Integer tempDivisor = divisor;
		String str = String.valueOf(value);
		// The value is scaled by 10 to the number of digits shown after the point, and the divisor
		// by the same factor, so both operands are whole before dividing. For example 0.3 / 3
		// becomes 3.0 / 30 = 0.1, where dividing directly gives 0.09999999999999999.
		if (str.contains(".") && (!str.endsWith(".")) && !str.contains("E")) {
			int count = str.substring(str.lastIndexOf(".") + 1)
					.length();
			// The scaling factor is held in an int, so the text form of the value must show no
			// more than nine fractional digits, or the factor and the scaled divisor overflow.
			int raise = (new Double(Math.pow(10, count))).intValue();
			result = result * raise;
			// The scaled divisor is also an int, so divisor times raise must stay within int
			// range.
			tempDivisor = tempDivisor * raise;
			result = result / tempDivisor;
		} else {
			result = result / tempDivisor;
		}
		return result;
	}

	/**
     * Create an invalid value error in RAMLValidationContext using the error details.
     * @param validationContext
     * @param parameterToBeValidated
     * @param value
     * @param metaP
     * @param decimalMetadata
     */
	public static void createInvalidValueError(RAMLValidationContext validationContext,
			RAMLParameter parameterToBeValidated, String value,RAMLMetaParameter metaP, RAMLNumber decimalMetadata) {
		String details = RAMLValidationErrorMessageFactory.createInvalidValueErrorMessage(metaP, parameterToBeValidated);
		RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
		result.setParameterName(parameterToBeValidated.getName());
		result.setDistName(parameterToBeValidated.getManagedObject().getDistName());
		result.setVersion(parameterToBeValidated.getManagedObject().getVersion());
		result.setText(myRB.getString("RAMLValidation.Incorrect.Parameter"));
		result.setDetails(details);
		// The flag marks this result as an invalid-value issue for whoever reads the context.
		result.setInvalidValueCheckIssue(true);
		validationContext.addResult(result);
	}
}
