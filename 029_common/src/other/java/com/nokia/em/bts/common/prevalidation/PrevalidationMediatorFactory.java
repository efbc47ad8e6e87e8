/*
 * Builds the PrevalidationMediator used at runtime. create reads a boolean runtime property and
 * picks one of two lookup keys. The key is resolved through the default translator to a class
 * name, and that class is instantiated reflectively. Any exception along that path falls back to
 * PrevalidationMediatorImpl.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

public final class PrevalidationMediatorFactory {

	private static final String mediatorClassName;
	/**
	 * Index 1 names the runtime property; indexes 0 and 2 are the translator keys chosen when it
	 * is true or false.
	 */
	private static final String[] strings;

	static {
		mediatorClassName = decode("");
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	/**
	 * Private constructor.
	 */
	private PrevalidationMediatorFactory() {
		return;
	}
	
	/**
	 * Creates prevalidation mediator implementation.
	 * @return PrevalidationMediator
	 */
	public static PrevalidationMediator create() {
		String factoryName = PoseidonRuntime.getInstance().getProperties().getBoolean(strings[1])
							? strings[0]
							: strings[2];
		
		return instantiate(factoryName);
	}
	
	private static PrevalidationMediator instantiate(final String factoryName) {
		try {
			// The resolved class must implement PrevalidationMediator and have an accessible
			// no-argument constructor for newInstance to succeed.
			String className = TranslatorFactory.getInstance().getDefaultTranslator().getString(factoryName);
			Class mediatorClass = Class.forName(className);
			
			return (PrevalidationMediator) mediatorClass.newInstance();
		} catch (Exception e) { // Default implementation.
			return new PrevalidationMediatorImpl();
		} 
	}

	/**
	 * Restores an XOR-encoded literal.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with the key entry at its index modulo the key length, so
		// applying decode twice returns the input.
		final int[] key = { 15, 35, 119, 122, 112 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
}
