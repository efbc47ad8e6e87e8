/*
 * Collects plugin definitions and properties, lets another Configuration be merged in, and looks
 * plugins up by name, grade or type. Through addPlugin, plugins stay unique by name: a later
 * plugin replaces an earlier one in the same position. setPlugins appends without that check.
 * properties starts null and is created or extended on demand, and parseFromProperties passes it
 * to PropertyGrouper.groupByName.
 */
package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.util.OptionParser;

import java.util.ArrayList;
import java.util.List;

public class Configuration {

	protected List<Plugin> plugins = new ArrayList<Plugin>();
	
	protected String notation;
	
	protected List<Property> properties;
	
	public Configuration() {}

	public void mergeConfiguration(Configuration configuration) {
		// Plugins go through addPlugin, so a same-named plugin replaces the existing one.
		// Properties are only appended, and duplicates are kept.
		if (configuration.getPlugins() != null) {
			for (Plugin plugin : configuration.getPlugins()) {
				addPlugin(plugin);
			}
		}
		if (configuration.getProperties() != null) {
			for (Property property : configuration.getProperties()) {
				addProperty(property);
			}
		}
	}
	
	/**
	 * @return the notation
	 */
	public String getNotation() {
		return notation;
	}
	
	/**
	 * @param notation the notation to set
	 */
	public void setNotation(String notation) {
		this.notation = notation;
	}
	
	/**
	 * @return the properties
	 */
	public List<Property> getProperties() {
		return properties;
	}

	/**
	 * @param properties the properties to set
	 */
	public void setProperties(List<Property> properties) {
		// A null argument is ignored. The first non-null list is kept as the same object, so a
		// later addProperty also changes the caller's list. Any later list is appended to it.
		if (properties != null) {
			if (this.properties == null) {
				this.properties = properties;
			} else {
				this.properties.addAll(properties);
			}
		}
	}
	
	public void addProperty(Property property) {
		if (property != null) {
			if (properties == null) {
				properties = new ArrayList<Property>();
			}
			properties.add(property);
		}
	}
	
	/**
	 * @return the plugins
	 */
	public List<Plugin> getPlugins() {
		return plugins;
	}

	/**
	 * @param plugin the plugin to add, replacing one with the same name
	 */
	public void addPlugin(Plugin plugin) {
		// For example, with plugins [a, b], adding a new b finds index 1 and gives [a, new b],
		// leaving the size unchanged.
		Plugin existing = getPluginByName(plugin.getName());
		if (existing != null) {
			int index = plugins.indexOf(existing);
			plugins.set(index, plugin);
			return;
		}
		plugins.add(plugin);
	}
	
	public <T extends Plugin> void setPlugins(List<T> plugins) {
		// No name check is made here, so duplicates can occur; getPluginByName then returns the
		// first one.
		this.plugins.addAll(plugins);
	}
	
	public Plugin getPluginByName(String name) {
		for (Plugin plugin : getPlugins()) {
			// The scan stops at the first match in list order; if no plugin matches, null is
			// returned.
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}
	
	public List<Plugin> getPluginsByGrade(String grade) {
		List<Plugin> plugins = new ArrayList<Plugin>();
		for (Plugin plugin : getPlugins()) {
			// Matches are collected in list order into a new list, so changing the result does not
			// touch plugins.
			if (plugin.getGrade().equals(grade)) {
				plugins.add(plugin);
			}
		}
		return plugins;
	}
	
	public List<Plugin> getPluginsByType(String type) {
		List<Plugin> plugins = new ArrayList<Plugin>();
		for (Plugin plugin : getPlugins()) {
			if (plugin.getType().equals(type)) {
				plugins.add(plugin);
			}
		}
		return plugins;
	}
	
	public OptionParser parseFromProperties() {
		OptionParser parser = null;
		// The current properties list is passed as it stands, including when it is null.
		parser = PropertyGrouper.groupByName(properties);
		return parser;
	}
	
	private static final String TO_STRING_PREFIX = decode("");

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return new StringBuilder(TO_STRING_PREFIX).append(plugins).append("").toString();
	}

	/**
	 * Restores an obfuscated literal by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// Each char is XOR-ed with a key picked by its index mod 5; for example, index 3 uses key
		// 11.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 28; break;
			case 1:
				key = 36; break;
			case 2:
				key = 43; break;
			case 3:
				key = 11; break;
			default:
				key = 117; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
