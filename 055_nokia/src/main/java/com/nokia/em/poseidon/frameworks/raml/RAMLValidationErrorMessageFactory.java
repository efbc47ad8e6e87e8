/*
 * Builds localized, human-readable error messages for failed validation of RAML configuration
 * parameters, conditions, related parameters and operations. Every member is static: a static
 * initializer loads a resource bundle once, and each text lookup goes through a lazily filled
 * key-to-string cache. The public create methods pick a bundle pattern by the shape of the failing
 * parameter, such as a plain managed-object parameter or a list item. They fill the pattern with
 * MessageFormat and then append a reason tail. That tail comes from generateBecauseClause,
 * generateRelatedParamText or an operation's reasons, each joined by
 * getCombinedStringWithDelimiter.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.ConditionBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLCondition;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLOperation;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLPreCondition;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterOccursValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLRelatedParameterRangeValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Stateless apart from the shared static bundle, cache and localized "because" word; the private
 * constructor blocks instances, so callers use the static methods directly.
 */
public final class RAMLValidationErrorMessageFactory {

    /**
     * Maps bundle keys to their looked-up strings, filled on first use by getString and never
     * cleared; it is declared above the static block, so it already exists when loadResourceBundle
     * calls getString during class initialization.
     */
    private static Map<String, String> myResourceBundleCache = new HashMap<String, String>();

    private static final String SPACE = " ";
    private static final String COMMA = ",";
    private static final String PERIOD = ".";
    /**
     * Assigned by loadResourceBundle; getString reads it only on a cache miss.
     */
    private static ResourceBundle resourceBundle;

    /**
     * Localized text of "RAMLValidation.Because", read once at class load and placed between
     * spaces before joined reasons in several message tails.
     */
    private static String BECAUSE;

    static {
        // Runs after the static field initializers above, so the cache map is ready before the
        // first getString call made here.
        loadResourceBundle();
    }

    private RAMLValidationErrorMessageFactory() {
    }

    /**
     * Appends a comparison phrase to reason. For the value it prefers the display form of the
     * matching related parameter, found by comparing both parameter name and managed-object class,
     * and otherwise keeps the raw value. With a null operation the phrase is the "Equal.To" text
     * plus value. "BIGGER_OR_EQUAL" contains EQUAL, giving "bigger or equal" plus the "To" text
     * plus value. "SMALLER" gives "smaller" plus the "Than" text plus value.
     */
    private static void addReasonBasedOnUIValue(RamlConditionRelatedParameter ramlConditionRelatedParameter, StringBuilder reason, String value,
            String valueOperation, RAMLManagedObject myManagedObject) {
        String myUIValue = null;
        if (myManagedObject != null) {
            List<RAMLParameter> params = ramlConditionRelatedParameter.getRelatedParameters();
            // The null check sits in the loop condition, so a null related-parameter list skips
            // the search and leaves myUIValue null.
            for (int i = 0; params != null && i < params.size(); i++) {
                RAMLParameter param = params.get(i);
                String myParamName = ramlConditionRelatedParameter.getParamName();
                String myClassName = ramlConditionRelatedParameter.getClassName();
                // Each link of the name and class chain is checked before use so an incomplete
                // parameter is skipped rather than throwing; the break makes the first match win.
                if (param != null && param.getName() != null && param.getManagedObject() != null && param.getManagedObject().getMOClass() != null
                        && param.getName().equals(myParamName) && param.getManagedObject().getMOClass().equals(myClassName)) {
                    myUIValue = RAMLLogicalValidatorBase.getUIValue(param, value);
                    break;
                }
            }
        }
        // No managed object or no matching parameter leaves the raw value as the displayed text.
        if (myUIValue == null) {
            myUIValue = value;
        }
        if (valueOperation == null) {
            reason.append(getString("RAMLValidation.Equal.To") + SPACE + myUIValue);
        } else {
            // The EQUAL test ignores case, but the appended text is lower-cased either way, with
            // underscores turned into spaces only in this branch.
            if (valueOperation.toUpperCase().contains("EQUAL")) {
                reason.append(valueOperation.toLowerCase().replace("_", " "));
                reason.append(SPACE + getString("RAMLValidation.To") + SPACE);
            } else {
                reason.append(valueOperation.toLowerCase());
                reason.append(SPACE + getString("RAMLValidation.Than") + SPACE);
            }
            reason.append(myUIValue);
        }
    }

    /**
     * Resolves a bundle key through the cache, so each key hits the bundle once while it keeps
     * yielding a non-null string; all message text in this class passes through here.
     */
    private static String getString(final String key) {
        String valueString = myResourceBundleCache.get(key);
        if (valueString == null) {
            valueString = resourceBundle.getString(key);
            myResourceBundleCache.put(key, valueString);
        }
        return valueString;
    }

    /**
     * Joins reasons with a comma and space, dropping empty entries; for example "a", "", "b"
     * becomes "a, b".
     */
    public static String concatenateReasons(Iterable<String> reasons) {
        return getCombinedStringWithDelimiter(reasons, COMMA + SPACE);
    }

    /**
     * Wraps the formatted pattern in a StringBuilder so callers can append a reason tail to it.
     */
    private static StringBuilder constructErrorMessage(String resourceBundleString, Object[] texts) {
        return new StringBuilder(MessageFormat.format(getString(resourceBundleString), texts));
    }

    /**
     * Always phrases the failure as equal to the condition's expected value, then appends the
     * operation's joined reasons and a period. Reasons "x" and "y" give the clause, a space, the
     * because word, a space, "x, y" and a period.
     */
    public static String createCalculationErrorMessage(RAMLCondition condition, RAMLOperation operation) {
        String details = generatedCalculationClauseStart(condition.getMetaParameter(), condition.getParameterToBeValidated(), "EQUAL", condition
                .getValue());

        details += SPACE + BECAUSE + SPACE + concatenateReasons(operation.getReasons()) + PERIOD;
        return details;
    }

