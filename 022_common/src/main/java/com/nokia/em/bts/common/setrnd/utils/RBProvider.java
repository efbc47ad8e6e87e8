package com.nokia.em.bts.common.setrnd.utils;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Set R&D Resource Bundle provider.
 */
public final class RBProvider {

	/**
	 * Private constructor for utility-class.
	 *
	 */
	private RBProvider() {
	}
	
	/**
	 * Cache of bundles keyed by class; a null value counts as missing and is looked up again on
	 * the next get.
	 */
	private static Map<Class, ResourceBundle> myRBMap = new HashMap<Class, ResourceBundle>();

	/**
	 * @return the ResourceBundle
	 */
	public static ResourceBundle getRB(Class clazz) {
		
		// no previous record or invalid record
		if (!myRBMap.containsKey(clazz) || myRBMap.get(clazz) == null) {
			// Looked up only on a miss or a null entry, so a bundle set through setRB is returned
			// as is.
			ResourceBundle rb = I18n.getI18n().getBundle(clazz);
			myRBMap.put(clazz, rb);
		}
		
		return myRBMap.get(clazz);
	}

	/**
	 * @param rb - resource bundle
	 */
	public static void setRB(Class clazz, ResourceBundle rb) {
		myRBMap.put(clazz, rb);
	}

	/**
	 * Reset value
	 */
	public static void clearRB(Class clazz) {
		// Removing the key makes the next getRB fetch a fresh bundle from I18n.
		if (myRBMap.containsKey(clazz)) {
			myRBMap.remove(clazz);
		}
	}

}
