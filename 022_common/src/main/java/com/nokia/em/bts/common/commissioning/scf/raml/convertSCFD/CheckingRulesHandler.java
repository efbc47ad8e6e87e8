package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Rule methods are found by reflection, so each rule must be a public method named exactly like
 * the operation, taking the command's runtime class and returning boolean.
 */
public class CheckingRulesHandler {
	protected RAMLManagedObject rootMO = null;
	protected Logger myLogger;

	public CheckingRulesHandler(RAMLManagedObject mo) {
		this.rootMO = mo;
		myLogger = Logger.getLogger(this.getClass());
	}

	/**
	 * 
	 * <p>Method Name: <b>isSCFDNeeded</b></p>
	 * 
	 * @param command
	 * @return result of the method named with operation in CheckingRulesHandler class
	 */
	public boolean isSCFDNeeded(SCFDCommand command) {
		return checkRule(command);
	}
	
	/**
	 * 
	 * <p>Method Name: <b>isFileLevelCheckingRule</b></p>
	 * <p>Description: parameters in file with prefix "check_" are checking rules
	 * for file level check</p>
	 * 
	 * @param command
	 * @return true if the operation starts with "check_" and is not "check_param_value"
	 */
	public boolean isFileLevelCheckingRule(SCFDCommand command) {
		String operation = command.getOperation();
		if (null == operation) {
			return false;
		}
		
		// check_param_value is not treated as a file level checking rule
		return operation.startsWith("check_") && !"check_param_value".equals(operation);
	}

	/**
	 * 
	 * <p>Method Name: <b>checkRule</b></p>
	 * 
	 * @param command
	 * @return result of the checking method; false will be returned if the
	 * checking method cannot be found or fails
	 */
	private boolean checkRule(SCFDCommand command) {
		// With no root MO every rule reports false, so no SCFD is considered needed.
		if (null == rootMO) {
			return false;
		}

		Boolean result = Boolean.valueOf(false);

		try {
			Class<?> clazz = this.getClass();
			// getMethod matches the exact runtime class of the command; a method declared with a
			// supertype parameter would not be found.
			Method method = clazz.getMethod(command.getOperation(),
					new Class[] { command.getClass() });
			// A rule returning null would make booleanValue throw outside this try block.
			result = (Boolean) method.invoke(this, new Object[] { command });
		} catch (NoSuchMethodException e) {
			myLogger.error("check rule, Cannot get method "
					+ command.getOperation());
		} catch (Exception e) {
			// Any failure, including an exception thrown inside the rule, is logged and treated as
			// false.
			myLogger.error("check rule " + command.toString() + " error!");
		}

		return result.booleanValue();
	}
}
