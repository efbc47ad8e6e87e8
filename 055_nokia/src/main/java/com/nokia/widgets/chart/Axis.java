package com.nokia.widgets.chart;

import com.nokia.widgets.chart.impl.AxisModel;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Axis interface represents the axis of the chart.
 *
 */
public interface Axis {
	
	/**
	 * Sets the min value manually. This overrides the automatic value calculation. Must be used
	 * along with the @setMaxValue to take effect.
	 * @param minValue The minimum chart value. Represents the lowest value shown in the chart.
	 */
	public void setMinValue(Object minValue); 

	/**
	 * Sets the max value manually. This overrides the automatic value calculation. Must be used
	 * along with the @setMinValue to take effect.
	 * @param maxValue The maximum chart value. Represents the highest value shown in the chart.
	 */
	public void setMaxValue(Object maxValue);

	/**
	 * Sets the list of values associated with the axis.
	 * @param values	The list of values to be shown in the axis.
	 * @see AxisFactory
	 */
	public void setValues(List<?> values);

	/**
	 * Sets the amount of "grid" lines to be drawn in the chart.
	 * Sets the values.size() as the value of this property when the setValues() method is invoked.
	 * @param valuesConunt
	 */
	public void setValueLineCount(int valuesConunt);

	/**
	 * Sets to draw the axis labels with this interval
	 * For example:
	 * interval of 2 would draw label for every second value: 1, 3, 5, 7...
	 * interval of 3 would draw label for every third value: 1, 4, 7, 10...
	 */
	public void setValueLabelInterval(int interval);

	/**
	 * Sets the axis label direction to horizontal / vertical
	 * possible values: HORIZONTAL / VERTICAL
	 */
	public void setValueLabelOrientation(int valueOrientation);

	/**
	 * Sets the label of the axis.
	 */
	public void setLabel(String label);

	/**
	 * Sets the axis values formatter. Default to 'null'.
	 * Default behavior: if dataFormatter == null the axis values are displayed as String.
	 * @param dataFormatter
	 */
	public void setDataFormatter(InternationalFormatter dataFormatter);

	/**
	 * Marks a specific range of values as 'missing data', which means - draw the data with gray background.
	 * This method must be invoked before setData() !
	 * If used, the method must be invoked for every category that has missing data.
	 * @param fromValue 		the first category name in the sequence
	 * @param toValue			the last category name in the sequence
	 * @see CategoryAxis
	 */
	public void markMissingData(Object fromValue, Object toValue);

	/**
	 * Same as above, with the color parameter.
	 */
	public void markMissingData(Object fromValue, Object toValue, String color);

	/**
	 * Marks a range of values as 'missing data' and draws it on the given layer. The same ordering
	 * rule as markMissingData() applies: call it before setData(), once for each category range
	 * that has missing data.
	 */
	public void markMissingData(Object fromValue, Object toValue, ChartConstants.DRAW_LAYER layer);
	/**
	 * Marks a specific range of values as 'missing data', which means - draw the data with gray background.
	 * This method must be invoked before setData() !
	 * If used, the method must be invoked for every category that has missing data.
	 * The method is similar to markMissingData() but draws the highlighted area as foreground.
	 * @param fromValue 		the first category name in the sequence
	 * @param toValue			the last category name in the sequence
	 * @see CategoryAxis
	 */
	public void markHighlightedData(Object fromValue, Object toValue);

	/**
	 * Marks a specific range of values as 'missing data', which means - draw the data with gray background.
	 * This method must be invoked before setData() !
	 * If used, the method must be invoked for every category that has missing data.
	 * The method is similar to markMissingData() but draws the highlighted area as background.
	 * @param fromValue 		the first category name in the sequence
	 * @param toValue			the last category name in the sequence
	 * @param color				the color of the 'missing value' sequence
	 * @see CategoryAxis
	 */
	public void markMissingData(Object fromValue, Object toValue, String color, ChartConstants.DRAW_LAYER layer);
	/**
	 * Gets the missing data marked data region list.
	 */
	public List<AxisModel.HighlightedDataArea> getHighLightedData();

	/**
	 * Gets the minimum value of the axis.
	 */
	public Object getMinValue(); 

	/**
	 * Gets the maximum value of the axis.
	 */
	public Object getMaxValue();

	/**
	 * Gets the values assigned to this axis.
	 * @return values The values of the axis
	 */
	public List<?> getValues();

	/**
	 * @return The amount of lines to be drawn in the chart.
	 */
	public int getValueLineCount();

	/**
	 * @return The interval of the axis label which is drawn.
	 */
	public int getValueLabelInterval();

	/**
	 * @return The direction of the axis label: horizontal / vertical.
	 */
	public int getValueLabelOrientation();

	/**
	 * @return The label of the axis.
	 */

	public String getLabel();

	/**
	 * Gets the axis data formatter.
	 */
	public InternationalFormatter getDataFormatter();

	/**
	 * @return	The type of the Axis. can be one of the predefined types:
	 * LEFT_VERTICAL, HORIZONTAL, RIGHT_VERTICAL
	 */
	public int getType();
	/**
	 * Used for chart when x value of axis is String and not a numeric value.
	 * The chart calculates automatically the axis to draw the data.
	 * If the it's needed to add some description that relates to specific value in the axis,
	 * it can be done by invoking this method. The axis values has default order from left
	 * to right, where the first property is at value 1, the second is at value 2 etc.
	 * @param axisValue the value in the axis that the description relates to.
	 * @param description	The description that will be shown.
	 */
	public void setValueDescription(Object axisValue, String description);

	/**
	 * Used for chart when x value of axis is String and not a numeric value.
	 * The chart calculates automatically the axis to draw the data.
	 * If the it's needed to add some description that relates to specific value in the axis,
	 * it can be done by invoking this method.
	 * @param valueNum the number of the data value that will be displayed in the axis.
	 * 		  For example - 'valueNum' of 3 is the third property in the chart.
	 * @param description	The description that will be shown.
	 */
	public void setValueDescription(int valueNum, String description);

	/**
	 * Same as the method setValueDescription() with parameter @axisValue, but receives the
	 * value label description that will be shown when the mouse is over the first data item in the axis.
	 */
	public void setStartDescription(String description);

	/**
	 * Same as the method setValueDescription() with parameter @axisValue, but receives the
	 * value label description that will be shown when the mouse is over the last data item in the axis.
	 * In case when the setStartValue() was used as well and the axis has only one value, it has precedence.
	 */
	public void setEndDescription(String description);
}
