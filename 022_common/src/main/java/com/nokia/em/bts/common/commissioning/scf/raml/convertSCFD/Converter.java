/*
 * Base for rule converters that run an SCFD command by calling, through reflection, the subclass's
 * public method whose name equals the command's operation. Subclasses hold the operations and use
 * the logging helpers to report malformed rules.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class Converter {

	protected Logger myLogger;

	protected RAMLManagedObject rootMO = null;

	public Converter(RAMLManagedObject mo) {
		this.rootMO = mo;
		myLogger = Logger.getLogger(this.getClass());
	}

	public void convert(SCFDCommand command) {
		if (null == rootMO) {
			return;
		}

		try {
			Class<?> clazz = this.getClass();
			// getMethod sees only public methods, and the method's single parameter type must
			// equal the command's runtime class exactly.
			Method method = clazz.getMethod(command.getOperation(),
					new Class[] { command.getClass() });
			method.invoke(this, new Object[] { command });
		} catch (NoSuchMethodException e) {
			// Lookup and invocation failures are logged with their exception and not rethrown, so
			// a failing operation does not stop convert from returning.
			myLogger.error("Cannot get method " + command.getOperation(), e);
		} catch (Exception e) {
			myLogger.error("Convert rule " + command.toString() + " error!", e);
		}

	}

	protected void logParamError(SCFDCommand command) {
		myLogger.error("Get parameter from rule " + command.toString()
				+ " error!");
	}

	protected void logRuleErrorWhenGetMOWrong(SCFDCommand command) {
		myLogger.error("Get MO wrong from rule " + command.toString());
	}

	protected void logRuleErrorWhenGetInstanceIdWrong(SCFDCommand command) {
		myLogger.error("Get instance id wrong from rule " + command.toString());
	}

	/**
	 * Throws NullPointerException at the first null value; otherwise returns false, also for an
	 * empty argument list.
	 */
	public boolean assertNull(String... values) {
		for (String value : values) {
			if (value == null) {
				throw new NullPointerException();
			}
		}
		return false;
	}

	protected void logRuleErrorWhenGetCaculatedValueWrong(SCFDCommand command) {
		myLogger.error("Get caculated value wrong from rule "
				+ command.toString());
	}

}
