package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.SnapshotConnectionController;
import com.nokia.em.bts.coreasset.configuration.Configuration;

public class ContextHolder {

	private Configuration configuration = null;
	private BTSApplication application = null;
	private SnapshotConnectionController context = null;
	
	/**
	 * Constructor
	 * @param configuration Configuration associated to snapshot
	 * @param application BTS application associated to snapshot
	 * @param context Snapshot connection controller associated to snapshot
	 */
	public ContextHolder(Configuration configuration, BTSApplication application, SnapshotConnectionController context) {
		this.configuration = configuration;
		this.application = application;
		this.context = context;
	}
	
	/**
	 * Getter for configuration
	 * @return the configuration
	 */
	public Configuration getConfiguration() {
		return configuration;
	}
	
	/**
	 * Getter for application
	 * @return the application
	 */
	public BTSApplication getApplication() {
		return application;
	}
	
	/**
	 * Getter for the connection context 
	 * @return the connection context
	 */
	public SnapshotConnectionController getContext() {
		return context;
	}
}
