/*
 * Serializable result for one RX channel in the desensitization view. It copies the channel id,
 * centre frequency, bandwidth, desensitization and three power values out of an
 * RFDesensitizationPimOutputData, then adds the correlation curve, its peak point and the IM and
 * hit orders. All fields are set once in the constructor and only read through getters. toString
 * reports the copied channel values but not the correlation or the orders.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import com.nokia.widgets.chart.data.XYPair;

import java.io.Serializable;
import java.util.List;

public class RFDesensitizationOutputData implements Serializable {
	
	private double myCenterFreqeuncy;
	private double myBandwidth;
	private double myPIMDesensitization;
	private double myTotalPower;
	private double myClearedPower;
	private double myPIMPower;
	private List<XYPair> myCorrelation;
	private XYPair myPeakCorrelation;
	private double myImOrder;
	private String myRXId;
	private double myHitOrder;


	/**
	 * Scalar values are copied, so this object does not depend on aPimOutputData afterwards, while
	 * the correlation list and peak pair are kept by reference. A null aPimOutputData throws
	 * NullPointerException.
	 */
	public RFDesensitizationOutputData(RFDesensitizationPimOutputData aPimOutputData,List<XYPair> aCorrelation, XYPair aPeakCorrelation,
			double aImOrder, double aHitOrder) {
		myRXId = aPimOutputData.getRxId();
		myCenterFreqeuncy = aPimOutputData.getCenterFrequency();
		myBandwidth = aPimOutputData.getBandwidth();
		myPIMDesensitization = aPimOutputData.getDesensitization();
		myTotalPower = aPimOutputData.getTotalPower();
		myClearedPower = aPimOutputData.getClearedPower();
		myPIMPower = aPimOutputData.getPimPower();
		
		myCorrelation = aCorrelation;
		myPeakCorrelation = aPeakCorrelation;
		
		myImOrder = aImOrder;
		myHitOrder = aHitOrder;
	}

	public double getImOrder() {
		return myImOrder;
	}
	
	public double getHitOrder() {
		return myHitOrder;
	}
	
	public String getRxId() {
		return myRXId;
	}
	
	public XYPair getPeakCorrelation() {
		return myPeakCorrelation;
	}

	public List<XYPair> getCorrelation() {
		return myCorrelation;
	}

	public double getTotalPower() {
		return myTotalPower;
	}

	public double getClearedPower() {
		return myClearedPower;
	}

	public double getPIMPower() {
		return myPIMPower;
	}

	public double getCenterFreqeuncy() {
		return myCenterFreqeuncy;
	}

	public double getBandwidth() {
		return myBandwidth;
	}

	public double getPIMDesensitization() {
		return myPIMDesensitization;
	}

	@Override
	public String toString() {
		return "RXChannel [myrxId=" + myRXId + ", myCenterFreqeuncy="
				+ myCenterFreqeuncy + ", myBandwidth=" + myBandwidth
				+ ", myPIMDesensitization=" + myPIMDesensitization
				+ ", myTotalPower=" + myTotalPower + ", myClearedPower="
				+ myClearedPower + ", myPIMPower=" + myPIMPower + "]";
	}
}
