package com.nokia.em.poseidon.widgets.chart;

/**
 * Listener used for observing changes in axises.
 * 
 */
public interface  AxisListener 
{   
   
   public void axisUpdated(Axis axis);
}
