package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.GraphArea;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.geom.Area;

/**
 * One bar of a column chart, with its position already converted from data values to graph-area
 * pixels.
 */
public class ChartColumn
{
    private Area myArea;

	private double myXPos;

	private double myYPos;

	private XYPair myXYPair;

	private XYSeries myXYSeries;

    private double myWidth;

    private Color myColor;

    private Color myGradientColor;

    private boolean myUseLeftYAxis = true;

	public ChartColumn(Chart chart, XYPair xyPair, XYSeries xySeries, double preferredWidth, GraphArea graphArea, double zero)
	{
		// The Y pixel comes from whichever Y axis the series is bound to.
		myYPos = xySeries.getUseLeftYAxis() ? (                                graphArea.getLeftYAxisPositionForValue(xyPair.getY()) ) : (                                graphArea.getRightYAxisPositionForValue(xyPair.getY()) );
        myUseLeftYAxis = xySeries.getUseLeftYAxis();
        // The centre X is truncated to a whole pixel before half the width is subtracted, so the
        // left edge can still be fractional. Example: a centre of 100.7 and width 20 give 90.
        myXPos = (int)graphArea.getXAxisPositionForValue(xyPair.getX()) -preferredWidth/2;
        myWidth = preferredWidth;
        myXYPair = xyPair;
        myXYSeries = xySeries;
        myColor = xySeries.getColor();
        myGradientColor = xySeries.getGradientColor();
	}
	
	public double getWidth()
	{
		return myWidth;
	}
	
    public double getXPos()
    {
        return myXPos;
    }

    public double getYPos()
    {
        return myYPos;
    }

    public XYPair getXYPair()
    {
        return myXYPair;
    }

    public XYSeries getXYSeries()
    {
        return myXYSeries;
    }
    
    public void setXYSeries( XYSeries XYSeries )
    {
    	myXYSeries = XYSeries;
    }

    public Color getColor()
    {
    	return myColor;
    }

    public boolean getUseLeftAxis()
    {
        return myUseLeftYAxis;
    }
    
    public Color getGradientColor()
    {
    	return myGradientColor;
    }
    
    /**
     * Sets shape of column in graph area where it is drawned.
     * @param area The area containing the shape of column
	 */
    public void setArea(Area  area)
    {
    	myArea = area;
    }
    
    /**
	 * @return The area containing the shape of column
	 */
    public Area getArea()
    {
    	return myArea;
    }
 
    
    /**
     * Returns corner radius value for column corners. It is used in rounding Chart column corners.
     * @param columnWidth width of the column
     * @return corner radius value for column corners.
     */
    public static double getCornerRadius(double columnWidth)
    {
    	// Wider columns get larger rounding, stepped at 16, 30 and 44 px. Example: width 20 gives
    	// 5, and anything over 44 gives 7.
    	if (columnWidth <= 16) {
    		return 3;
    	} else if (columnWidth <= 30) {
    		return 5;
    	} else if (columnWidth <= 44) {
    		return 6;
    	} else {
    		return 7;
    	}
    }
}
