/*
 * Static helpers that turn parameter metadata into display text: joining a list of strings and
 * reading the default of a boolean or enum value definition.
 */
package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValueDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValueDefinition;

import java.util.List;

public final class MetadataValueUtils {
	private MetadataValueUtils() {

	}

	/**
	 * Adds a leading comma and a comma after each value, e.g. [a, b] gives ",a,b,". An empty list
	 * gives "," and null gives "". When RamlNodeUtils.mode is non-zero only the first value is
	 * added.
	 */
	public static String join(final List<String> values) {
		int mode = RamlNodeUtils.mode;
		if( null != values ) {
			StringBuilder joined = new StringBuilder();
			joined.append( ",");
			for( String value : values ) {
				joined.append( value + "," ) ;
				if( mode != 0 ) {
					break;
				}
			}

			return joined.toString();
		}
		return "";
	}

	/**
	 * Returns null when no default is set; the item's value definition must be a
	 * BooleanValueDefinition or the cast fails.
	 */
	public static String readBooleanText( final ParameterMetadata item ) {
		BooleanValueDefinition metadata = (BooleanValueDefinition) item.getValueDefinition();
		String value = null;

		if( metadata.getDefaultValue() != null ) {
			value = ((Boolean)metadata.getDefaultValue().getValue()).toString();
		}
		return value;

	}

	/**
	 * Without a default the index stays 0, so the first label is returned; a default's value must
	 * be an Integer.
	 */
	public static String readLabel( final ParameterMetadata item ) {
		EnumValueDefinition metadata = (EnumValueDefinition) item.getValueDefinition();
		int defaultIndex = 0;

		if( metadata.getDefaultValue() != null ) {
			defaultIndex = (Integer) metadata.getDefaultValue().getValue();
		}
		return metadata.getLabel(defaultIndex);

	}

}
