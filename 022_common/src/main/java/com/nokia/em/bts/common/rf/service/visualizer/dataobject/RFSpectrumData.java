/*
 * Holds the four float arrays of a spectrum: the X axis, the main Y series, and the min and max
 * hold series. It also reports the smallest and largest X values.
 */
package com.nokia.em.bts.common.rf.service.visualizer.dataobject;

import java.io.Serializable;

/**
 * A class which presents spectrum data set needed for X and Y axis and min and
 * max hold series.
 * 
 */
public class RFSpectrumData implements Serializable {
	
	private float[] xData;
	private float[] yData;
	private float[] minHold;
	private float[] maxHold;

	public RFSpectrumData(float[] xData, float[] yData, float[] minHold,
			float[] maxHold) {
		super();
		this.xData = xData;
		this.yData = yData;
		this.minHold = minHold;
		this.maxHold = maxHold;
	}

	public float[] getxData() {
		return xData;
	}

	public float[] getyData() {
		return yData;
	}

	public float[] getMinHold() {
		return minHold;
	}

	public float[] getMaxHold() {
		return maxHold;
	}
	
	
	/**
	 * Scans every X value; an empty array returns Double.MAX_VALUE, and a null xData throws
	 * NullPointerException. Each float is widened to double and returned boxed as a Number.
	 */
	public Number getSmallestXData(){
	    double smallest = Double.MAX_VALUE;
	    for(float value: xData){
	        if(value < smallest){
	            smallest = value;
	        }
	    }
	    
	   return  smallest;
	}
	
	
	public Number getLargestXData(){
        double largest = 0;
        for(float value: xData){
            if(value > largest){
                largest = value;
            }
        }
        return largest;
    }
}
