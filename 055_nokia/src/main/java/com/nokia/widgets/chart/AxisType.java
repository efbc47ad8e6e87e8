package com.nokia.widgets.chart;

/**
 * Predefined types of the chart axis
 *
 */
public interface AxisType {
	/**
	 * These values are compared against the int type passed to the AxisFactory methods, and
	 * vertical types are the only ones given a numeric range for long data.
	 */
	public static final int LEFT_VERTICAL = 0;
	public static final int RIGHT_VERTICAL = 1;
	public static final int HORIZONTAL = 2;
}
