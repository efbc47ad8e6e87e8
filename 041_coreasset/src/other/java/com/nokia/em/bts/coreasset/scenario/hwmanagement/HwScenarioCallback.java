package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Interface to be used as a generic callback for scenario 
 * processing
 * 
 */
public interface HwScenarioCallback {

	/**
	 * Status call.
	 * 
	 */
	abstract public void onStatus(int status);
	
	/**
	 * Call when status processing is over
	 * 
	 */
	abstract public void onFinished();	
	 
}
