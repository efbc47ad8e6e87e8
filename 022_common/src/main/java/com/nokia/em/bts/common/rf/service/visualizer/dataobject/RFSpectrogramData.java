package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * A class which represents data set needed for X, Y and Z axis to present a
 * spectrogram in a graph. Represents one frame of a spectrogram.
 * 
 */
public class RFSpectrogramData implements Serializable {
	

	
	
	/**
	 * All three arrays are kept by reference, without copying or checking their lengths.
	 */
	private float[] myXData;
	private float[] myYData;
	private float[] myZData;
	

	public RFSpectrogramData(float[] xData, float[] yData, float[] zData) {
		myXData = xData;
		myYData = yData;
		myZData = zData;
	}

	public float[] getxData() {
		return myXData;
	}

	public float[] getyData() {
		return myYData;
	}

	public float[] getzData() {
		return myZData;
	}
}
