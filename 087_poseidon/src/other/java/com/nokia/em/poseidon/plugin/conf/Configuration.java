/*
 * Collects plugins and properties, plus an optional notation string. addPlugin keys plugins by
 * name, so a later plugin with the same name replaces the earlier one at its position.
 * mergeConfiguration routes another configuration's contents through addPlugin and addProperty.
 * The property list is created lazily and handed to PropertyParser to build a RuntimeContext.
 */
package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.util.RuntimeContext;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private static final String text1;

    // decodes the XOR-encoded prefix used by toString
    static {
        char[] buff = "".toCharArray();
        for (int i = 0; i <  buff.length; i++) {
            switch (i % 5) {
                case 0:  buff[i] = (char) (buff[i] ^ ':'); break;
                case 1:  buff[i] = (char) (buff[i] ^ '%'); break;
                case 2:  buff[i] = (char) (buff[i] ^ 'M'); break;
                case 3:  buff[i] = (char) (buff[i] ^ 'j'); break;
                default: buff[i] = (char) (buff[i] ^ '\u0012'); break;
            }
        }
        text1 = new String(buff).intern();
    }

    protected List<Plugin> plugins = new ArrayList<Plugin>();
    protected String notation;

    protected List<Property> properties;

    public Configuration() {

    }

    /**
     * Incoming plugins replace same-named entries in place. Properties are appended with no
     * duplicate check.
     */
    public void mergeConfiguration(Configuration conf) {
        if (conf.getPlugins() != null) {
            for (Plugin plugin : conf.getPlugins()) {
                addPlugin(plugin);
            }
        }

        if (conf.getProperties() != null) {
            for (Property property : conf.getProperties()) {
                addProperty(property);
            }
        }
    }

    public String getNotation() {
        return notation;
    }

    public void setNotation(String notation) {
        this.notation = notation;
    }


    public List<Property> getProperties() {
        return properties;
    }

    public void setProperties(List<Property> properties) {
        if (properties == null) return;

        // The first non-null list is adopted as-is, not copied, so later addProperty or
        // setProperties calls append into the caller's list.
        if (this.properties == null) this.properties = properties;
        else this.properties.addAll(properties);
    }

    public void addProperty(Property property) {
        if (property == null) return;

        if (properties == null) {
            properties = new ArrayList<Property>();
        }
        properties.add(property);
    }

    public List<Plugin> getPlugins() {
        return plugins;
    }

    public void addPlugin(Plugin plugin) {
        // Lookup calls equals on stored names, so every stored plugin needs a non-null name. A
        // match is overwritten at its own index, keeping the list order.
        Plugin repeated = getPluginByName(plugin.getName());
        if (repeated != null) {
            int index = plugins.indexOf(repeated);
            plugins.set(index, plugin);
        } else {
            plugins.add(plugin);
        }
    }

    public <T extends Plugin> void setPlugins(List<T> plugins) {
        // Unlike addPlugin, this appends with no name check, so names can repeat, and
        // getPluginByName then returns the first match.
        this.plugins.addAll(plugins);
    }

    public Plugin getPluginByName(String name) {
        for (Plugin plugin : getPlugins()) {
            if (plugin.getName().equals(name)) return plugin;
        }
        return null;
    }

    public List<Plugin> getPluginsByGrade(String grade) {
        List<Plugin> plugins = new ArrayList<Plugin>();
        for (Plugin plugin : getPlugins()) {
            // Each stored plugin needs a non-null grade here, and a non-null type in
            // getPluginsByType, or equals throws.
            if (plugin.getGrade().equals(grade)) plugins.add(plugin);
        }
        return plugins;
    }

    public List<Plugin> getPluginsByType(String type) {
        List<Plugin> plugins = new ArrayList<Plugin>();
        for (Plugin plugin : getPlugins()) {
            if (plugin.getType().equals(type)) plugins.add(plugin);
        }
        return plugins;
    }

    public RuntimeContext parseFromProperties() {
        // properties stays null until setProperties or addProperty supplies one, and it is passed
        // on as it stands.
        return PropertyParser.parse(properties);
    }

    @Override
    public String toString() {
        return text1 + plugins + "";
    }
}
