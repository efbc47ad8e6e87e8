package com.nokia.em.poseidon.plugin.conf;

import java.util.EventObject;

/**
 * Event used for passing the configuration object to service implementations.
 *
 */
public class ConfigurationEvent extends EventObject
{
    /**
     * Holds the new configuration and the current one side by side, so a receiver can compare them
     * before applying the change.
     */
    private Configuration myConf;
    private Configuration myCurrentConf;

    /**
     * Constructor
     * @param source the event source
     * @param conf the new configuration
     * @param current the current configuration
     */
    public ConfigurationEvent(Object source, Configuration conf, Configuration current)
    {
        super(source);
        myConf = conf;
        myCurrentConf = current;
    }

    /**
     * Returns the new configuration instance.
     *
     * @return new configuration.
     */
    public Configuration getConfiguration() 
    {
        return myConf;
    }

    /**
     * Returns the current configuration instance.
     *
     * @return the current configuration.
     */
    public Configuration getCurrentConfiguration() 
    {
        return myCurrentConf;
    }
}
