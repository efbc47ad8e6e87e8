package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;

/**
 * Observer for backhaul parameters
 * 
 * 
 */
public interface BackhaulParamsObserver extends AcNonOpBackhaulParamsUpdateListener {

	/**
	 * Inform on an autoconnect phase change.
	 * 
	 * @param phase
	 */
	public void onPhaseChanged(int phase);

	/**
	 * Inform on a params changed event
	 * 
	 * @param params
	 */
	public void onParamsChanged(ACNonOpBackhaulParamsScenario params);

	/**
	 * Inform on an autoconnect level changed
	 * 
	 * @param level
	 */
	public void onLevelChanged(int level);

	/**
	 * Inform on a counter changed
	 * 
	 * @param count
	 */
	public void onCountChanged(int count);

	/**
	 * Inform on an reset event
	 * 
	 */
	public void onReset();

	/**
	 * Inform on site ready
	 */
	public void onSiteReady();

	/**
	 * Inform on site lost
	 */
	public void onSiteLost();

	/**
	 * Inform on autoconnect started
	 */
	public void onStarted();

	/**
	 * Inform on autoconnect failed.
	 */
	public void onFailed();
}
