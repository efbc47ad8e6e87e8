/*
 * Immutable holder of the configuration set, application and core that AbstractBTSFactory.create
 * passes to the factory constructor. Its runtime class is what create uses to choose that
 * constructor. Any of the three values may be null, because the constructor stores them without
 * checks.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.BTSCore;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;

public class FactoryConfig {
	
	private ConfigurationSet configuration = null;
	
	private BTSApplication application = null;
	
	private BTSCore core = null;
	
	public FactoryConfig(ConfigurationSet configuration, BTSApplication application, BTSCore core) {
		this.configuration = configuration;
		this.application = application;
		this.core = core;
	}
	
	/**
     * @return the configuration
     */
    public ConfigurationSet getConfiguration() {
        return this.configuration;
    }
	
	/**
     * @return the application
     */
    public BTSApplication getApplication() {
        return this.application;
    }
	
	/**
     * @return the core
     */
    public BTSCore getCore() {
        return this.core;
    }
}
