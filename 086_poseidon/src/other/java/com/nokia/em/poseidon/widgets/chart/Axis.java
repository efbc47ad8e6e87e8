package com.nokia.em.poseidon.widgets.chart;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * Axis specifies value range, data representation and textual representation of a chart axis.
 * Axis instances are created with the AxisFactory class.
 *
 * @see com.nokia.em.poseidon.widgets.chart.AxisFactory
 * 
 */
public interface Axis
{

   /**
    * Set described axis minimum value. Value is dependent on data representation of this axis.
    * <br /><br />
    * CAUTION! If set minimum value is greater than smallest seen in any charts linked through this
    * axis, such data might be hidden.
    *
    * @param value New value
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setDataFormatter(InternationalFormatter)
    */
   public void setMinValue(Object value);


    /**
     * Set described axis maximum value. Value is dependent on data representation of this axis.
     * <br /><br />
     * CAUTION! If set maximum value is smaller than greatest seen in any charts linked through this
     * axis, such data might be hidden.
     *
     * @param value New value
     * @see com.nokia.em.poseidon.widgets.chart.Axis#setDataFormatter(InternationalFormatter)
     */
   public void setMaxValue(Object value);


    /**
     * Set described axis values. Values are dependent on data representation of this axis.
     * <br /><br />
     * For any Axis type where data is not number based this list have to be predefined
     * and set into axis. In number based axises; minimum value, maximum value and value count is enough
     * for generating value grid. 
     * <br /><br />
     * CAUTION! Values and minimum and maximum value have to be consistent with each other. If values
     * are defined; minimum and maximum values have to exist in value list. Also it is important
     * that any value seen in data series linked with this axis has to be in value list. Otherwise
     * graphs might not be visible.
     *
     * @param list New value list
     * @see com.nokia.em.poseidon.widgets.chart.Axis#setDataFormatter(InternationalFormatter)
     */
   public void setValues(List<?> list);


    /**
     * Sets number of lines which should be drawn over the chart area.
     * <br /><br />
     * CAUTION! If graph renderers are using value list for creating graphs, value count should 
     * be selected so that one value is assigned to exactly one chart area.
     *
     * @param count Line count
     * @see com.nokia.em.poseidon.widgets.chart.AxisFactory#createAxis(com.nokia.em.poseidon.widgets.chart.AxisType, java.lang.String, java.util.List) 
     */
   public void setValueLineCount(int count);


    /**
     * Sets interval which is used when value labels are drawn to chart area.
     *
     * @param interval New interval
     */
   public void setValueLabelInterval(int interval);


    /**
     * Sets value label orientation.
     *
     * @param orientation New orientation
     * @see com.nokia.em.poseidon.widgets.chart.ChartConstants.ValueLabelOrientation
     */
   public void setValueLabelOrientation(ChartConstants.ValueLabelOrientation orientation);


    /**
     * Set axis label which is drawn to chart area.
     *
     * @param label New label
     */
   public void setLabel(String label);


    /**
     * Defines a formatter instance which is used for converting data value into suitable textual
     * representation.
     *
     * @param formatter New formatter instance
     */
   public void setDataFormatter(InternationalFormatter formatter);


    /**
     * Marks data point missing from series.
     *
     * @param x X Axis value
     * @param y Y Axis value
     */
   public void markMissingData(Object x, Object y);


    /**
     * Marks data point missing from series.
     *
     * @param x X Axis value
     * @param y Y Axis value
     * @param missingMessage Message
     */
   public void markMissingData(Object x, Object y, String missingMessage);


    /**
     * Return minimum value in data representation defined by this axis.
     *
     * @return Minimum value or null is not present
     */
   public Object getMinValue();


    /**
     * Return maximum value in data representation defined by this axis.
     *
     * @return Maximum value or null is not present
     */
   public Object getMaxValue();


    /**
     * Returns list of values
     *
     * @return Value list
     * 
     * @see com.nokia.em.poseidon.widgets.chart.Axis#setValues(java.util.List) 
     */
   public List<Object> getValues();


    /**
     * Returns value line count.
     *
     * @return Line count
     */
   public int getValueLineCount();


    /**
     * Returns interval which is used when value labels are drawn to chart area.
     *
     * @return Label interval
     * 
     * @see com.nokia.em.poseidon.widgets.chart.Axis#setValueLabelInterval(int) 
     */
   public int getValueLabelInterval();


    /**
     * Returns value label orientation
     *
     * @return Orientation
     */
   public ChartConstants.ValueLabelOrientation getValueLabelOrientation();


    /**
     * Returns label which is used in describing this axis.
     *
     * @return Axis label
     */
   public String getLabel();


    /**
     * Returns currently in use formatter if such is defined. If not, return null.
     *
     * @return Formatter instance or null
     */
   public InternationalFormatter getDataFormatter();


    /**
     * Return axis orientation in use
     *
     * @return Axis orientation
     */
   public AxisType getType();


   /**
    * Sets or updates description label of the given value. Only one description can be added to 
    * a single value.
    * <br /><br />
    * CAUTION! Unique values should be used if value list is used for graphs as well. Otherwise
    * descriptions might not work as intended.  
    * 
    * @param value End value
    * @param description Descriptive text
    */
   public void setValueDescription(Object value, String description);
   
   /**
    * Sets or updates description label of a value in given index. Only one description can be added 
    * to a single value.
    * <br /><br />
    * CAUTION! Unique values should be used if value list is used for graphs as well. Otherwise
    * descriptions might not work as intended.  
    * 
    * @param index Value index
    * @param description Descriptive text
    */
   public void setValueDescription(int index, String description);

   /**
    * Sets or updates description label of the start point/value of an Axis. Only one start description 
    * can be added.
    * <br /><br />
    * CAUTION! Not all axises support start point descriptions (e.g. value list based axises do not). 
    * 
    * @param description Descriptive text
    */   
   public void setStartDescription(String description);
   
   
   /**
    * Sets or updates description label of the end point/value of an Axis. Only one end description 
    * can be added.
    * <br /><br />
    * CAUTION! Not all axises support end point descriptions (e.g. value list based axises do not). 
    * 
    * @param description Descriptive text
    */
   public void setEndDescription(String description);   
}
