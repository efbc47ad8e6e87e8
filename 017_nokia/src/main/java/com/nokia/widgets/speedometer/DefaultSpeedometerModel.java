package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.DefaultRangeModel;

/**
 *  Implementation of the Speedometer Model interface. This implements very basic speedometer functionality, but it is fully functional.
 */
public class DefaultSpeedometerModel<T extends Number> extends DefaultRangeModel<T>
{

	//------------------------------------------------------------------------------------------------
	// Construction section
	//------------------------------------------------------------------------------------------------

	/**
	 * Public constructor. Creates a fully functional speedometer model with the given range and value
	 * @param value The value of the speedometer
	 * @param min The lowest possible value of the speedometer
	 * @param max The highest possible value of the speedometer
	 */
	public DefaultSpeedometerModel(T value, T min, T max)
	{
		// Value, minimum and maximum are passed through unchanged. Any range checks belong to the
		// parent model.
		super(value, min, max);
	}
}
