/*
 * Checks a RAML parameter's string value against the boolean spellings allowed by the configured
 * AllowedValueType: text true/false in any case, exact 0/1, or both. On a mismatch it builds an
 * ERROR RAMLValidationResult with localized text and adds it to the validation context. The
 * details template depends on whether the meta parameter's value type carries a "listName"
 * property, and on whether the parameter has a name. The static isValueTrue helper reads "true"
 * (any case) or "1" as true.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;

/**
 * Validates boolean values
 * 
 */
public class RAMLBooleanValidator implements RAMLValidator {
	private LoggerWrapper myLogger = LoggerWrapper.getLogger();
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(
			getClass());
	/**
	 * The no-argument constructor keeps this default, so both text and numeric forms are accepted.
	 */
	private AllowedValueType myAllowedValueType = AllowedValueType.TEXT_AND_NUMBER;

	/**
	 * Constructor
	 */
	public RAMLBooleanValidator() {
	}

	/**
	 * Constructor 
	 * @param allowedValueType type of the value
	 */
	public RAMLBooleanValidator(AllowedValueType allowedValueType) {
		this();
		myAllowedValueType = allowedValueType;
	}
	
	@Override
	public void validate(RAMLValidationContext ctx, Object metaParameterObj, Object parameterObj) {
		RAMLParameter parameter = (RAMLParameter) parameterObj;
		RAMLMetaParameter metaParameter = (RAMLMetaParameter) metaParameterObj;

		// The value must be non-null, because a null would throw NullPointerException in the
		// comparisons below.
		String value = parameter.getValue();     
		boolean correct = false;
		// If myAllowedValueType is null, no branch matches and correct stays false, so every value
		// is reported; the error path then falls into the combined-form argument branches.
		if(AllowedValueType.TEXT.equals(myAllowedValueType)) {
			correct = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
		} else if(AllowedValueType.NUMBER.equals(myAllowedValueType)) { 
			// Comparison is exact, so "01" or " 1" is rejected.
			correct = value.equals("0") || value.equals("1"); 
		} else if(AllowedValueType.TEXT_AND_NUMBER.equals(myAllowedValueType)) {
			correct = value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")
					|| value.equals("0") || value.equals("1"); 
		}

		if (!correct) {                                         
			RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
			result.setParameterName(parameter.getName());
			result.setDistName(parameter.getManagedObject().getDistName());
			result.setVersion(parameter.getManagedObject().getVersion());
			result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter")); //$NON-NLS-1$
			
			// The cast requires the value type to be a RAMLBoolean; any other type throws
			// ClassCastException here.
			String listName = ((RAMLBoolean) metaParameter.getValueType()).getProperty("listName"); //$NON-NLS-1$
			Object[] args;
			
			// The two templates take arguments in different orders: name, full name, value,
			// allowed values here, versus name, value, list name, full name, allowed values below.
			if (listName == null) {
				if(AllowedValueType.TEXT.equals(myAllowedValueType)) {
					args = new Object[]{
					    parameter.getName(),
					    metaParameter.getFullName(),
					    parameter.getValue(),
					    "true, false" //$NON-NLS-1$
					};
				} else if (AllowedValueType.NUMBER.equals(myAllowedValueType)) {
					args = new Object[]{
					    parameter.getName(),
					    metaParameter.getFullName(),
					    parameter.getValue(),
					    "0, 1" //$NON-NLS-1$
					};
				} else {
					// The combined form passes the allowed values as three arguments, so the
					// template sees {3}="0, 1", {4}="true" and {5}="false".
					args = new Object[]{
					    parameter.getName(),
					    metaParameter.getFullName(),
					    parameter.getValue(),
					    "0, 1", //$NON-NLS-1$
					    "true", //$NON-NLS-1$
					    "false" //$NON-NLS-1$
					};					
				}
			
				result.setDetails(MessageFormat.format(
										myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"), //$NON-NLS-1$
										args)); 
			}
			else {
				if(AllowedValueType.TEXT.equals(myAllowedValueType)) {
					args = new Object[]{
						parameter.getName(),
					    parameter.getValue(),
					    listName,
					    metaParameter.getFullName(),
					    "true", //$NON-NLS-1$
					    "false" //$NON-NLS-1$
					};
				} else if(AllowedValueType.NUMBER.equals(myAllowedValueType)) {
					args = new Object[]{
						parameter.getName(),
					    parameter.getValue(),
					    listName,
					    metaParameter.getFullName(),
					    "0, 1" //$NON-NLS-1$
					};
				} else {
					args = new Object[]{
						parameter.getName(),
					    parameter.getValue(),
					    listName,
					    metaParameter.getFullName(),
						"0, 1", //$NON-NLS-1$
					    "true", //$NON-NLS-1$
					    "false" //$NON-NLS-1$
					};
				}
				
				String resourceKey = "RAMLValidation.List.Value.Out.Of.Range";
				// For an unnamed parameter the leading null name is dropped, and every index
				// shifts down by one. For example, [null, "x", list, full, "0, 1"] becomes ["x",
				// list, full, "0, 1"] for the simple-list template.
				if (parameter.getName() == null) {
					//For simple list
					Object[] simpleArgs = new Object[args.length - 1];
					System.arraycopy(args, 1, simpleArgs, 0, args.length-1);
					args = simpleArgs;
					resourceKey = "RAMLValidation.List.Simple.Value.Out.Of.Range";
				}
				result.setDetails(MessageFormat.format(myResourceBundle
												.getString(resourceKey), 
											    args)); 
			}
			
			ctx.addResult(result);
		} 
	}

	/**
	 * Tells whether the value is a true value ("true" in any case, or "1")
	 * @param value the value of the parameter
	 * @return true if it is a true value
	 */
	public static boolean isValueTrue(String value) {
		if (value == null){
			return false;
		}
		// Boolean.parseBoolean is true only for "true" in any case, so "1" needs its own check;
		// "TRUE" and "1" give true, while "0" and "yes" give false.
		return Boolean.parseBoolean(value) || "1".equalsIgnoreCase(value); //$NON-NLS-1$
	}
}
