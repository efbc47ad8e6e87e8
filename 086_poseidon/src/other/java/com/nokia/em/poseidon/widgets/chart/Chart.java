package com.nokia.em.poseidon.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Chart interface is a view that can be presented as a JPanel. As a JPanel, a chart is suitable
 * for any kind of Swing UI. Chart is configured via axis models that define
 * axis value mapping and string representation.
 *
 * @see com.nokia.em.poseidon.widgets.chart.ChartFactory
 * @see com.nokia.em.poseidon.widgets.chart.Axis#getValues()
 * @see com.nokia.em.poseidon.widgets.chart.AxisType
 * 
 */
public interface Chart
{

   /**
    * Returns this chart as a JPanel instance;
    *
    * @return Chart as a JPanel instance
    */
   public JPanel getView();


    /**
     * Returns image instance from chart. As a image instance,  chart can be used in documents as a
     * embedded picture.
     *
     * @return Chart as a image instance.
     */
    public Image getImage();


    /**
     * Return internal property collection. Can be used for setting chart renderer properties.
     *
     * @return Map containing property key and values.
     */
    public Map<String, Object> getProperties();


    /**
     * Sets property value to the chart.
     *
     * @param key Property key
     * @param value Property value
     */
    public void setProperty(String key, Object value);


    /**
     * Returns property value from the chart.
     *
     * @param key Property key
     */
    public Object getProperty(String key);


    /**
     * Apply axis to chart. Axis is used for defining chart graphs visual presentation.
     *
     * @param axis Axis that is used for presenting values
     * @see com.nokia.em.poseidon.widgets.chart.AxisFactory
     * @see com.nokia.em.poseidon.widgets.chart.AxisType#HORIZONTAL 
     */
    public void setAxis(Axis axis);


    /**
     * Apply title object to the chart.
     *
     * @param title Title
     */
    public void setTitle(Object title);


   /**
    * Returns specified axis model from chart.
    *
    * @param type Axis type
    * @return Specified axis model or null if axis was not found.
    */
   public Axis getAxis(AxisType type);


   /**
    * Exports this chart to file in PNG format.
    *
    * @param filename filename with full path and extension .png
    */
   public void exportToPNG(String filename);
   
   
   /**
    * Sets automatic repaint enabled on or off.
    * 
    * @param enable Set true if want to enable, false to disable
    */
   public void setAutomaticRepaintEnabled(boolean enable);
}
