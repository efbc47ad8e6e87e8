package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Adapter class with empty implementations of AntennaTiltListener. Possibility
 * to simply override needed methods.
 * 
 */
public class AntennaTiltAdapter implements AntennaTiltListener {

	/**
	 * Every callback is an empty no-op, so a subclass only overrides the outcomes it cares about
	 * and ignores the rest.
	 */
	@Override
	public void setTiltAccepted() {
	}

	@Override
	public void setTiltFailed(int reason) {
	}

	@Override
	public void calibrateAccepted() {
	}

	@Override
	public void calibrateFailed(int reason) {
	}
	
	@Override
	public void configuringAccepted() {	
	}
	
	@Override
	public void configuringFailed(int reason) {
	}

}
