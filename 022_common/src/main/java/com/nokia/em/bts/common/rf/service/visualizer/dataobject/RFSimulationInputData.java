/*
 * Copies the TX and RX centre frequencies and a bandwidth from a carrier request into a
 * serializable input for the simulation calculation.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import com.nokia.em.bts.common.rf.view.simulation.dataobject.RFSimulationCellRequestData;

import java.io.Serializable;

/**
 * Input data from UI to execute simulation calculation algorithm.
 * 
 */
public class RFSimulationInputData implements Serializable {

	private double myTXFrequency;

	private double myRXFrequency;

	private double myBandwidth;

	/**
	 * The bandwidth is taken from the carrier's TX bandwidth; no RX bandwidth is read.
	 */
	public RFSimulationInputData(RFSimulationCellRequestData aCarrier) {
		myTXFrequency = aCarrier.getTxCenterFreq();
		myRXFrequency = aCarrier.getRxCenterFreq();
		myBandwidth = aCarrier.getTxBandwidth();
	}

	public double getTXFrequency() {
		return myTXFrequency;
	}

	public double getRXFrequency() {
		return myRXFrequency;
	}

	public double getBandwidth() {
		return myBandwidth;
	}


}
