/*
 * Decides whether a rule command applies by calling, through reflection, a public method of the
 * runtime class whose name is the command's operation and whose single parameter type is the
 * command's exact runtime class. A missing method, a null operation or any failure is logged and
 * yields false, as does a null root object.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class CheckingRulesHandler {
	protected RAMLManagedObject rootMO = null;
	protected Logger myLogger = null;
	
	public CheckingRulesHandler(RAMLManagedObject mo) {
		rootMO = mo;
		myLogger = Logger.getLogger(this.getClass());
	}

	public boolean isSCFDNeeded(SCFDCommand command) {
		return checkRule(command);
	}

	public boolean isFileLevelCheckingRule(SCFDCommand command) {
		String operation = command.getOperation();
		if (null == operation)
			return false;

		// Operations prefixed check_ count as file-level rules, except check_param_value.
		return operation.startsWith("check_") && !"check_param_value".equals(operation);
	}

	private boolean checkRule(SCFDCommand command) {
		if (null == rootMO)
			return false;

		Boolean result = false;
		try {
			Class<?> clazz = this.getClass();
			Method method = clazz.getMethod(command.getOperation(), command.getClass());
			result = (Boolean)method.invoke(this, command);
		} catch (NoSuchMethodException e1) {
			myLogger.error("check rule, Cannot get method " + command.getOperation());
		} catch (NullPointerException arguException) {
			myLogger.error("check rule, Get parameter from rule " + command.toString() + " error!");
		} catch (Exception e) {
			myLogger.error("check rule " + command.toString() + " error!");
		}

		return result;
	}

}
