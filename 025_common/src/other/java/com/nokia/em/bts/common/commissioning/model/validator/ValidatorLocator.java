/*
 * Finds a validator for a model class by joining this class's package name, the model class's
 * simple name and a fixed suffix into a class name, loading that class by reflection and creating
 * it through its public no-argument constructor. One lazily created instance is shared. Failed
 * lookups log an error and return null.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import org.apache.log4j.Logger;

public class ValidatorLocator {

	public static final String DECODED_CONSTANT;

	/**
	 * Taken from the runtime class, so a subclass in another package resolves validator names
	 * against its own package.
	 */
	protected String basePackage = getClass().getPackage().getName();

	private static ValidatorLocator instance = null;
	private static final String[] strings;

	// decodes the obfuscated string constants
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];

		// Each character is XORed with one of five keys picked by its position modulo five, and
		// the result is interned.
		for (int j = 0; j < encoded.length; j++) {
			char[] chars = encoded[j].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0 :
						key = 39;
						break;
					case 1 :
						key = 92;
						break;
					case 2 :
						key = 40;
						break;
					case 3 :
						key = 117;
						break;
					default :
						key = 35;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[j] = new String(chars).intern();
		}

		DECODED_CONSTANT = decoded[0];
		strings = new String[] { decoded[1], decoded[2], decoded[3] };
	}

	protected ValidatorLocator() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ValidatorLocator getInstance() {
		if (instance == null) {
			instance = new ValidatorLocator();
		}
		return instance;
	}

	public Validator getValidator(Class modelClazz) {
		String clazzName = modelClazz.getSimpleName();
		return createValidator(basePackage + "" + clazzName + strings[0]);
	}

	/**
	 * A class that cannot be found is logged with its cause, and null is returned.
	 */
	protected Validator createValidator(String validatorClazzName) {
		Class<?> validatorClazz;
		try {
			validatorClazz = Class.forName(validatorClazzName);
			return instantiate(validatorClazz);
		} catch (ClassNotFoundException cnfe) {
			Logger.getLogger(getClass()).error(strings[2], cnfe);
			return null;
		}
	}

	protected Validator instantiate(Class<?> validatorClazz) {
		try {
			// A class that does not implement Validator yields null without a log entry;
			// constructor failures are logged with the class name.
			if (Validator.class.isAssignableFrom(validatorClazz)) {
				return (Validator) validatorClazz.getConstructor().newInstance();
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(strings[1] + validatorClazz.getName());
		}
		return null;
	}

}
