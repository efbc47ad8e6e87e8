package com.nokia.widgets.chart;

/**
 * Listener for Axis change
 *
 */
public interface AxisListener {
	
	/**
	 * Invoked every time an {@link Axis} is updated
	 */
	public void axisUpdated(Axis axis);
}
