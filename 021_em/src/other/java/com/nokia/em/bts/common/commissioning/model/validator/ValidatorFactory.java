/*
 * Builds logical validators by reflection. The class name is the factory's own package, plus the
 * given class's simple name, plus "Validator". One shared factory is created lazily under
 * synchronization. Any failure to load or construct the validator is logged and gives null.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import org.apache.log4j.Logger;

public class ValidatorFactory {

	protected String myPackage = null;
	private static ValidatorFactory theFactory = null;

	protected ValidatorFactory() {
		// Uses the runtime class, so a subclass looks up validators in its own package rather than
		// this one.
		myPackage = ValidatorFactory.this.getClass().getPackage().getName();
	}

	public static synchronized ValidatorFactory getInstance() {
		if (theFactory == null)
			theFactory = new ValidatorFactory();
		return theFactory;
	}

	public LogicalValidator getValidator(Class aObjectClass) {
		return createValidator(myPackage + "." + aObjectClass.getSimpleName()
				+ "Validator");
	}

	@SuppressWarnings("unchecked")
	protected LogicalValidator createValidator(String aValidatorName) {
		Class classObj = null;
		LogicalValidator objInstance = null;
		try {
			classObj = java.lang.Class.forName(aValidatorName);
			objInstance = (LogicalValidator) classObj.getConstructor()
					.newInstance();
		} catch (Exception e) {
			Logger log = Logger.getLogger(getClass());
			log
					.error("Failed to create logical validator class.",
							e);
		}
		return objInstance;
	}
}
