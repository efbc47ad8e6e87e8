package com.nokia.em.poseidon.widgets.chart;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Graph area presents a drawing area where graph can place it's graphics. Area defines position of 
 * its X-axis (= horizontal axis) and Y-axis (= vertical axis).
 * 
 */
public interface GraphArea
{

   public Rectangle getBounds();
   
   
   /**
    * Returns X-axis position for value.
    * 
    * @param value Value that is translated to position on axis
    * @return Position
    */
   public double getXAxisPositionForValue(Object value);
   
   
   /**
    * Returns left Y-axis position for value.
    * 
    * @param value Value that is translated to position on axis
    * @return Position
    */
   public double getLeftYAxisPositionForValue(Object value);

   
   
   /**
    * Returns right Y-axis position for value.
    * 
    * @param value Value that is translated to position on axis
    * @return Position
    */
   public double getRightYAxisPositionForValue(Object value);
   
   
   /**
    * Adds tool tip into graph glass pane.
    * 
    * @param area Area which mouse events are listened
    * @param text Tool tip text
    */
   public void addToolTip(Shape area, String text);
   
   public void removeToolTips();
}
