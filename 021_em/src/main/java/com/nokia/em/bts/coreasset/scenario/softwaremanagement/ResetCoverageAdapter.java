/*
 * Provides an empty resetting callback so ResetCoverageListener can be implemented without code.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public class ResetCoverageAdapter implements ResetCoverageListener {

	@Override
	public void resetting(int tofSeconds) {
		// empty implementation
	}

}
