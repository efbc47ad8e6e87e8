package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds plugins and properties; plugins are unique by name while properties may repeat.
 */
public class Configuration {

    protected List<Plugin> myPlugins = new ArrayList<Plugin>();

    protected List<Property> myProperties;

    protected String myNotation;

    /**
     * Merges configuration
     */
    public void mergeConfiguration(Configuration configuration) {
        // Plugins are merged through addPlugin, so an incoming plugin replaces one with the same
        // name in its original position.
        if (configuration.getPlugins() != null) {
            for (Plugin plugin : configuration.getPlugins()) {
                addPlugin(plugin);
            }
        }
        // Properties are appended as they come, so duplicates from both configurations are kept.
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
        return myNotation;
    }

    /**
     * @param notation
     *            the notation to set
     */
    public void setNotation(String notation) {
        this.myNotation = notation;
    }

    /**
     * Gets the properties property.
     *
     * @return Returns the properties property value.
     */
    public List<Property> getProperties() {
        return myProperties;
    }

    /**
     * Sets the properties property.
     *
     * @param properties
     *            The properties property.
     */
    public void setProperties(final List<Property> properties) {
        if (properties != null) {
            if (myProperties == null) {
                // The first list given is adopted as is, so later additions also change the
                // caller's list.
                myProperties = properties;
            } else {
                myProperties.addAll(properties);
            }
        }
    }

    /**
     * Add a single property on demand
     *
     * @param property
     *            the property we want to add
     */
    public void addProperty(final Property property) {
        if (property != null) {
            if (myProperties == null) {
                myProperties = new ArrayList<Property>();
            }
            myProperties.add(property);
        }
    }

    /**
     * Gets the plugins property.
     *
     * @return Returns the plugins property value.
     */
    public List<Plugin> getPlugins() {
        return myPlugins;
    }

    /**
     * Add a single plugin on demand
     *
     * @param plugin
     *            the plugin we want to add
     */
    public void addPlugin(final Plugin plugin) {

        // check if plugin already exists
        Plugin duplicate = getPluginByName(plugin.getName());
        if (duplicate != null) {
            // Replacing at the same index keeps plugin order stable when a configuration overrides
            // a plugin.
            int index = myPlugins.indexOf(duplicate);
            myPlugins.set(index, plugin);
        } else {
            myPlugins.add(plugin);
        }

    }

    /**
     * Sets the plugins property
     *
     * @param <T>
     *            type of plugin.
     * @param plugins
     *            the list of plugins.
     * @see Plugin
     */
    public <T extends Plugin> void setPlugins(final List<T> plugins) {
        // Appends without the name check of addPlugin, so this can create duplicate names, after
        // which getPluginByName returns only the first.
        myPlugins.addAll(plugins);
    }

    /**
     * Gets a plugin by name
     *
     * @param name
     *            plugin name.
     * @return a plugin by its name or <code>null</code> if this plugin does not exist.
     */
    public Plugin getPluginByName(final String name) {
        for (Plugin plugin : getPlugins()) {
            // A plugin with a null name throws here; the name argument itself may be null.
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Gets plugins by grade
     *
     * @param grade
     *            required plugin grade.
     * @return list of plugins with a given grade.
     */
    public List<Plugin> getPluginsByGrade(final String grade) {
        List<Plugin> list = new ArrayList<Plugin>();

        for (Plugin plugin : getPlugins()) {
            // A plugin with a null grade throws here.
            if (plugin.getGrade().equals(grade)) {
                list.add(plugin);
            }
        }
        return list;
    }

    /**
     * Gets plugins by type.
     *
     * @param type
     *            plugin type.
     * @return list of plugins by its type.
     */
    public List<Plugin> getPluginsByType(final String type) {
        List<Plugin> list = new ArrayList<Plugin>();

        for (Plugin plugin : getPlugins()) {
            // A plugin with a null type throws here.
            if (plugin.getType().equals(type)) {
                list.add(plugin);
            }
        }
        return list;
    }

    public PCmdLineParams parseFromProperties() {
        // Passes the raw property list, which is null until a property has been set or added.
        return ConfUtils.parseFromArgs(myProperties);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Configuration [myPlugins: " + myPlugins + "]";
    }

}
