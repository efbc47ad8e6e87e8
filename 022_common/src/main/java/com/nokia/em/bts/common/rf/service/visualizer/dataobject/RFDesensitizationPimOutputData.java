/*
 * Serializable per-channel desensitization values: an RX id, centre frequency, bandwidth,
 * desensitization figure, and total, cleared and PIM power. They are set once by the constructor
 * and read through getters; RFDesensitizationOutputData copies all seven from it.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

public class RFDesensitizationPimOutputData implements Serializable {

	private String myRxId;
	private double myCenterFrequency;
	private double myBandwidth;
	private double myDesensitization;
	private double myTotalPower;
	private double myClearedPower;
	private double myPimPower;
	
	/**
	 * Parameter order matches the field order, with the three power values last as total, cleared,
	 * then PIM.
	 */
	public RFDesensitizationPimOutputData(String aRxId,double aCenterFreqeuncy,
			double aBandwidth, double aDesensitization, double aTotalPower,
			double aClearedPower, double aPimPower) {
		myRxId = aRxId;
		myCenterFrequency = aCenterFreqeuncy;
		myBandwidth = aBandwidth;
		myDesensitization = aDesensitization;
		myTotalPower = aTotalPower;
		myClearedPower = aClearedPower;
		myPimPower = aPimPower;

	}

	public String getRxId() {
		return myRxId;
	}

	public double getCenterFrequency() {
		return myCenterFrequency;
	}

	public double getPimPower() {
		return myPimPower;
	}

	public double getClearedPower() {
		return myClearedPower;
	}

	public double getTotalPower() {
		return myTotalPower;
	}

	public double getDesensitization() {
		return myDesensitization;
	}

	public double getBandwidth() {
		return myBandwidth;
	}
}
