/*
 * Paints a graph series as a filled area. buildAreaPolygon maps each data point to the screen
 * through the GraphView and closes the shape along the bottom edge of the graph. paintGraphValues
 * then outlines the shape in an optional border color from a chart property and fills it with the
 * series color. The polygon field is reset and reused on every paint.
 */
package com.nokia.em.poseidon.widgets.chart.impl.renderers;

import com.nokia.em.poseidon.widgets.chart.impl.GraphModel;
import com.nokia.em.poseidon.widgets.chart.impl.GraphView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;

public class StackedAreaGraphRenderer extends AbstractGraphRenderer
{

  public StackedAreaGraphRenderer(GraphView view)
  {
    super(view);
  }

  private Polygon areaPolygon = new Polygon();
  
  private static final String chartPropertyKey = decodeKey("");

  /**
   * Decodes an obfuscated literal by XOR-ing each character with a five-step key.
   * Literals of at most one character are decoded at position 0 before the length is checked.
   */
  private static String decodeKey(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    if(length <= 1)
    {
      chars[index] = (char)(chars[index] ^ keyAt(index));
      index++;
    }
    while(index < length)
    {
      chars[index] = (char)(chars[index] ^ keyAt(index));
      index++;
    }
    return new String(chars).intern();
  }

  private static int keyAt(int index)
  {
    switch(index % 5)
    {
      case 0:
        return 95;
      case 1:
        return 98;
      case 2:
        return 98;
      case 3:
        return 97;
      default:
        return 23;
    }
  }

  public void paintGraphValues(Graphics2D g, GraphModel model)
  {
    buildAreaPolygon(model);

    
    Color borderColor = (Color)myGraphView.getChartProperty(chartPropertyKey);
    
    // Nothing is painted while the overlay mode is non-zero. The fill comes after the outline, so
    // it covers the inner side of the border stroke.
    if(thresholdOverlayMode == 0)
    {
    if(borderColor != null)
    {
    g.setColor(borderColor);
    g.draw(areaPolygon);
    }
    
    g.setColor(model.getGraphColor());
    g.fill(areaPolygon);
    }
    
  }
  
  private void buildAreaPolygon(GraphModel model)
  {
    int overlayMode = thresholdOverlayMode;
    areaPolygon.reset();
    
    Object[][] graphData = model.getGraphValues();
    
    int xPos = 0;
    int yPos = 0;
    // negative: the area closes along the start side first
    int closingSide = 0;
    boolean closingSideKnown = false;
    
    for(int index = 0; index < graphData.length; index++)
    {
      Object xValue = graphData[index][0];
      Object yValue  = graphData[index][1];
    
      xPos = (int)myGraphView.getXAxisPositionForValue(xValue);
      
      // With an overlay mode set, no data point is added; the first point's x position becomes the
      // closing side and the loop stops.
      if(overlayMode != 0)
      {
        closingSide = xPos;
        closingSideKnown = true;
        break;
      }
      
      // A point on the left edge is shifted one pixel right, matching the +1 used for the start
      // corners below.
      if(xPos == (int)myGraphView.getGraphXStart())
      {
        xPos = xPos + 1;
      }
      
      yPos = (int)myGraphView.getYAxisPositionForValue(yValue, model.getUseLeftYAxis());
      
      // A single value gets an extra point at the right edge at the same height, so the area spans
      // the whole width.
      if(graphData.length == 1)
      {
        areaPolygon.addPoint((int)myGraphView.getAdjustedGraphXEnd(),yPos);
      }
      
      areaPolygon.addPoint(xPos, yPos);
    }

    if(!closingSideKnown)
    {
    double differenceToGraphXStart = (xPos - myGraphView.getAdjustedGraphXStart());
    double differenceToGraphXEnd = (myGraphView.getAdjustedGraphXEnd() - xPos);
    // The side nearer the last point is closed first. For example, an adjusted start of 10, an end
    // of 110 and a last x of 40 give 30 against 70, so -1, and the start corner is added before
    // the end corner.
    closingSide = differenceToGraphXStart < differenceToGraphXEnd ? -1 : differenceToGraphXStart == differenceToGraphXEnd ? 0 : 1;
    }

    if(closingSide < 0)
    {
      areaPolygon.addPoint((int)myGraphView.getAdjustedGraphXStart()+1, (int)myGraphView.getGraphYEnd());
      areaPolygon.addPoint((int)myGraphView.getAdjustedGraphXEnd(),(int)myGraphView.getGraphYEnd());
      if(overlayMode == 0)
      {
        return;
      }
    }

    // Otherwise the end corner comes first, and the shape then closes back to the first data
    // point.
    areaPolygon.addPoint((int)myGraphView.getAdjustedGraphXEnd(),(int)myGraphView.getGraphYEnd());

    areaPolygon.addPoint((int)myGraphView.getAdjustedGraphXStart()+1, (int)myGraphView.getGraphYEnd());
  }

}