    /**
     * Reports a failed comparison between the validated parameter and a related one. It first
     * resolves the related parameter's full names from the metadata file of the validated
     * parameter's managed object. It then picks one of four patterns by whether each side sits in
     * a list, and ends with the condition's because clause.
     */
    public static String createCompareValidationErrorMessage(RAMLCondition condition, RamlConditionRelatedParameter relatedP) {
        String compType = condition.getValue();
        RAMLParameter p = condition.getParameterToBeValidated();
        RAMLMetaParameter metaP = condition.getMetaParameter();
        RAMLValue valueType = (RAMLValue) metaP.getValueType();
        String relatedPListName = relatedP.getListName();
        String relatedPClassName = relatedP.getClassName();
        String relatedParameterName = relatedP.getParamName();
        String listName = null;
        String relatedPListFullName = null;
        String relatedParameterFullName = null;

        // Finds the related class's metadata through the validated parameter's own metadata file;
        // when the class is unknown, the short parameter name is used as its full name.
        RAMLMetaManagedObject relatedMetaManagedObject = metaP.getMetaManagedObject().getMetaDataFile().getMetaManagedObject(relatedPClassName);
        if (relatedMetaManagedObject != null) {

            final RAMLMetaParameter relatedMetaParameterList = relatedMetaManagedObject.getMetaParameter(relatedPListName);
            final RAMLMetaParameter relatedMetaParameterFromList = relatedMetaManagedObject.getMetaParameterFromList(relatedPListName, relatedParameterName);

            // The list-aware names are used only when a list name is given and both the list and
            // the parameter inside it resolve; otherwise the related name is looked up directly on
            // the managed object.
            if (relatedPListName != null && relatedMetaParameterList != null && relatedMetaParameterFromList != null) {

                relatedPListFullName = relatedMetaParameterList.getFullName();
                relatedParameterFullName = relatedMetaParameterFromList.getFullName();

            } else {

                // In this branch relatedPListFullName stays null, and relatedParameterFullName
                // stays null too if this lookup also fails.
                final RAMLMetaParameter relatedMetaParameterFromMo = relatedMetaManagedObject.getMetaParameter(relatedParameterName);

                if (relatedParameterName != null && relatedMetaParameterFromMo != null) {
                    relatedParameterFullName = relatedMetaParameterFromMo.getFullName();
                }
            }

        } else {
            relatedParameterFullName = relatedP.getParamName();
        }

        // A validated parameter counts as list-based only when its value type is a simple type
        // carrying a "listName" property.
        if (valueType instanceof RAMLSimpleType) {
            listName = ((RAMLSimpleType) valueType).getProperty("listName");
        }
        // For example "SMALLER_OR_EQUAL" becomes "smaller than or equal" followed by the
        // lower-cased "To" text.
        String compareStr = getComparisonString(compType);
        String displayValue = RAMLLogicalValidatorBase.getUIValue(p);

        StringBuilder errorMessage;
        // Argument order must match the placeholders of each bundle pattern: the list name of the
        // validated side is inserted at index 2 when present, and the related list's name and full
        // name come just before the class name.
        if (listName == null && relatedPListName == null) {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), displayValue, compareStr, relatedParameterName, relatedParameterFullName,
                    relatedPClassName };
            errorMessage = constructErrorMessage("RAMLValidation.Compare.Details.NotList_NotList", texts);
        } else if (listName != null && relatedPListName == null) {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), listName, displayValue, compareStr, relatedParameterName,
                    relatedParameterFullName, relatedPClassName };
            errorMessage = constructErrorMessage("RAMLValidation.Compare.Details.IsList_NotList", texts);
        } else if (listName == null && relatedPListName != null) {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), displayValue, compareStr, relatedParameterName, relatedParameterFullName,
                    relatedPListName, relatedPListFullName, relatedPClassName };
            errorMessage = constructErrorMessage("RAMLValidation.Compare.Details.NotList_IsList", texts);
        } else {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), listName, displayValue, compareStr, relatedParameterName, relatedParameterFullName,
                    relatedPListName, relatedPListFullName, relatedPClassName };
            errorMessage = constructErrorMessage("RAMLValidation.Compare.Details.IsList_IsList", texts);
        }

        // The because clause always ends with a period, so the finished message needs no extra
        // punctuation.
        errorMessage.append(generateBecauseClause(condition));
        return errorMessage.toString();
    }

    /**
     * Chooses a pattern by the parent's kind: an item inside a list, a simple value list, or a
     * managed object. Any other parent, including null, yields an empty string.
     */
    public static String createOutOfRangeErrorMessage(RAMLParameter param, RAMLMetaParameter metaP, String rangeText, String value) {
        String errorMessage = "";
        Object parent = param.getParent();
        // For a list item the message names the enclosing list, reached through the item's parent
        // list, rather than the item itself.
        if (parent instanceof RAMLItem) {
            parent = ((RAMLItem) parent).getParentList();
            Object[] values = { param.getName(), metaP.getFullName(), value, ((RAMLList) parent).getName(), ((RAMLList) parent).getMetaData().getFullName(),
                    rangeText };
            errorMessage = MessageFormat.format(getString("RAMLValidation.List.Simple.Value.Out.Of.Range"), values);

        } else if (parent instanceof RAMLParameterList) { // Simple list parameter

            // A simple list has no per-entry name, so only the value, the list's names and the
            // range text are filled in.
            Object[] values = { value, ((RAMLParameterList) parent).getName(), ((RAMLParameterList) parent).getMetaData().getFullName(), rangeText };
            errorMessage = MessageFormat.format(getString("RAMLValidation.List.Value.Out.Of.Range"), values);

        } else if (parent instanceof RAMLManagedObject) {
            Object[] values = { param.getName(), metaP.getFullName(), value, rangeText };
            errorMessage = MessageFormat.format(getString("RAMLValidation.Value.Out.Of.Range"), values);
        }

        return errorMessage;

    }

    /**
     * Message start plus the condition's because clause, which brings its own leading space and
     * final period.
     */
    public static String createEmptyOrNotEmptyErrorMessage(RAMLCondition ramlCondition) {
        return generateEmptyOrNotEmptyErrorMessageStart(ramlCondition) + generateBecauseClause(ramlCondition);
    }

    /**
     * Same start as the overload above, but the reason tail is built from the operation's reasons
     * instead of the condition's.
     */
    public static String createEmptyOrNotEmptyErrorMessage(RAMLCondition ramlCondition, RAMLOperation operation) {
        StringBuilder error = new StringBuilder(generateEmptyOrNotEmptyErrorMessageStart(ramlCondition));

        error.append(SPACE);
        error.append(BECAUSE);
        error.append(SPACE);
        error.append(concatenateReasons(operation.getReasons()));
        error.append(PERIOD);

        return error.toString();
    }

    /**
     * Starts with the calculation clause, using the condition value as the comparison type and
     * targetValue as the expected result. It prefers the related-parameter text, which already
     * begins with the because word. Only when that text is empty, as for occurrence-based related
     * parameters, does it fall back to the related parameter's own reason, and only if that reason
     * is marked visible.
     */
    public static String createInvalidValueErrorMessage(RAMLCondition ramlCondition, RamlConditionRelatedParameter relatedParameter, String targetValue) {
        RAMLMetaParameter metaParameter = ramlCondition.getMetaParameter();
        StringBuilder details = new StringBuilder();
        details.append(generatedCalculationClauseStart(metaParameter, ramlCondition.getParameterToBeValidated(), ramlCondition.getValue(), targetValue));

        String relatedParamText = generateRelatedParamText(relatedParameter);
        if (!GeneralUtils.isEmptyString(relatedParamText)) {
            details.append(SPACE);
            details.append(relatedParamText);
        } else if (relatedParameter.isErrorReasonVisible()) {
            details.append(SPACE);
            details.append(BECAUSE);
            details.append(SPACE);
            details.append(relatedParameter.getReason());
        }
        details.append(PERIOD);

        return details.toString();
    }

    /**
     * @param metaP
     * @param param
     * @return incorrect value message
     */
    public static String createInvalidValueErrorMessage(RAMLMetaParameter metaP, RAMLParameter param) {

        // The parent's kind decides both the pattern and the argument count: three for a simple
        // list or any other parent, five for a list item. The final argument is always the raw
        // parameter value.
        String paramValue = param.getValue();
        Object parent = param.getParent();
        String pattern;
        Object[] values;

        if (parent instanceof RAMLItem) {
            String name = param.getName();
            String fullName = metaP.getFullName();
            // The enclosing list's metadata supplies the list's short and full names shown beside
            // the item.
            RAMLItemList parentList = ((RAMLItem) parent).getParentList();
            RAMLMetaParameter parentMetaParameter = parentList.getMetaData();
            String parentName = parentMetaParameter.getName();
            String parentFullName = parentMetaParameter.getFullName();
            pattern = getString("RAMLValidation.Incorrect.List.Parameter.Value");
            values = new Object[] { name, fullName, parentName, parentFullName, paramValue };

        } else if (parent instanceof RAMLParameterList) { // Simple list parameter
            String name = ((RAMLParameterList) parent).getName();
            String fullName = ((RAMLParameterList) parent).getMetaData().getFullName();
            pattern = getString("RAMLValidation.Incorrect.List.Simple.Parameter.Value");
            values = new Object[] { name, fullName, paramValue };

        } else {
            String name = param.getName();
            String fullName = metaP.getFullName();
            pattern = getString("RAMLValidation.Incorrect.Parameter.Value");
            values = new Object[] { name, fullName, paramValue };
        }

        return MessageFormat.format(pattern, values);

    }

    /**
     * This method creates a string using a resource bundle to explain what
     * mandatory parameter is missing in the specified item list.
     * 
     * @param itemList list with the missing parameter
     * @param metaParameter meta parameter of the missing parameter
     * @param reasonClause optional reason
     * @return error string
     */
    public static String createMandatoryErrorMessageForRAMLItemList(RAMLItemList itemList, RAMLMetaParameter metaParameter, String reasonClause) {

        // The "because" prefix here comes from the bundle key directly rather than the cached
        // BECAUSE field; both resolve the same key.
        boolean hasReason = !GeneralUtils.isEmptyString(reasonClause);
        String details = hasReason ? getString("RAMLValidation.Because") + " " + reasonClause : "";

        // Falls back to the list's own name when metadata or its full name is missing, so the
        // full-name placeholder never gets null from this path.
        String itemListFullName = (itemList.getMetaData() == null || itemList.getMetaData().getFullName() == null) ? itemList.getName() : itemList
                .getMetaData().getFullName();

        // values captures details while it still holds the reason text; reassigning details below
        // does not change the array, so placeholder 4 keeps the reason.
        Object[] values = { metaParameter.getName(), metaParameter.getFullName(), itemList.getName(), itemListFullName, details };

        if (hasReason) {
            details = MessageFormat.format(getString("RAMLValidation.Missing.Mandatory.List.Parameter.WithReason"), values);

        } else {
            details = MessageFormat.format(getString("RAMLValidation.Missing.Mandatory.List.Parameter"), values);
        }

        return details;
    }

    /**
     * This method creates a string using a resource bundle to explain what
     * mandatory parameters are missing for the specified managed object.
     * 
     * @param moToBeValidated MO missing
     * @param metaP meta parameter of the missing parameter
     * @param list the list of the parameter, if any
     * @param reasonClause optional reason
     * @return error string
     */
    public static String createMandatoryErrorMessageForRAMLManagedObject(RAMLManagedObject moToBeValidated, RAMLMetaParameter metaP, RAMLList<?> list,
            String reasonClause) {

        // Same reason handling as the item-list variant: the array built below keeps the "because"
        // text even though details is later overwritten with the result.
        boolean hasReason = !GeneralUtils.isEmptyString(reasonClause);
        String details = hasReason ? getString("RAMLValidation.Because") + " " + reasonClause : "";

        Object[] values = { metaP.getName(), metaP.getFullName(), details };

        // The single-parameter wording is used for a simple type that occurs once, or for a
        // mandatory parameter whose list is absent although it may occur more than once. For
        // example, mandatory with maxOccurs 5 and list null takes the single-parameter branch,
        // while a present list with maxOccurs 5 takes the list wording.
        if ((metaP.isSimpleType() && metaP.getMaxOccurs() == 1) || isMandatoryEmptyList(metaP, list)) {

            if (hasReason) {
                details = MessageFormat.format(getString("RAMLValidation.Missing.Mandatory.Parameter.WithReason"), values);
            } else {
                details = MessageFormat.format(getString("RAMLValidation.Missing.Mandatory.Parameter"), values);
            }
        } else {

            if (hasReason) {
                details = MessageFormat.format(getString("RAMLValidation.Missing.Mandatory.List.WithReason"), values);
            } else {
                details = MessageFormat.format(getString("RAMLValidation.Missing.Mandatory.List"), values);
            }
        }

        return details;
    }

    /**
     * Formats the multiplicity message, with the list name as an extra argument when the value
     * type carries one. It then adds the related-parameter text when there is any, and always
     * closes with a period.
     */
    public static String createMultiplicityErrorMessage(RAMLMetaParameter metaP, RAMLParameter p, RamlConditionRelatedParameter relatedParameter, String value) {
        RAMLValue valueType = (RAMLValue) metaP.getValueType();
        String list = null;
        String error = "";
        if (valueType instanceof RAMLSimpleType) {
            list = ((RAMLSimpleType) valueType).getProperty("listName");
        }
        if (list == null) {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), value };
            error = MessageFormat.format(getString("RAMLValidation.Multiplicity.Details_SimpleText"), texts);
        } else {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), list, value };
            error = MessageFormat.format(getString("RAMLValidation.Multiplicity.Details_Text"), texts);
        }

        String relatedParamText = generateRelatedParamText(relatedParameter);
        if (GeneralUtils.isEmptyString(relatedParamText)) {
            return error + PERIOD;
        } else {
            return error + SPACE + relatedParamText + PERIOD;
        }

    }

    /**
     * Reports an occurrence-count failure. The count is the number of target values for a single
     * parameter or the size of a list. When there is no parent parameter, or the object is neither
     * kind, the name stays empty and the count stays 0. errorType "exactOccurs" or "minOccurs"
     * picks that bound, and any other value reports the maximum.
     */
    public static String createParameterOccurrenceErrorMessage(RAMLRelatedParameterOccursValidator validator, RAMLMetaParameter metaP, Object object, String errorType) {
        RamlConditionRelatedParameter myParentParameter = validator.getMetaParameter();
        String detailReason = "";
        if ((myParentParameter != null) && (myParentParameter.getParentCondition() != null)) {
            detailReason = generateBecauseClause(myParentParameter.getParentCondition());
        }
        // The parent condition's because clause already ends with a period; this fallback supplies
        // one when there is no parent condition.
        if (detailReason.isEmpty())
            detailReason = ".";

        RAMLValue valueType = (RAMLValue) metaP.getValueType();
        String list = null;
        String name = "";
        int occurrence = 0;
        boolean isList = false;

        if (myParentParameter != null) {
            if (object instanceof RAMLParameter) {
                RAMLParameter ramlParameter = (RAMLParameter) object;
                name = ramlParameter.getName();
                occurrence = myParentParameter.getTargetParameterValues().size();
            } else if (object instanceof RAMLList) {
                RAMLList<?> ramlList = (RAMLList<?>) object;
                name = ramlList.getName();
                occurrence = ramlList.size();
                isList = true;
            }
        }

        if (valueType instanceof RAMLSimpleType) {
            list = ((RAMLSimpleType) valueType).getProperty("listName");
        }
        String str = null;
        // Example: errorType "minOccurs" with a minimum of 2 gives the "Bigger.Than.Or.Equal.To"
        // text, a space and 2, shown beside the current count.
        if (errorType.equals("exactOccurs"))
            str = getString("RAMLValidation.Equal.To") + SPACE + validator.getExactOccurs();
        else if (errorType.equals("minOccurs"))
            str = getString("RAMLValidation.Bigger.Than.Or.Equal.To") + SPACE + validator.getMinOccurs();
        else
            str = getString("RAMLValidation.Smaller.Than.Or.Equal.To") + SPACE + validator.getMaxOccurs();

        // The list-name property selects the pattern with an extra list argument; without it, the
        // isList flag chooses between list and simple wording.
        if (list == null) {
            Object[] texts = new Object[] { name, metaP.getFullName(), occurrence, str };
            if (isList) {
                return MessageFormat.format(getString("RAMLValidation.Occur.Details.For.List_Text"), texts) + detailReason;
            } else {// for a simple parameter
                return MessageFormat.format(getString("RAMLValidation.Occur.Details_SimpleText"), texts) + detailReason;
            }
        } else {
            Object[] texts = new Object[] { name, metaP.getFullName(), list, occurrence, str };
            return MessageFormat.format(getString("RAMLValidation.Occur.Details_Text"), texts) + detailReason;
        }
    }

    /**
     * Reports a range failure. errorType "minIncl" and "maxIncl" add the bound after a space, and
     * "step" appends the step directly. "mandatory" with an empty display value switches to the
     * missing-mandatory wording, and for other types errorStr stays null.
     */
    public static String createRangeErrorMessage(RAMLRelatedParameterRangeValidator validator, RAMLMetaParameter metaP, RAMLParameter p, String disValue, String errorType) {
        String detailedReason = "";
        RamlConditionRelatedParameter myParentParameter = validator.getMetaParameter();
        if ((myParentParameter != null) && (myParentParameter.getParentCondition() != null)) {
            detailedReason = generateBecauseClause(myParentParameter.getParentCondition());
        }

        String displayValue = RAMLLogicalValidatorBase.getUIValue(p);
        // The because clause is trimmed so its leading space and trailing period can be reshaped
        // for the two wordings below.
        String reason = detailedReason.trim();
        String errorStr = null;
        String validationPattern = null;
        if (errorType.equals("minIncl"))
            errorStr = getString("RAMLValidation.MinIncl.Details_Text") + SPACE + validator.getMinIncl();
        else if (errorType.equals("maxIncl"))
            errorStr = getString("RAMLValidation.MaxIncl.Details_Text") + SPACE + validator.getMaxIncl();
        else if (errorType.equals("step"))
            errorStr = getString("RAMLValidation.Step.Details_Text") + validator.getStep();

        // Example: " because a, b." trims to "because a, b." and loses its period here; a clause
        // with no reasons is just ".", which ends up empty.
        if (reason.endsWith(".")) {
            reason = reason.substring(0, reason.length() - 1);
        }

        // An empty value under a mandatory check is reported as missing; the reason, when present,
        // is passed as a third pattern argument instead of being appended.
        if (GeneralUtils.isEmptyString(displayValue) && "mandatory".equals(errorType)) {
            Object[] texts;
            if (reason.isEmpty()) {
                validationPattern = getString("RAMLValidation.Missing.Mandatory.Parameter");
                texts = new Object[] { p.getName(), metaP.getFullName() };
            } else {
                validationPattern = getString("RAMLValidation.Missing.Mandatory.Parameter.WithReason");
                texts = new Object[] { p.getName(), metaP.getFullName(), reason };
            }
            return MessageFormat.format(validationPattern, texts);
        } else {
            // Restores the tail for appending: " because a, b." when there was a reason, otherwise
            // a bare period.
            if (reason.isEmpty())
                reason = ".";
            else
                reason = " " + reason + ".";

            Object parent = p.getParent();
            // For a list item the list is shown as its name followed by its full name in
            // parentheses, built here instead of in the bundle pattern.
            if (parent instanceof RAMLItem) {
                RAMLItemList parentList = ((RAMLItem) parent).getParentList();
                RAMLMetaParameter metaPList = parentList.getMetaData();
                String listNameCombination = metaPList.getName() + " (" + metaPList.getFullName() + ")";
                Object[] texts = new Object[] { p.getName(), metaP.getFullName(), displayValue, listNameCombination, errorStr };
                return MessageFormat.format(getString("RAMLValidation.Range.Details_Text"), texts) + reason;

            } else {
                Object[] texts = new Object[] { p.getName(), metaP.getFullName(), displayValue, errorStr };
                return MessageFormat.format(getString("RAMLValidation.Range.Details_SimpleText"), texts) + reason;
            }
        }
    }

    /**
     * Reports a uniqueness violation for one or more parameters within definedScope. Names are
     * joined with a comma and space, and the pattern is chosen by plural versus singular and by
     * whether the value type carries a list name. An empty parameter list falls through to the
     * final, singular list-based pattern.
     */
    public static String createUniqueValidationErrorMessage(RAMLCondition condition, List<String> parameters, String definedScope) {
        RAMLMetaParameter metaP = condition.getMetaParameter();
        RAMLValue valueType = (RAMLValue) metaP.getValueType();
        String list = null;
        if (valueType instanceof RAMLSimpleType) {
            list = ((RAMLSimpleType) valueType).getProperty("listName");
        }
        // Computed up front; every branch appends it, so each message ends with the because clause
        // and its period.
        String reason = generateBecauseClause(condition);

        // Generate parameters String with COMMA delimiter.
        StringBuilder builder = new StringBuilder();
        for (String parameterName : parameters) {
            if (builder.length() > 0) {
                builder.append(COMMA + SPACE);
            }
            builder.append(parameterName);
        }
        String paramsStr = builder.toString();

        if (list == null && parameters.size() > 1) {
            Object[] texts = new Object[] { paramsStr, definedScope };
            return MessageFormat.format(getString("RAMLValidation.Unique.Parameters.Details_SimpleText"), texts) + reason;
        } else if (list != null && parameters.size() > 1) {
            Object[] texts = new Object[] { paramsStr, list, definedScope };
            return MessageFormat.format(getString("RAMLValidation.Unique.Parameters.Details_Text"), texts) + reason;
        } else if (list == null && parameters.size() == 1) {
            Object[] texts = new Object[] { paramsStr, definedScope };
            return MessageFormat.format(getString("RAMLValidation.Unique.Parameter.Details_SimpleText"), texts) + reason;
        } else {
            Object[] texts = new Object[] { paramsStr, list, definedScope };
            return MessageFormat.format(getString("RAMLValidation.Unique.Parameter.Details_Text"), texts) + reason;
        }
    }

    /**
     * With no fixed value, describes the inclusive bounds instead: both bounds 10 and 20 give the
     * range text, 10, the "To" text and 20, and a single bound uses the smaller-than or
     * bigger-than text. No bounds appends nothing. A non-null value is delegated to
     * addReasonBasedOnUIValue with the related parameter's managed object.
     */
    private static void generateAdditionalReasonBasedOnValue(RamlConditionRelatedParameter ramlConditionRelatedParameter, StringBuilder reason, String value,
            String valueOperation, String maxIncl, String minIncl) {
        if (value == null) {
            if (maxIncl != null && minIncl != null) {
                reason.append(getString("RAMLValidation.Within.The.Range") + SPACE + minIncl + SPACE + getString("RAMLValidation.To") + SPACE + maxIncl);
            } else if (maxIncl != null) {
                reason.append(getString("RAMLValidation.Smaller.Than") + SPACE + maxIncl);
            } else if (minIncl != null) {
                reason.append(getString("RAMLValidation.Bigger.Than") + SPACE + minIncl);
            }
        } else {
            RAMLManagedObject myManagedObject = ramlConditionRelatedParameter.getManagedObject();
            addReasonBasedOnUIValue(ramlConditionRelatedParameter, reason, value, valueOperation, myManagedObject);
        }
    }

    /***
     * Extract all the additional reasons from the RAMLCondition
     */
    public static String generateBecauseClause(RAMLCondition condition) {
        SortedSet<String> reasons = new TreeSet<String>();

        // only if the precondition passed
        RAMLPreCondition preCondition = condition.getPrecondition();
        // Precondition reasons count only when the precondition itself evaluated to true.
        if (preCondition != null && preCondition.isPreConditionTrue()) {
            if (preCondition.getReason().size() > 0) {
                reasons.addAll(preCondition.getReason());
            }
        }

        reasons.addAll(condition.getIfElseReasons());

        for (RamlConditionRelatedParameter relatedParam : condition.getAllRelatedParameters()) {
            /***
             * Check if the related parameter applies a precondition condition
             */
            if (relatedParam.isPreCondition() && relatedParam.isValidationMatched() && relatedParam.isErrorReasonVisible()
                    && !relatedParam.getReason().isEmpty()) {
                reasons.add(relatedParam.getReason());
            }
        }

        StringBuilder detailedReason = new StringBuilder();
        if (!reasons.isEmpty()) {
            detailedReason.append(SPACE + BECAUSE + SPACE);
            detailedReason.append(getCombinedStringWithDelimiter(reasons, COMMA + SPACE));
        }
        detailedReason.append(PERIOD);

        return detailedReason.toString();
    }

    /**
     * Builds the opening clause of a calculation-style message. It shows the parameter's current
     * display value, the comparison and the expected result converted to display form for the same
     * parameter. "BIGGER" and "SMALLER" take the "Than" text, and every other type takes "To". For
     * example "BIGGER_OR_EQUAL" is renamed, then rendered as "bigger than or equal".
     */
    public static String generatedCalculationClauseStart(RAMLMetaParameter metaP, RAMLParameter p, String compType, String result) {
        String compareType = compType;
        RAMLValue valueType = (RAMLValue) metaP.getValueType();
        String str = null;
        if (compareType.equals("BIGGER") || compareType.equals("SMALLER"))
            str = getString("RAMLValidation.Than");
        else
            str = getString("RAMLValidation.To");

        String list = null;
        if (valueType instanceof RAMLSimpleType) {
            list = ((RAMLSimpleType) valueType).getProperty("listName");
        }

        // The renaming must happen before underscores are replaced, because it matches the
        // underscore form of the type.
        if (compareType.equals("BIGGER_OR_EQUAL"))
            compareType = "BIGGER_THAN_OR_EQUAL";
        else if (compareType.equals("SMALLER_OR_EQUAL"))
            compareType = "SMALLER_THAN_OR_EQUAL";

        compareType = compareType.replace("_", " ").toLowerCase();
        // As elsewhere, a "listName" property on a simple value type selects the list pattern,
        // with the list name as argument 2.
        if (list == null) {

            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), RAMLLogicalValidatorBase.getUIValue(p), compareType,
                    str, RAMLLogicalValidatorBase.getUIValue(p, result) };
            return MessageFormat.format(getString("RAMLValidation.Calculation.Details_SimpleText"), texts);

        } else {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), list, RAMLLogicalValidatorBase.getUIValue(p), compareType,
                    str, RAMLLogicalValidatorBase.getUIValue(p, result) };
            return MessageFormat.format(getString("RAMLValidation.Calculation.Details_Text"), texts);
        }
    }

    /**
     * Turns the condition value into words, for example "NOT_EMPTY" into "not empty". It fills
     * either the simple or the list pattern with the parameter names and that text. No reason tail
     * is added here.
     */
    private static String generateEmptyOrNotEmptyErrorMessageStart(RAMLCondition ramlCondition) {
        RAMLValue valueType = (RAMLValue) ramlCondition.getMetaParameter().getValueType();
        String empty = ramlCondition.getValue().toLowerCase().replaceAll("_", " ");
        String list = null;
        RAMLParameter p = ramlCondition.getParameterToBeValidated();
        if (valueType instanceof RAMLSimpleType)
            list = ((RAMLSimpleType)valueType).getProperty("listName");

        RAMLMetaParameter metaP = ramlCondition.getMetaParameter();
        StringBuilder error;
        if (list == null) {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), empty };
            error = new StringBuilder(MessageFormat.format(getString("RAMLValidation.Empty.Details_SimpleText"), texts));
        } else {
            Object[] texts = new Object[] { p.getName(), metaP.getFullName(), list, empty };
            error = new StringBuilder(MessageFormat.format(getString("RAMLValidation.Empty.Details_Text"), texts));
        }
        return error.toString();
    }

    /**
     * Renders the condition as a formula. One related parameter with operations gives its form,
     * then each operation's symbol and form. No operations with related parameters gives their
     * forms joined by spaces, only when the first has a value operation. One operation with no
     * related parameters gives symbol(f1, f2). Any other mix yields an empty result and so "".
     */
    public static String generateFormsOfCalculationClause(ConditionBase condition, boolean inOperation) {
        String conditionValue = condition.getValue();
        List<RamlConditionRelatedParameter> relatedParameters = condition.getRelatedParameters();
        List<RAMLOperation> myOperations = condition.getOperations();
        StringBuffer formsOfCalculation = new StringBuffer();
        String operationSymbol = RAMLHelpper.getSimpleOperationFormat(conditionValue);
        // Prefix used only outside an operation: the validated parameter's name, the condition's
        // operation symbol and an opening parenthesis.
        StringBuffer prefix = new StringBuffer(condition.getParameterToBeValidated().getName() + SPACE + operationSymbol + SPACE + "(");

        if (relatedParameters.size() == 1 && myOperations.size() > 0) {
            formsOfCalculation.append(relatedParameters.get(0).getFormsOfCalculation());
            for (RAMLOperation operation : myOperations) {
                String operationValue = RAMLHelpper.getSimpleOperationFormat(operation.getOperationValue());
                formsOfCalculation.append(SPACE + operationValue + SPACE + operation.getFormsOfOperation());
            }
        } else if (myOperations.size() == 0 && relatedParameters.size() > 0) {
            if (relatedParameters.get(0).getValueOperation() != null) {
                formsOfCalculation.append(relatedParameters.get(0).getFormsOfCalculation());
            }
            for (int i = 1; i < relatedParameters.size(); i++) {
                if (relatedParameters.get(0).getValueOperation() != null)
                    formsOfCalculation.append(SPACE + relatedParameters.get(i).getFormsOfCalculation());
            }
        } else if (myOperations.size() == 1 && relatedParameters.size() == 0) {
            // The single-operation branch requires the operation to have at least one related
            // parameter, since the last element is read unconditionally after the loop.
            List<RamlConditionRelatedParameter> parameters = myOperations.get(0).getAllRelatedParameters();
            formsOfCalculation.append(RAMLHelpper.getSimpleOperationFormat(myOperations.get(0).getOperationValue().toLowerCase()) + "(");
            for (int i = 0; i < parameters.size() - 1; i++) {
                formsOfCalculation.append(parameters.get(i).getFormsOfCalculation() + "," + SPACE);
            }
            formsOfCalculation.append(parameters.get(parameters.size() - 1).getFormsOfCalculation());
            formsOfCalculation.append(")");
        }
        // StringBuffer writes a null String argument as the text "null", so a related-parameter
        // form that returned null makes the whole formula be dropped rather than shown half-built.
        if (formsOfCalculation.length() == 0 || formsOfCalculation.indexOf("null") != -1) {
            return "";
        } else {
            // Outside an operation the result reads " given that " plus the prefix, the forms and
            // a closing parenthesis. Inside an operation the forms are only wrapped in
            // parentheses, so they can be nested in an enclosing formula.
            if (!inOperation) {
                formsOfCalculation = prefix.append(formsOfCalculation);
                formsOfCalculation = new StringBuffer(" " + "given that" + " " + formsOfCalculation.append(")"));
            } else {
                formsOfCalculation.insert(0, "(");
                formsOfCalculation.append(")");
            }
            return formsOfCalculation.toString();
        }
    }

    /**
     * Renders one related parameter. A name with a calculative operation and a value gives "name
     * (full) symbol value". A name alone gives "name (full)". With no name, a bare value without
     * an operation is returned as-is. Otherwise the result is null, which the condition overload
     * above detects.
     */
    public static String generateFormsOfCalculationClause(RamlConditionRelatedParameter ramlConditionRelatedParameter) {
        StringBuffer formsOfCalculation = new StringBuffer();
        String paramName = ramlConditionRelatedParameter.getParamName();
        String value = ramlConditionRelatedParameter.getValue();
        String valueOperation = ramlConditionRelatedParameter.getValueOperation();
        String fullName = ramlConditionRelatedParameter.getFullParamName();

        if (paramName != null) {

            if (valueOperation != null && value != null && RAMLLogicalValidatorBase.isCalculativeOperation(valueOperation)) {
                formsOfCalculation.append(paramName).append(SPACE).append("(").append(fullName).append(")").append(SPACE);
                formsOfCalculation.append(RAMLHelpper.getSimpleOperationFormat(valueOperation));
                formsOfCalculation.append(" ").append(value);
                return formsOfCalculation.toString();
            } else {
                return paramName + SPACE + "(" + fullName + ")";
            }

        } else if (value != null && valueOperation == null) {
            return value;
        }
        return null;
    }

    /**
     * Builds an occurrence phrase: the "Has" text, then any max and min bound phrases and the
     * exact count, then the "Items" text for a list or the "Instances" text otherwise. For example
     * maxOccurs "3" on a list gives the "Has" text, the "Less.Than.Or.Equal.To" text, 3 and the
     * "Items" text.
     */
    private static String generateOccursReasonClause(RamlConditionRelatedParameter ramlConditionRelatedParameter) {
        StringBuilder reason = new StringBuilder();
        String maxOccurs = ramlConditionRelatedParameter.getMaxOccurs();
        String minOccurs = ramlConditionRelatedParameter.getMinOccurs();
        String exactOccurs = ramlConditionRelatedParameter.getExactOccurs();
        RAMLList<?> ramlList = ramlConditionRelatedParameter.getRAMLList();

        reason.append(getString("RAMLValidation.Has"));
        reason.append(SPACE);

        if (maxOccurs != null) {
            reason.append(getString("RAMLValidation.Less.Than.Or.Equal.To") + SPACE + maxOccurs);
        }

        if (minOccurs != null) {
            reason.append(getString("RAMLValidation.More.Than.Or.Equal.To") + SPACE + minOccurs);
        }

        if (exactOccurs != null) {
            reason.append(exactOccurs);
        }
        reason.append(SPACE);
        if (ramlList != null) {
            reason.append(getString("RAMLValidation.Items"));
        } else {
            reason.append(getString("RAMLValidation.Instances"));
        }
        return reason.toString();
    }

    /**
     * Describes where a related parameter lives: parameter name and full name, then list name and
     * full list name, then object class, each part only when present. Without a parameter name it
     * starts from the list instead. With neither, the result is empty. Parts end with a space, so
     * the result may end with one.
     */
    public static String generateParameterLocation(RamlConditionRelatedParameter ramlConditionRelatedParameter) {
        StringBuilder location = new StringBuilder();
        String paramName = ramlConditionRelatedParameter.getParamName();
        String listName = ramlConditionRelatedParameter.getListName();
        String className = ramlConditionRelatedParameter.getClassName();

        if (paramName != null) {
            location.append(getString("RAMLValidation.Parameter"));
            location.append(SPACE + paramName + SPACE);
            String fullParamName = ramlConditionRelatedParameter.getFullParamName();

            if (fullParamName != null) {
                location.append("(" + fullParamName + ")" + SPACE);
            }

            if (listName != null) {
                String fullnameWithParenthesis = getFullListNameWithParenthesis(ramlConditionRelatedParameter.getListMetaParameter());

                location.append(getString("RAMLValidation.In.List") + SPACE + listName + SPACE);
                if (!GeneralUtils.isEmptyString(fullnameWithParenthesis))
                    location.append(fullnameWithParenthesis + SPACE);
            }

            if (className != null) {
                location.append(getString("RAMLValidation.In.Object") + SPACE + className);
            }

        } else if (listName != null) {
            String fullnameWithParenthesis = getFullListNameWithParenthesis(ramlConditionRelatedParameter.getListMetaParameter());
            location.append(getString("RAMLValidation.List") + SPACE + listName + SPACE);
            if (!GeneralUtils.isEmptyString(fullnameWithParenthesis))
                location.append(fullnameWithParenthesis + SPACE);

            if (className != null) {
                location.append(getString("RAMLValidation.In.Object") + SPACE + className);
            }
        }

        return location.toString();
    }

    /***
     * Builds reasons such as: 1. Parameter paramX has the value equal to 0
     * 2. Parameter paramX has the value smaller than 20 3. Parameter paramX
     * has the value bigger than 10 4. Parameter paramX has the value within
     * the range 10 to 20
     */
    public static String generateReasonClause(RamlConditionRelatedParameter ramlConditionRelatedParameter) {
        if (isRamlConditionRelatedParameterInvalid(ramlConditionRelatedParameter)) {
            return "";
        }

        StringBuilder reason = new StringBuilder();

        // generate parameter location
        reason.append(generateParameterLocation(ramlConditionRelatedParameter) + SPACE);

        // generate reason string
        reason.append(generateReasonString(ramlConditionRelatedParameter));
        return reason.toString();
    }

    /**
     * True only when all seven constraint fields are null: value, the three occurrence bounds,
     * both inclusive bounds and the value operation.
     */
    private static boolean isRamlConditionRelatedParameterInvalid(RamlConditionRelatedParameter ramlConditionRelatedParameter) {
        if (ramlConditionRelatedParameter.getValue() == null && ramlConditionRelatedParameter.getMaxOccurs() == null
                && ramlConditionRelatedParameter.getMinOccurs() == null && ramlConditionRelatedParameter.getExactOccurs() == null
                && ramlConditionRelatedParameter.getMaxIncl() == null && ramlConditionRelatedParameter.getMinIncl() == null
                && ramlConditionRelatedParameter.getValueOperation() == null) {
            return true;
        }
        return false;
    }

    /**
     * Any occurrence bound takes precedence and yields the occurs phrase. Otherwise EMPTY and
     * NOT_EMPTY give the "Is" text plus "empty" or "not empty". MATCHES and NOT_MATCHES give the
     * matching text plus the value. Everything else gives the "Has.The.Value.Equal.To" text
     * followed by the value or range phrase.
     */
    private static String generateReasonString(RamlConditionRelatedParameter ramlConditionRelatedParameter) {
        String value = ramlConditionRelatedParameter.getValue();
        String maxOccurs = ramlConditionRelatedParameter.getMaxOccurs();
        String minOccurs = ramlConditionRelatedParameter.getMinOccurs();
        String valueOperation = ramlConditionRelatedParameter.getValueOperation();
        String exactOccurs = ramlConditionRelatedParameter.getExactOccurs();
        String maxIncl = ramlConditionRelatedParameter.getMaxIncl();
        String minIncl = ramlConditionRelatedParameter.getMinIncl();

        StringBuilder reason = new StringBuilder();

        if (maxOccurs == null && minOccurs == null && exactOccurs == null) { // value
            if ("EMPTY".equals(valueOperation) || "NOT_EMPTY".equals(valueOperation)) {
                reason.append(getString("RAMLValidation.Is"));
                reason.append(SPACE);
                reason.append(valueOperation.toLowerCase().replace("_", " "));
            } else if ("MATCHES".equals(valueOperation) || "NOT_MATCHES".equals(valueOperation)) {
                String strBundleItem = "MATCHES".equals(valueOperation) ? "RAMLValidation.Matches" : "RAMLValidation.Not.Matches";
                reason.append(getString(strBundleItem) + SPACE + value);
            } else {
                reason.append(getString("RAMLValidation.Has.The.Value.Equal.To") + SPACE);
                generateAdditionalReasonBasedOnValue(ramlConditionRelatedParameter, reason, value, valueOperation, maxIncl, minIncl);
            }
        } else { // occurs
            String occursReason = generateOccursReasonClause(ramlConditionRelatedParameter);
            reason.append(occursReason);
        }
        return reason.toString();
    }

    /**
     * Relates two operands of an operation: the first related parameter's location, the "Is" text,
     * the operation value in words, the "To" text, then the second parameter's own location. It
     * therefore needs at least two related parameters. For example "NOT_EQUAL" is shown as "not
     * equal".
     */
    public static String generateReasonClause(RAMLOperation ramlOperation) {
        List<RamlConditionRelatedParameter> parameters = ramlOperation.getAllRelatedParameters();
        String operationValue = ramlOperation.getOperationValue();

        StringBuilder reason = new StringBuilder(generateParameterLocation(parameters.get(0)));
        reason.append(SPACE);
        reason.append(getString("RAMLValidation.Is"));
        reason.append(SPACE);
        reason.append(operationValue.toLowerCase().replaceAll("_", " "));
        reason.append(SPACE);
        reason.append(getString("RAMLValidation.To"));
        reason.append(SPACE);
        reason.append(parameters.get(1).getParameterLocation());

        return reason.toString();
    }

    /**
     * Returns "" when the related parameter names neither a class nor a parameter, or has any
     * occurrence bound. Otherwise it is the because text plus a pattern filled with parameter
     * name, class name, an optional list part and the result value. Extra spaces are removed
     * afterwards, which also tidies the gap left when the list part is empty.
     */
    public static String generateRelatedParamText(RamlConditionRelatedParameter p) {
        if ((p.getClassName() == null && p.getParamName() == null) || p.getMaxOccurs() != null || p.getMinOccurs() != null || p.getExactOccurs() != null)
            return "";

        Object[] text = new Object[] { p.getParamName(), p.getClassName(), p.getListName() == null ? "" : SPACE + getString("RAMLValidation.List") + SPACE + p.getListName(), p.getResultValue() };

        return getString("RAMLValidation.Because") + SPACE
                + TextUtils.removeExtraSpaces(MessageFormat.format(getString("RAMLValidation.RelatedParameter.Value.Details_Text"), text));

    }

    /**
     * Joins the non-empty strings in iteration order, putting the delimiter only between kept
     * entries, so empty entries never create doubled or leading delimiters.
     */
    private static String getCombinedStringWithDelimiter(Iterable<String> collection, String delimiter) {
        StringBuilder combiner = new StringBuilder();
        Iterator<String> iterator = collection.iterator();
        while (iterator.hasNext()) {
            String nextString = iterator.next();

            // Don't append delimiter before first string, AND random empty
            // Strings.
            if (combiner.length() > 0 && !GeneralUtils.isEmptyString(nextString)) {
                combiner.append(delimiter);
            }

            if (!GeneralUtils.isEmptyString(nextString)) {
                combiner.append(nextString);
            }
        }

        return combiner.toString();
    }

    /**
     * Produces the comparison words for createCompareValidationErrorMessage. The "OR_EQUAL" types
     * are renamed, the "Than" or "To" text is added after a space, and the whole string is turned
     * to lower case with underscores as spaces. For example "BIGGER" gives "bigger" plus the
     * lower-cased "Than" text.
     */
    private static String getComparisonString(String compType) {
        String compareType = compType;
        String compareStr;
        if (compareType.equals("BIGGER") || compareType.equals("SMALLER"))
            compareStr = getString("RAMLValidation.Than");
        else
            compareStr = getString("RAMLValidation.To");

        compareStr = compareType + SPACE + compareStr;
        if (compareType.equals("BIGGER") || compareType.equals("SMALLER"))
            compareStr = getString("RAMLValidation.Than");
        else
            compareStr = getString("RAMLValidation.To");

        if (compareType.equals("BIGGER_OR_EQUAL"))
            compareType = "BIGGER_THAN_OR_EQUAL";
        else if (compareType.equals("SMALLER_OR_EQUAL"))
            compareType = "SMALLER_THAN_OR_EQUAL";

        compareStr = compareType + SPACE + compareStr;
        compareStr = compareStr.replace("_", " ").toLowerCase();
        return compareStr;
    }

    /**
     * Gives "(full name)", or an empty string when there is no metadata or its full name is null
     * or empty, so callers can test with isEmptyString before appending.
     */
    private static String getFullListNameWithParenthesis(RAMLMetaParameter metaP) {
        return (metaP == null || metaP.getFullName() == null || metaP.getFullName().length() == 0) ? "" : "(" + metaP.getFullName() + ")";
    }

    /**
     * True only for a mandatory parameter that may occur more than once but has no list instance
     * at all.
     */
    private static boolean isMandatoryEmptyList(RAMLMetaParameter metaP, RAMLList<?> list) {
        if (metaP.isMandatory() && list == null && metaP.getMaxOccurs() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Loads the bundle for this class and caches the because word; strings already placed in
     * myResourceBundleCache stay there, so getString keeps returning them after a reload.
     */
    protected static void loadResourceBundle() {

        resourceBundle = I18n.getI18n().getBundle(RAMLValidationErrorMessageFactory.class);
        BECAUSE = getString("RAMLValidation.Because");
    }
}
