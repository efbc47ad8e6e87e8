/*
 * Applies a rule command by invoking, through reflection, the public method of the runtime class
 * named by the command's operation whose single parameter is the command's exact class; a null
 * root object skips the call. Exceptions are logged rather than thrown. An exception raised inside
 * the invoked method reaches the generic catch wrapped in InvocationTargetException, so the
 * NullPointerException branch covers a null operation or command.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class Converter {
	protected RAMLManagedObject rootMO = null;
	protected Logger myLogger = null;

	public Converter(RAMLManagedObject mo) {
		rootMO = mo;
		myLogger = Logger.getLogger(this.getClass());
	}

	public void convert(SCFDCommand command) {
		if (null == rootMO) {
			return;
		}

		try {
			Class<?> clazz = this.getClass();
			Method method = clazz.getMethod(command.getOperation(), command.getClass());
			method.invoke(this, command);
		} catch (NoSuchMethodException e1) {
			myLogger.error("Cannot get method " + command.getOperation());
		} catch (NullPointerException arguException) {
			myLogger.error("Get parameter from rule " + command.toString() + " error!");
		} catch (Exception e) {
			myLogger.error("Convert rule " + command.toString() + " error!");
		}
	}

	protected void logParamError(SCFDCommand command) {
		myLogger.error("Get parameter from rule " + command.toString() + " error!");
	}

	protected void logRuleErrorWhenGetMOWrong(SCFDCommand command) {
		myLogger.error("Get MO wrong from rule " + command.toString());
	}

	protected void logRuleErrorWhenGetInstanceIdWrong(SCFDCommand command) {
		myLogger.error("Get instance id wrong from rule " + command.toString());
	}

	/**
	 * Throws NullPointerException on the first null argument and otherwise returns false, letting
	 * rule methods abort on missing parameters.
	 */
	public boolean assertNull(String... values) {
		for (String str : values) {
			if (str == null) {
				throw new NullPointerException();
			}
		}
		return false;
	}

	protected void logRuleErrorWhenGetCaculatedValueWrong(SCFDCommand command) {
		myLogger.error("Get caculated value wrong from rule " + command.toString());
	}

}
