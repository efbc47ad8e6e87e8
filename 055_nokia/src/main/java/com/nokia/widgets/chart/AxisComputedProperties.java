/*
 * Holds an axis's computed maximum, minimum, tick interval and grid line count, set only by a
 * constructor and read through getters; AxisFactory copies all but the interval into an axis
 * model.
 */
package com.nokia.widgets.chart;

public class AxisComputedProperties {

	
	private double myInterval;
	
	private double myMaxValue;

	private double myMinValue;
	
	private int myGridLinesCount;

	
	/**
	 * Defaults give an empty zero-to-zero range with a single grid line.
	 */
	public AxisComputedProperties() {
		myMaxValue = 0;		// default
		myMinValue = 0;		//	default
		myInterval = 0;
		myGridLinesCount = 1;
	}
	
	public AxisComputedProperties(double maxValue, double minValue, double interval, int gridLinesCount) {
		myMaxValue = maxValue;
		myMinValue = minValue;
		myInterval = interval;
		myGridLinesCount = gridLinesCount;
	}
	
	public double getInterval() {
		return myInterval;
	}

	
	public double getMaxValue() {
		return myMaxValue;
	}

	
	public double getMinValue() {
		return myMinValue;
	}

	
	public int getGridLinesCount() {
		return myGridLinesCount;
	}
	

}
