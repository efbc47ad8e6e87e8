/*
 * Holds one weight entry of port, amplitude, phase and polarity as unparsed strings. The
 * three-argument constructor leaves polarity null, so polarity is only ever set through
 * setPolarity.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * 
 * Data class for Module setup 
 * RAE Weight information
 *
 */
public class RAEWeightData {

	private String myPort;
	private String myAmplitude;
	private String myPhase;
	private String myPolarity;
	
	// constructor
	public RAEWeightData(){
		
	}

	/**
	 * Fields not passed here stay null, and the no-argument constructor leaves all four null so
	 * they can be filled through the setters.
	 */
	public RAEWeightData( String port,
			String amplitude,
			String phase) {
		myPort = port;
		myAmplitude = amplitude;
		myPhase = phase;
	}
	
	public String getPort() {
		return myPort;
	}
	public void setPort(String port) {
		myPort = port;
	}
	public String getAmplitude() {
		return myAmplitude;
	}
	public void setAmplitude(String amplitude) {
		myAmplitude = amplitude;
	}
	public String getPhase() {
		return myPhase;
	}
	public void setPhase(String phase) {
		myPhase = phase;
	}

	public String getPolarity() {
		return myPolarity;
	}

	public void setPolarity(String polarity) {
		this.myPolarity = polarity;
	}
	
	
	

	
	

}
