/*
 * Picks the component factory that builds the list-table editor for a meta parameter, based on its
 * base type string. The constructor fills a map keyed by base type name once, and getFactory looks
 * the parameter's base type up in it. Mapped factories are shared by every call, while the
 * alphanumeric fallback for unmapped types is created anew on each call.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWAlphaNumericComponentFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWBitComponentFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWBooleanComponentFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWDecimalComponentFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWEnumComponentFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWIntegerComponentFactory;
import com.nokia.em.bts.common.commissioning.view.listtable.factory.RNWListTableComponentFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;

import java.util.HashMap;
import java.util.Map;

/**
 * Configures the list table component factories
 * 
 * 
 */
public class RNWListTableFactories {

	/**
	 * The factories for each different type of parameter..By default
	 * AlphaNumeric is the factory used.
	 */
	private final Map<String, RNWListTableComponentFactory> myFactories = new HashMap<String, RNWListTableComponentFactory>();

	/**
	 * Default constructor.
	 */
	public RNWListTableFactories() {
		// Keys must equal the strings returned by getBaseType exactly; any other base type falls
		// through to the alphanumeric fallback in getFactory.
		myFactories.put("enumeration",
				new RNWEnumComponentFactory());
		myFactories.put("boolean",
				new RNWBooleanComponentFactory());
		myFactories.put("integer",
				new RNWIntegerComponentFactory());
		myFactories.put("decimal",
				new RNWDecimalComponentFactory());
		myFactories.put("string",
				new RNWAlphaNumericComponentFactory());
		myFactories.put("bit",
				new RNWBitComponentFactory());
	}

	/**
	 * Gets a factory for a meta parameter.
	 * 
	 * @param metaP
	 *            the meta parameter
	 * @return factory
	 */
	public RNWListTableComponentFactory getFactory(
			final RAMLMetaParameter metaP) {
		// Throws ClassCastException when the value type is not a RAMLSimpleType.
		final RAMLSimpleType simple = (RAMLSimpleType) metaP.getValueType();
		final String baseType = simple.getBaseType();
		// HashMap.get returns null for a base type with no entry, and also for a null base type.
		RNWListTableComponentFactory factory = myFactories.get(baseType);
		if (factory == null) {
			factory = new RNWAlphaNumericComponentFactory();
		}
		return factory;
	}
}
