/*
 * Builds an SCF root bean from a RAML document and flattens its configuration element into
 * key-file entries. buildBean takes the first child under a fixed name, falls back to
 * RamlNodeUtils.resolveRoot, or returns an empty bean for a null document. collectConfigs then
 * reads that bean's configuration element and turns qualifying items into entries made of two
 * attribute values. All lookup names come from a string table filled once at class initialization.
 */
package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfRootMBean;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;

import java.util.ArrayList;
import java.util.List;

public final class RamlConfigUtils {

	private RamlConfigUtils() { }

	/**
	 * Lookup names: index 0 names the root children, index 3 the attribute that qualifies an item,
	 * and indexes 2 and 1 the attributes read into each entry.
	 */
	private static final String[] s;
	private static final String ROOT_KEY;
	private static final String ATTRIBUTE_KEY;	
	private static final String ELEMENT_KEY;
	static{
		ROOT_KEY = decode("");
		ELEMENT_KEY = decode("");
		ATTRIBUTE_KEY = decode("");
		String[] str = new String[4];
		for(int index = 0; index < str.length; index++) {
			str[index] = decode("");
		}
		s = str;
	}

	// XOR-decodes an embedded string; the first character is always processed
	private static String decode(final String value) {
		char[] chars = value.toCharArray();
		int k = 0;
		do {
			int i;
			switch(k%5) {
			case 0: i = 43; break;
			case 1: i = 38; break;
			case 2: i = 110; break;
			case 3: i = 97; break;
			default: i = 102;
			}
			chars[k] = (char)(chars[k]^i);
			k++;
		} while(k < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Returns a bean in every case; a non-null document without such children is resolved through
	 * RamlNodeUtils.
	 */
	public static ScfRootMBean buildBean( final RamlNode document ) {
		if( document != null ) {
			List<?> ROOT_ELEMENTS = document.getChildren( RamlConfigUtils.s[0] );
			if( ROOT_ELEMENTS != null && !ROOT_ELEMENTS.isEmpty() ) {
				RamlNode root = (RamlNode) ROOT_ELEMENTS.get(0);
				return new ScfRootMBean( root, root.getDefinition() );
			}
			RamlNode root = RamlNodeUtils.resolveRoot( document );
			return new ScfRootMBean( root, root.getDefinition() );
		} else {
			return new ScfRootMBean();
		}
	}


	/**
	 * A null bean, or a bean without a configuration element, yields an empty mutable list.
	 */
	public static List<KeyFileEntry> collectConfigs(
			final ScfRootMBean directory) {
		List<KeyFileEntry> configs = new ArrayList<KeyFileEntry>();
		ScfRootMBean keyFileDirectory = directory;


		if( keyFileDirectory != null ) {
			ManagedElement element = keyFileDirectory.getConfigurationElement();

			if( element != null ) {
				configs.addAll(parseEntries(element.getItems()));
			}
		}
		return configs;
	}



	/**
	 * Only items that carry the qualifying attribute become entries, kept in list order. Each
	 * element must be a RamlItem. With RamlNodeUtils.mode non-zero, only the first item is
	 * examined.
	 */
	private static List<KeyFileEntry> parseEntries(
			List<?> configurationElements) {
		int mode = RamlNodeUtils.mode;
		List<KeyFileEntry> configs = new ArrayList<KeyFileEntry>();

		for(int index = 0; index < configurationElements.size(); index++ ) {
			RamlItem cfgItem = (RamlItem) configurationElements.get(index);

			if( cfgItem.getAttribute( s[3] ) != null ) {
				configs.add( new KeyFileEntry(
						readValue(cfgItem,RamlConfigUtils.s[2]),
						readValue(cfgItem,RamlConfigUtils.s[1])));
			}
			if( mode != 0 ) {
				break;
			}
		}

		return configs;
	}


	/**
	 * An absent attribute reads as the empty string instead of null.
	 */
	private static String readValue(final RamlItem item, final String key) {
		RamlAttribute attribute = item.getAttribute( key );
		return (attribute != null) ? attribute.getValue() : "";
	}
}
