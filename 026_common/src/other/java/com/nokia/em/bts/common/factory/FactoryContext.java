package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.MasterSession;
import com.nokia.em.bts.coreasset.configuration.ConfigurationModel;

public class FactoryContext
{
    private ConfigurationModel config = null;
    private BTSApplication application = null;
    private MasterSession coreContext = null;

    public FactoryContext(ConfigurationModel config, BTSApplication application,
        MasterSession coreContext)
    {
        this.config = config;
        this.application = application;
        this.coreContext = coreContext;
    }

    /**
     * Get instance of configuration model.
     * @return Config instance.
     */
    public ConfigurationModel getConfig()
    {
        return config;
    }

    /**
     * Get instance of application object.
     * 
     * @return BTSApplication instance.
     */
    public BTSApplication getApplication()
    {
        return application;
    }

    /**
     * Get instance of Core Context.
     * 
     * @return CoreContext instance.
     */
    public MasterSession getCoreContext()
    {
        return coreContext;
    }
}
