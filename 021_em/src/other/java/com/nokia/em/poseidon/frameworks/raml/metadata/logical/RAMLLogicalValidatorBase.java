/*
 * Static helpers shared by the logical RAML validators. They compare values under a named
 * relation, build validation error results and their localized detail texts, run integer or
 * concatenation chains over related parameters, and find managed objects, lists and parameters
 * within a scope. isValueValid maps a relation name to the Value enum and dispatches to a
 * comparison; ordered comparisons are numeric when both sides parse as doubles and lexicographic
 * otherwise. Every error result carries the same localized headline, and only its name, distName
 * and version fields differ. Lookups go through getMOsByScope, which picks managed objects by one
 * of three scope constants.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLOperation;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RAMLLogicalValidatorBase {

	/**
	 * Shared by all text-building methods, so every key they read must exist in this class's
	 * bundle.
	 */
	private static ResourceBundle myRB = I18n.getI18n().getBundle(RAMLLogicalValidatorBase.class);
	private static Logger myLogger = Logger.getLogger(RAMLLogicalValidatorBase.class);

	private static String SPACE = " ";

	/**
	 * Scope names are matched with equals in getMOsByScope, so they are case-sensitive, unlike the
	 * relation names read by getValue.
	 */
	public static String WHOLE_SCF = "WHOLE_SCF";
	public static String SINGLE_MO = "SINGLE_MO";
	public static String CURRENT_MO = "CURRENT_MO";

	/**
	 * VALUE is the fallback for unrecognised relation names, and isValueValid treats it as
	 * equality.
	 */
	public static enum Value {
		SMALLER, BIGGER, SMALLER_OR_EQUAL, BIGGER_OR_EQUAL, EMPTY, NOT_EMPTY, EQUAL, NOT_EQUAL, VALUE
	}

	private RAMLLogicalValidatorBase() {
	}

	/**
	 * EMPTY and NOT_EMPTY look only at testedValue; the other relations check testedValue against
	 * valueToBeTested. For example, BIGGER with "10" and "9.5" asks whether 9.5 > 10 and returns
	 * false. Equality-based relations need a non-null valueToBeTested.
	 */
	public static boolean isValueValid(String type, String valueToBeTested, String testedValue) {

		Value value = getValue(type);
		switch (value) {
		case SMALLER:
			return isValueSmaller(valueToBeTested, testedValue);
		case BIGGER:
			return isValueBigger(valueToBeTested, testedValue);
		case SMALLER_OR_EQUAL:
			return isValueSmallerOrEqual(valueToBeTested, testedValue);
		case BIGGER_OR_EQUAL:
			return isValueBiggerOrEqual(valueToBeTested, testedValue);
		case EMPTY:
			return isValueEmpty(testedValue);
		case NOT_EMPTY:
			return isValueNotEmpty(testedValue);
		case EQUAL:
			return isEquals(valueToBeTested, testedValue);
		case NOT_EQUAL:
			return isNotEquals(valueToBeTested, testedValue);
		default:
			return isEquals(valueToBeTested, testedValue);
		}
	}

	/**
	 * Returns true as soon as any list element satisfies the relation. A null or empty list is
	 * tested as a single empty string, so EQUAL then passes only when testedValue is "".
	 */
	public static boolean isValueValid(String type, List<String> valuesToBeTested, String testedValue) {

		if (valuesToBeTested == null || valuesToBeTested.size() == 0) {
			if (isValueValid(type, "", testedValue)) {
				return true;
			}
		} else {
			for (String valueToBeTested : valuesToBeTested) {
				if (isValueValid(type, valueToBeTested, testedValue)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Equality here is textual, so "5" against "5.0" is neither numerically bigger nor equal, and
	 * the result is false.
	 */
	private static boolean isValueBiggerOrEqual(String valueToBeTested, String testedValue) {
		return isValueBigger(valueToBeTested, testedValue) || isEquals(valueToBeTested, testedValue);
	}

	private static boolean isNotEquals(String valueToBeTested, String testedValue) {
		return !isEquals(valueToBeTested, testedValue);
	}

	private static boolean isEquals(String valueToBeTested, String testedValue) {
		return valueToBeTested.equals(testedValue);
	}

	private static boolean isValueNotEmpty(String testedValue) {
		return testedValue != null && testedValue.length() > 0;
	}

	private static boolean isValueEmpty(String testedValue) {
		return testedValue == null || testedValue.length() == 0;
	}

	private static boolean isValueSmallerOrEqual(String valueToBeTested, String testedValue) {
		return isValueSmaller(valueToBeTested, testedValue) || isEquals(valueToBeTested, testedValue);
	}

	/**
	 * Parsing happens inside the try, so if either side fails to parse, both are compared as
	 * strings. For example, "10x" against "9" gives "10x".compareTo("9") < 0, so it is not bigger.
	 * Lexicographic order also ranks "10" below "9".
	 */
	private static boolean isValueBigger(String valueToBeTested, String testedValue) {
		try {
			Double valueToBeTestedDouble = Double.parseDouble(valueToBeTested);
			return Double.valueOf(Double.parseDouble(testedValue)).compareTo(valueToBeTestedDouble) > 0;
		} catch (Exception e) {
			return testedValue.compareTo(valueToBeTested) > 0;
		}
	}

	/**
	 * Mirrors isValueBigger: numeric when both sides parse, String.compareTo otherwise.
	 */
	private static boolean isValueSmaller(String valueToBeTested, String testedValue) {
		try {
			Double valueToBeTestedDouble = Double.parseDouble(valueToBeTested);
			return Double.valueOf(Double.parseDouble(testedValue)).compareTo(valueToBeTestedDouble) < 0;
		} catch (Exception e) {
			return testedValue.compareTo(valueToBeTested) < 0;
		}
	}

	/**
	 * Names match case-insensitively; a null type matches nothing and yields VALUE.
	 */
	private static Value getValue(String type) {

		if (Value.SMALLER.name().equalsIgnoreCase(type)) {
			return Value.SMALLER;
		} else if (Value.BIGGER.name().equalsIgnoreCase(type)) {
			return Value.BIGGER;
		} else if (Value.SMALLER_OR_EQUAL.name().equalsIgnoreCase(type)) {
			return Value.SMALLER_OR_EQUAL;
		} else if (Value.BIGGER_OR_EQUAL.name().equalsIgnoreCase(type)) {
			return Value.BIGGER_OR_EQUAL;
		} else if (Value.EMPTY.name().equalsIgnoreCase(type)) {
			return Value.EMPTY;
		} else if (Value.NOT_EMPTY.name().equalsIgnoreCase(type)) {
			return Value.NOT_EMPTY;
		} else if (Value.EQUAL.name().equalsIgnoreCase(type)) {
			return Value.EQUAL;
		} else if (Value.NOT_EQUAL.name().equalsIgnoreCase(type)) {
			return Value.NOT_EQUAL;
		} else {
			return Value.VALUE;
		}
	}

	/**
	 * The error's identity comes from the owning managed object of a RAMLParameter or RAMLList.
	 * For any other object, name, distName and version stay empty strings. The caller's details
	 * carry the specific reason under the fixed headline.
	 */
	public static RAMLValidationResult generateValidationError(RAMLMetaParameter metaParameter, Object parameter, String details) {

		String distName = "";
		String parameterName = "";
		String version = "";

		if (parameter instanceof RAMLParameter) {
			com.nokia.em.poseidon.frameworks.raml.RAMLParameter ramlParameter = (com.nokia.em.poseidon.frameworks.raml.RAMLParameter) parameter;
			parameterName = ramlParameter.getName();
			distName = ramlParameter.getManagedObject().getDistName();
			version = ramlParameter.getManagedObject().getVersion();
		} else if (parameter instanceof RAMLList) {
			RAMLList list = (RAMLList) parameter;
			parameterName = list.getName();
			distName = list.getManagedObject().getDistName();
			version = list.getManagedObject().getVersion();
		}

		RAMLValidationResult result = RAMLValidationResult.createErrorResult();
		result.setDistName(distName);
		result.setParameterName(parameterName);
		result.setVersion(version);
		result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
		result.setDetails(details);
		return result;
	}

	/**
	 * A meta managed object has no instance, so its class name fills the distName field and the
	 * parameter name is blank.
	 */
	public static RAMLValidationResult generateValidationError(RAMLMetaManagedObject moData, String details) {

		RAMLValidationResult result = RAMLValidationResult.createErrorResult();
		result.setDistName(moData.getClassName());
		result.setParameterName("");
		result.setVersion(moData.getVersion());
		result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
		result.setDetails(details);
		return result;
	}

	/**
	 * Same result shape, but for a concrete managed object, using its real distName.
	 */
	public static RAMLValidationResult generateValidationError(RAMLManagedObject moData, String details) {

		RAMLValidationResult result = RAMLValidationResult.createErrorResult();
		result.setDistName(moData.getDistName());
		result.setParameterName("");
		result.setVersion(moData.getVersion());
		result.setText(myRB.getString("RAMLValidation.Incomplete.Configuration"));
		result.setDetails(details);
		return result;
	}

	/**
	 * The argument order differs between the two templates: the list name is inserted third when
	 * present, shifting the value, the calculation, the connecting word and additionalValue one
	 * position later.
	 */
	public static String getCalculationErrorDetails(RAMLMetaParameter metaParameter, RAMLParameter parameter,
			String calculation, String additionalValue) {

		RAMLValue valueType = (RAMLValue) metaParameter.getValueType();
		String listName = null;

		String calculationText = null;

		// Matching is exact here, so only the upper-case names BIGGER and SMALLER get the "than"
		// wording; everything else gets "to".
		if (calculation.equals("BIGGER") || calculation.equals("SMALLER")) {
			calculationText = myRB.getString("RAMLValidation.Than");
		} else {
			calculationText = myRB.getString("RAMLValidation.To");
		}

		if (valueType instanceof RAMLSimpleType) {
			listName = ((RAMLSimpleType) valueType).getProperty("listName");
		}

		if (listName == null) {
			Object[] args = { parameter.getName(), metaParameter.getFullName(), parameter.getValue(), calculation,
					calculationText, additionalValue };
			return MessageFormat.format(myRB.getString("RAMLValidation.Calculation.Details_SimpleText"), args);
		}

		Object[] args = { parameter.getName(), metaParameter.getFullName(), listName, parameter.getValue(), calculation,
				calculationText, additionalValue };

		return MessageFormat.format(myRB.getString("RAMLValidation.Calculation.Details_Text"), args);
	}

	/**
	 * Returns an empty string when neither class nor parameter name is set. The list part starts
	 * with its own space so it can follow the class name directly in the template.
	 */
	public static String getRelatedParamText(com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter relatedParent) {

		if (relatedParent.getClassName() == null && relatedParent.getParamName() == null) {
			return "";
		}

		Object[] args = { relatedParent.getParamName(), relatedParent.getClassName(),
				(relatedParent.getListName() == null ? "" : (" " + myRB.getString("RAMLValidation.List") + " " + relatedParent.getListName())),
				relatedParent.getResultValue() };

		return myRB.getString("RAMLValidation.Because")
				+ SPACE
				+ MessageFormat.format(myRB.getString("RAMLValidation.RelatedParameter.Value.Details_Text"),
						args);
	}

	/**
	 * Nothing checks for emptiness: an empty list yields just the spaced "Because" word. Entries
	 * are joined with the separator in lower case and padded with spaces, with none after the
	 * last.
	 */
	public static String getRelatedParamText(
			List<RamlConditionRelatedParameter> relatedParams,
			String separator) {

		StringBuilder result = new StringBuilder();
		result.append(SPACE).append(myRB.getString("RAMLValidation.Because")).append(SPACE);
		for (int i = 0; i < relatedParams.size(); i++) {

			RamlConditionRelatedParameter param = relatedParams.get(i);

			Object[] args = { param.getParamName(), param.getClassName(),
					(param.getListName() == null ? "" : (" " + myRB.getString("RAMLValidation.List") + " " + param.getListName())),
					param.getResultValue() };

			result.append(MessageFormat.format(
					myRB.getString("RAMLValidation.RelatedParameter.Value.Details_Text"),
					args));

			if (i < (relatedParams.size() - 1)) {
				result.append(SPACE).append(separator.toLowerCase()).append(SPACE);
			}
		}

		return result.toString();
	}

	/**
	 * Upper-casing makes the check case-insensitive; the operation must not be null.
	 */
	public static boolean isCalculativeOperation(String operation) {
		operation = operation.toUpperCase();
		return operation.equals("ADD") || operation.equals("SUBTRACT") || operation.equals("MULTIPLY")
				|| operation.equals("DIVIDE");
	}

	/**
	 * Applies the operations left to right with no precedence, starting from parameterValueInt.
	 * For example, 10 then ADD 5 then MULTIPLY 2 gives "30".
	 */
	public static String doCalculation(List<RAMLOperation> operations, int parameterValueInt) {
		int result = parameterValueInt;
		for (RAMLOperation operation : operations) {
			result = calculate(result, operation.getOperationValue(), operation.getParameterValue());
		}
		return result + "";
	}

	/**
	 * Operator names are case-sensitive here. The arithmetic is int: division truncates (7 DIVIDE
	 * 2 is 3), overflow wraps, and division by zero throws ArithmeticException. An unknown
	 * operator returns -1.
	 */
	public static int calculate(int operandA, String operator, int operandB) {
		if (operator.equals("ADD")) {
			return operandA + operandB;
		} else if (operator.equals("SUBTRACT")) {
			return operandA - operandB;
		} else if (operator.equals("MULTIPLY")) {
			return operandA * operandB;
		} else if (operator.equals("DIVIDE")) {
			return operandA / operandB;
		} else {
			return -1;
		}
	}

	/**
	 * Decides whether the related parameters describe a computed value. A single entry qualifies
	 * if it has an arithmetic or CONCATENATE operation, or if it has a literal value and no
	 * parameter name. With several entries, the first entry's operation is ignored and every later
	 * entry needs one of those operations. CONCATENATE is compared case-sensitively, while
	 * arithmetic names are not.
	 */
	public static boolean shouldRelatedParamCal(List<RamlConditionRelatedParameter> relatedParams) {
		if (relatedParams == null || relatedParams.size() <= 0) {
			return false;
		} else if (relatedParams.size() == 1) {
			RamlConditionRelatedParameter relatedParam = relatedParams.get(0);
			if (relatedParam.getValueOperation() != null
					&& (isCalculativeOperation(relatedParam.getValueOperation())
							|| relatedParam.getValueOperation().equals("CONCATENATE"))) {
				return true;
			} else if (relatedParam.getValue() != null && relatedParam.getParamName() == null) {
				return true;
			} else {
				return false;
			}
		} else {
			for (int i = 1; i < relatedParams.size(); i++) {
				RamlConditionRelatedParameter relatedParam = relatedParams.get(i);
				if (relatedParam.getValueOperation() == null
						|| (!isCalculativeOperation(relatedParam.getValueOperation())
						&& !relatedParam.getValueOperation().equals("CONCATENATE"))) {
					return false;
				}
			}
			return true;
		}

	}

	/**
	 * Starts from the first entry's result and folds in each later entry by its operation type.
	 * Concatenation appends text; arithmetic parses both sides with parseInt, so a blank or
	 * non-numeric side counts as -1. For example, "4", then ADD "3", then CONCATENATE "0" gives
	 * "70". Entries with any other type leave the result unchanged.
	 */
	public static String doRelatedParamCal(List<RamlConditionRelatedParameter> relatedParams) {
		String result = relatedParams.get(0).getResultValue();
		for (int i = 1; i < relatedParams.size(); i++) {
			String value = relatedParams.get(i).getResultValue().toString();
			RamlConditionRelatedParameter.ValueOperationType ot = relatedParams.get(i).getValueOperationType();
			if (ot == RamlConditionRelatedParameter.ValueOperationType.CONCATENATE) {
				result += value;
			} else if (isCalculativeOperation(ot.toString())) {
				result = String.valueOf(
						calculate(parseInt(result), ot.toString(), parseInt(value))
				);
			}
		}

		return result;

	}

	/**
	 * Without a list name, the parameter is read straight from the managed object; with one, only
	 * item lists are searched. If no parameter is found but paramName is the instance parameter,
	 * the object's id is returned; otherwise the result is null.
	 */
	public static String getParameterValue(RAMLManagedObject mo, String listName, String paramName, RAMLParameter masterParameter) {
		RAMLParameter param = null;
		if (listName == null || listName.trim().equals("")) {
			param = mo.getParameter(paramName);
		} else {
			RAMLList list = mo.getList(listName);
			if (list instanceof RAMLItemList) {
				RAMLItemList itemList = (RAMLItemList) list;

				if (masterParameter != null) {
					for (int i = 0; i < itemList.getItems().size(); i++) {
						RAMLItem item = (RAMLItem) itemList.getItems().get(i);
						// Compares by identity, so only the item that owns this exact parameter
						// instance matches; if several match, the last one wins.
						if (item.getParameter(masterParameter.getName()) == masterParameter) {
							param = item.getParameter(paramName);
						}
					}
				} else {
					// With no master parameter, the first item is used, so the item list must not
					// be empty.
					param = ((RAMLItem) itemList.getItems().get(0)).getParameter(paramName);
				}
			}
		}
		if (param != null) {
			return param.getValue();
		} else if (mo.getMetaData().getInstanceParameter().getName().equals(paramName)) {
			return mo.getId();
		} else {
			return null;
		}

	}

	/**
	 * Collects the named list from each managed object in scope, skipping objects that lack it.
	 */
	public static List<RAMLList> getLists(RAMLManagedObject mo, String className, String listName, String scope) {
		List<RAMLList> result = new ArrayList<RAMLList>();

		List<RAMLManagedObject> mos = getMOsByScope(mo, className, scope);

		for (RAMLManagedObject selectedMO : mos) {
			RAMLList list = selectedMO.getList(listName);
			if (list != null) {
				result.add(list);
			}
		}
		return result;
	}

	/**
	 * The walk starts at the parent, so mo itself is never matched; it returns the nearest
	 * ancestor of the class, or null.
	 */
	public static RAMLManagedObject getParentMOByName(RAMLManagedObject mo, String className) {
		if (mo != null && mo.getParentMO() != null) {
			if (mo.getParentMO().getMOClass().equals(className)) {
				return mo.getParentMO();
			} else {
				return getParentMOByName(mo.getParentMO(), className);
			}
		} else {
			return null;
		}
	}

	/**
	 * A failed lookup (null from getParameters) becomes an empty list here.
	 */
	public static List<String> getParameterValues(RAMLManagedObject mo, String className, String listName,
			String parameterName, String scope) {
		List<RAMLParameter> params = getParameters(mo, className, listName, parameterName, scope);
		List<String> result = new ArrayList<String>();
		if (params != null) {
			for (RAMLParameter param : params) {
				result.add(param.getValue());
			}
		}
		return result;
	}

	/**
	 * For each managed object in scope, a lookup without a list name tries the direct parameter
	 * first, then the instance parameter, then every list. With a list name, only that list is
	 * searched, filtered by parameter name.
	 */
	public static List<RAMLParameter> getParameters(RAMLManagedObject mo, String className, String listName,
			String parameterName, String scope) {
		try {
			List<RAMLManagedObject> mos = getMOsByScope(mo, className, scope);

			List<RAMLParameter> result = new ArrayList<RAMLParameter>();

			for (RAMLManagedObject currentMO : mos) {
				if (listName == null || listName.trim().equals("")) {
					if (currentMO.getParameter(parameterName) != null) {
						result.add(currentMO.getParameter(parameterName));
					} else if (currentMO.getMetaData().getInstanceParameter().getName().equals(parameterName)) {
						// Builds a new parameter from the object's id, because the instance name
						// is not stored as an ordinary parameter.
						result.add(new RAMLParameter(parameterName, currentMO.getId()));
					} else {
						for (RAMLList list : (Vector<RAMLList>) currentMO.getLists()) {
							if (list instanceof RAMLItemList) {
								for (Object item : list.getListObjects()) {
									for (RAMLParameter currentParam : (Vector<RAMLParameter>) ((RAMLItem) item).getParameters()) {
										if (currentParam.getName().equals(parameterName)) {
											result.add(currentParam);
										}
									}
								}
							} else if (list instanceof RAMLParameterList) {
								// A parameter list is matched on the list's own name and then
								// contributes all of its entries.
								if (list.getName().equals(parameterName)) {
									RAMLParameterList plist = (RAMLParameterList) list;
									for (Object param : plist.getParameters()) {
										result.add((RAMLParameter) param);
									}
								}
							}
						}
					}
				} else {
					RAMLList list = currentMO.getList(listName);
					if (list != null) {
						if (list instanceof RAMLItemList) {
							for (Object item : list.getListObjects()) {
								for (RAMLParameter currentParam : (Vector<RAMLParameter>) ((RAMLItem) item).getParameters()) {
									if (currentParam.getName().equals(parameterName)) {
										result.add(currentParam);
									}
								}
							}
						} else if (list instanceof RAMLParameterList) {
							RAMLParameterList plist = (RAMLParameterList) list;
							for (RAMLParameter param : (Vector<RAMLParameter>) (plist.getParameters())) {
								if (param.getName().equals(parameterName)) {
									result.add(param);
								}
							}
						}
					}
				}
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * WHOLE_SCF uses getMOByClass and SINGLE_MO uses the object's children of that class.
	 * CURRENT_MO returns only mo, whatever className is. Any other or null scope returns an empty
	 * list.
	 */
	public static List<RAMLManagedObject> getMOsByScope(RAMLManagedObject mo, String className, String scope) {
		List<com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject> result = new ArrayList<com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject>();
		if (WHOLE_SCF.equals(scope)) {
			result = mo.getMOByClass(className);
		} else if (SINGLE_MO.equals(scope)) {
			result = mo.getChildMOsByClass(className);
		} else if (CURRENT_MO.equals(scope)) {
			result.add(mo);
		}
		return result;
	}

	/**
	 * Returns -1 for null, blank or unparsable input, which cannot be told apart from a real -1.
	 * Trimming is only used for the blank check, so " 5" fails to parse and also gives -1.
	 */
	public static int parseInt(String value) {
		if (value == null || value.trim().equals("")) {
			return -1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			myLogger.error("Incorrect number format");
			return -1;
		}
	}
}
