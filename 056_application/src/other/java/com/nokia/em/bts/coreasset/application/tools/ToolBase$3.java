/*
 * Configuration listener that reports a site load back to a thread waiting on the
 * ConfigurationManager monitor, using the one-element site array as an out-parameter.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationAdapter;
import com.nokia.em.bts.coreasset.configuration.ConfigurationManager;

class ToolBase$3 extends ConfigurationAdapter {
	final ToolBase base;
	private final BtsConfiguration[] site;
	private final ConfigurationManager configurationManager;
	
	ToolBase$3(final ToolBase base, final BtsConfiguration[] site, final ConfigurationManager configurationManager) {
		super();
		this.base = base;
		this.site = site;
		this.configurationManager = configurationManager;
	}
	
	public void siteLoaded() {
		this.site[0] = this.configurationManager.getSite();
		synchronized (this.configurationManager) {
			this.configurationManager.notify();
		}
	}
	
	/**
	 * On failure site[0] is left as it was, so the waiter must tell success from failure by its
	 * contents; notify needs the monitor held, hence the synchronized block.
	 */
	public void siteLoadFailed() {
		synchronized (this.configurationManager) {
			this.configurationManager.notify();
		}
	}
}
