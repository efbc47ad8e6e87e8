/*
 * Holds one RX channel's status, bandwidth and centre frequency as read from a capture file.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * This class represents the data of one Received (RX) signal.
 * 
 */
public class RFRXData implements Serializable {
	
	boolean myStatus;
	private double myBandwidth;
	private double myCenterFrequency;
	
	
	public RFRXData(boolean aStatus, double aBandwidth, double aCenterFrequency) {
		myStatus = aStatus;
		myBandwidth = aBandwidth;
		myCenterFrequency = aCenterFrequency;
	}

	/**
	 * Both getters divide the stored value by 1E6, so a stored 20000000 returns 20.
	 */
	public double getBandwidth() {
		return myBandwidth / 1E6;
	}
	


	public double getCenterFrequency() {
		return myCenterFrequency / 1E6;
	}
	
	
	
}
