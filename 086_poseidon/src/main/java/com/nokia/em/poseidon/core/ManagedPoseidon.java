/*
 * Extends Poseidon with the operations needed to build and run the framework: setting the
 * configuration file and user home, creating plug-ins from a Configuration (both creation methods
 * can fail with ConfigurationException), choosing the default and main application, applying
 * settings, managing close listeners, updating the font size, and reaching the application, view
 * and service registries.
 */
package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.core.registry.ViewRegistry;
import com.nokia.em.poseidon.util.PSettings;

public interface ManagedPoseidon extends Poseidon {

	public void setConfFile(String file);

	public void createPlugins(final Configuration configuration) throws ConfigurationException;

	/**
	 * Create all configured plug-ins.
	 *
	 * @throws ConfigurationException
	 */
	public void createAllPlugins() throws ConfigurationException;

	public boolean setDefaultApplication(final PApplication app);

	public void setMainAppDescription(PAppDescription mainAppDescription);

	public PAppDescription getMainAppDescription();

	public void setSettings(PSettings settings);

	public void addCloseListener(PCloseListener cl);

	public void removeCloseListener(PCloseListener cl);

	public void updateFontSize();

	public ApplicationRegistry getApplicationRegistry();

	public ViewRegistry getViewRegistry();

	public ServiceRegistry getServiceRegistry();

	public boolean isInitialized();

	public void setUserHome(String home);

}
