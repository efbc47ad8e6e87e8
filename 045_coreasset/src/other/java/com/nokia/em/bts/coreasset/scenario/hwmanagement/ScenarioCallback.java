/*
 * Adds a failure notification carrying a numeric code to cancellation.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface ScenarioCallback extends Interruptible {
	
	public void onFailure(int code);
}
