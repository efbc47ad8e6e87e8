package com.nokia.em.poseidon.widgets.chart;

import com.nokia.em.poseidon.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * GraphRenderer is used for implementing custom drawer for chart area.
 *
 * @see com.nokia.em.poseidon.widgets.chart.AxisFactory AxisFactory
 * 
 * 
 */
public interface GraphRenderer
{

    /**
     * Initialize is called in creation phase of chart.
     *
     * @param chart Chart instance to be initialized.
     */
    public void init(Chart chart);


   /**
    * Paints graph on top of chart area.
    *
    * @param series Graph series value model
    * @param g2d Graphics instance
    * @param area Graph area
    */
   public void paintGraph(XYSeries series, Graphics2D g2d, GraphArea area);
   
   
   /**
    * Paints series's threshold line on top of chart area and above graph.
    * 
    * 
    * @param series Graph series value model
    * @param g2d Graphics instance
    * @param area Graph area
    */
   public void paintThreshold(XYSeries series, Graphics2D g2d, GraphArea area);
   
   
    /**
     * Return drawn image which is drawn in legend panel.
     *
     * @param color Graphs color
     * @param size Image size
     * @return Drawn image
     */
    public Image getLegendBoxImage(Color color, Dimension size);
}
