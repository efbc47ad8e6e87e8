/*
 * Serializable named series of XY points for the simulation spectrum view; the name and the point
 * list are stored by reference at construction and only read afterwards.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import com.nokia.widgets.chart.data.XYPair;

import java.io.Serializable;
import java.util.List;

/**
 * Output data container for RFSimulationView
 * 
 */
public class RFSimulationSpectrumOutputData implements Serializable {


	private String myName;
	private List<XYPair> myPairList;
	

	public RFSimulationSpectrumOutputData(String aName,
			List<XYPair> aPairList) {
		myName = aName;
		myPairList = aPairList;
	}

	public String getName() {
		return myName;
	}
	

	public List<XYPair> getPairList() {
		return myPairList;
	}


	

}
