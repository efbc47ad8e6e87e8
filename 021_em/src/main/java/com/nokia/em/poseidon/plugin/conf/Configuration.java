package com.nokia.em.poseidon.plugin.conf;

import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.ArrayList;
import java.util.List;

/**
 * POJO representation of the Configurations structure.
 * 
 * 
 */public class Configuration
{
    /**
     * Stays null until properties are set or added; plugins always start as an empty list.
     */
    protected List<Property> myProperties;
    protected List<Plugin> myPlugins = new ArrayList<Plugin>();
    protected String myNotation;
    
    /**
     * Merge a configuration into this configuration.
     * Any plugin mapped with the same key will be overwritten.
     * Any property found will be appended to the configuration.
     * 
     * @param conf
     *          The configuration to be merged.
     */
    public void mergeConfiguration(Configuration conf)
    {
        // Plugins replace same-named ones, while properties are only appended, so duplicate
        // property names collect multiple values.
        if (conf.getPlugins() != null)
        {
            for (Plugin p : conf.getPlugins())
            {
                addPlugin(p);
            }
        }
        if (conf.getProperties() != null)
        {
            for (Property p : conf.getProperties())
            {
                addProperty(p);
            }
        }
    }

    /**
     * Get the notation of the configuration.
     * @return the notation of the configuration.
     */
    public String getNotation()
    {
        return myNotation;
    }
    
    /**
     * Set the notation of the configuration.
     * 
     * @param notation of the configuration
     */
    public void setNotation(String notation)
    {
        myNotation = notation;
    }
    
    /**
     * Get a list of the properties in this configuration.
     * 
     * @return the list that holds the properties for this configuration
     */
    public List<Property> getProperties()
    {
        return myProperties;
    }
    
    /**
     * Set a list of properties for this configuration.
     * 
     * @param properties contains the properties
     */
    public void setProperties(List<Property> properties)
    {
        if (properties != null)
        {
            // The first list passed is kept as the backing list, so later additions also change
            // the caller's list.
            if (myProperties == null)
                myProperties = properties;
            else
                myProperties.addAll(properties);
        }
    }
    
    public void addProperty(Property p)
    {
    	// Null properties are ignored.
    	if (p != null)
    	{
    		if (myProperties == null)
    		{
    			myProperties = new ArrayList<Property>();
    		}
    		myProperties.add(p);
    	}
    }

    /**
     * Get list of configured plugins in this configuration.
     * 
     * @return the list that holds the plugins for this configuration
     */
    public List<Plugin> getPlugins()
    {
        return myPlugins;
    }

    /**
     * Add new plugin to list of plugins. Plugins are identified by name. If
     * there is already a Plugin with the same name it is replaced. If it is not
     * found, then appended to the list.
     * @param plugin
     */
    public void addPlugin(Plugin plugin)
    {
        // Replacement keeps the original position; a plugin with a null name throws
        // NullPointerException in getPluginByName.
        Plugin p = getPluginByName(plugin.getName());
        if (p != null)
        {
            int index = myPlugins.indexOf(p);
            myPlugins.set(index, plugin);
        }
        else
        {
            myPlugins.add(plugin);
        }
    }
    
    /**
     * Set the list of plugins for this configuration.
     * 
     * @param plugins contains the plugins of this configuration
     */
    public <T extends Plugin> void setPlugins(List<T> plugins)
    {
        // Appends without the name check of addPlugin, so duplicates by name can result; a null
        // list throws.
        myPlugins.addAll(plugins);
    }
    
    /**
     * Returns Plugin by name.
     * 
     * @param name
     * @return
     */
    public Plugin getPluginByName(String name)
    {
        for (Plugin p : getPlugins())
        {
            // Returns the first match; a plugin whose name is null throws here.
            if (p.getName().equals(name))
                return p;
        }
        return null;
    }
    
    /**
     * Returns a list of Plugins that have the defined grade.
     * @param grade
     *          The grade that the Plugin need to have.
     * @return The list of plugins that have the requested grade.
     */
    public List<Plugin> getPluginsByGrade(String grade)
    {
        List<Plugin> result = new ArrayList<Plugin>();
        for (Plugin p : getPlugins())
        {
            // Plugins with a null grade throw NullPointerException.
            if (p.getGrade().equals(grade))
                result.add(p);
        }
        return result;
    }
    
    /**
     * Returns a list of Plugins that have the defined type.
     * @param type
     *          The type that the Plugin need to have.
     * @return The list of plugins that have the requested type.
     */
    public List<Plugin> getPluginsByType(String type)
    {
        List<Plugin> result = new ArrayList<Plugin>();
        for (Plugin p : getPlugins())
        {
            // Plugins with a null type throw NullPointerException.
            if (p.getType().equals(type))
                result.add(p);
        }
        return result;
    }

    /**
     * Parse from properties.
     */
    public PCmdLineParams parseFromProperties() 
    {
        // With no properties set, returns empty parameters.
        return ConfUtils.parseFromArgs(myProperties);
    }
    
    
    @Override
    public String toString()
    {
        return "Configuration [myPlugins: " + myPlugins + "]";
    }
}
