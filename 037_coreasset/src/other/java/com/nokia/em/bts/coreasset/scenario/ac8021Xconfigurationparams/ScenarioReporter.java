/*
 * Receives outcomes: RetryScenario calls the set methods and OneShotScenario calls the apply
 * methods, each with a config or an integer status.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

public interface ScenarioReporter {
	public void setConfig(ConfigSource config);
	public void setStatus(int status);
	public void applyConfig(ConfigSource config);
	public void applyStatus(int status);
}
