/*
 * Holds one beam's width and tilt as plain strings. The constructor sets them and the setters can
 * replace them; no value is parsed or checked.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * 
 * Data class for Module setup 
 * RAE Weight information
 *
 */
public class RAEWeightBeamData {

	private String myWidth;
	private String myTilt;
	
	public RAEWeightBeamData( String width,
			String tilt) {
		myWidth = width;
		myTilt = tilt;
	}
	
	public String getWidth() {
		return myWidth;
	}
	public void setWidth(String width) {
		myWidth = width;
	}
	public String getTilt() {
		return myTilt;
	}
	public void setTilt(String tilt) {
		myTilt = tilt;
	}


	
}
