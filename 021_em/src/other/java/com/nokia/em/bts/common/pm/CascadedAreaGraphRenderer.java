/*
 * Draws stacked area charts: each series is filled as a band from the top edge of the previous
 * series up to the running sum of its own and all earlier y values. paintGraphs clears the sums,
 * then for each series in list order updatePolygonPoints rebuilds one shared polygon, which is
 * optionally outlined and then filled before the next series overwrites it. Running sums in data
 * units and the last top edge in pixels carry over between series in fields.
 */
package com.nokia.em.bts.common.pm;

import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

public class CascadedAreaGraphRenderer implements GraphRenderer {
   
   /**
    * Running y total per point index; null marks the next series as the bottom layer.
    */
   private double[] cascadeNumber;
   /**
    * Pixel x and y of the last band's top edge, one row per point.
    */
   private int [][] originAxisPosition;
   
   private Polygon myStackedArea = new Polygon();
   
   protected void updatePolygonPoints(XYSeries series, GraphArea area) {
      myStackedArea.reset();
      
      int baseline = 0;
      
      int xBefore = 0;
      
      Object yBaselineObject = null;
      Object currentObject = null;

      int count = series.getXYPairsCount();
      // One point needs two rows, since a second point at the right edge stretches the band across
      // the width.
      int rows = (count == 1) ? 2 : count;

      if (cascadeNumber == null)
      {

         // The first series sizes both arrays; a later series with more points grows them below.
         cascadeNumber = new double[count];
         originAxisPosition = new int [rows][2];
        
         // The bottom layer closes along the graph area's bottom edge; both corners precede the
         // data points so the polygon closes from the last point back to the first corner.
         if ((baseline - area.getBounds().x) < ((area.getBounds().x + area.getBounds().width) - baseline))
        {
            myStackedArea.addPoint(area.getBounds().x + area.getBounds().width,
                  area.getBounds().y + area.getBounds().height);
            myStackedArea.addPoint(area.getBounds().x + 1,
                  area.getBounds().y + area.getBounds().height);
        }
         else
        {
            myStackedArea.addPoint(area.getBounds().x + 1,
                  area.getBounds().y + area.getBounds().height);
            myStackedArea.addPoint(area.getBounds().x + area.getBounds().width,
                  area.getBounds().y + area.getBounds().height);
        }
      }
      else
      {
         // Later layers begin with the previous top edge walked right to left, then cross the new
         // points left to right, tracing the band between the two edges.
         for (int i =originAxisPosition.length-1 ; i >=0; i--)
         {
            myStackedArea.addPoint(originAxisPosition[i][0], originAxisPosition[i][1]);
         }
         // Grow the stacking state when this series has more points than the earlier ones
         if (count > cascadeNumber.length) {
            double[] grown = new double[count];
            System.arraycopy(cascadeNumber, 0, grown, 0, cascadeNumber.length);
            cascadeNumber = grown;
         }
         if (rows > originAxisPosition.length) {
            // Rows are not copied: the previous edge is already in the polygon and the loop below
            // rewrites every row.
            originAxisPosition = new int [rows][2];
         }
      }         
      
      for (int i = 0; i < series.getXYPairsCount(); i++) {
         
         Object currentXValue = series.getXValues().get(i);
         Object currentYValue = series.getYValues().get(i);
         
         if(  currentYValue instanceof Number)
         {
            // A non-numeric y keeps the sum unchanged, so the point sits on the layer below.
            // Example: y values 2, 3 and then 1, 4 plot the second series at 3 and 7.
            cascadeNumber[i] += ((Number)currentYValue).doubleValue();   
         }
         currentYValue = cascadeNumber[i];
         
         int xCoord = (int) area.getXAxisPositionForValue(currentXValue);
         if (xCoord == area.getBounds().x) 
         {
            // Shifts a left-edge point one pixel right, in line with the bottom-left corner at x +
            // 1.
            xCoord++;
         }
         int yCoord = (int) area.getLeftYAxisPositionForValue(currentYValue);
         
         myStackedArea.addPoint(xCoord, yCoord);
         
         originAxisPosition[i][0] = xCoord;
         originAxisPosition[i][1] = yCoord;
         if (series.getXYPairsCount()==1){
             myStackedArea.addPoint(area.getBounds().x + area.getBounds().width, yCoord);
             originAxisPosition[1][0] = area.getBounds().x + area.getBounds().width; 
             originAxisPosition[1][1] = yCoord;
         }
      }
   }

   public void initCascadeNumber() {
      cascadeNumber = null;
      originAxisPosition = null;
   }

   private Chart myChart;
   public void init(Chart chart) 
   {
      initCascadeNumber();
      this.myChart = chart;
   }
   

   public Image getLegendBoxImage(XYSeries xySeries, Dimension d) {
      BufferedImage biGraphLegendEntry = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D  graphics = biGraphLegendEntry.createGraphics();
      graphics.setColor(Color.WHITE);
      graphics.fillRect(0, 0, d.width, d.height);

      graphics.setColor(xySeries.getColor());
      
      Polygon legendArea = new Polygon();
      legendArea.addPoint(0        , (int)(d.height * 0.75));
      legendArea.addPoint(0        , (int)(d.height * 0.5));
      legendArea.addPoint(d.width/2, (int)(d.height * 0.25));
      legendArea.addPoint(d.width  , (int)(d.height	* 0.5));
      legendArea.addPoint(d.width  , (int)(d.height * 0.75));
      graphics.drawPolygon(legendArea);
      graphics.fillPolygon(legendArea);
      return biGraphLegendEntry;
   }

   public void paintGraphs(List seriesList, Graphics2D graphics, GraphArea area) {
      // Clearing the sums alone suffices; the first series then reallocates the edge array too.
      cascadeNumber = null;
      for (Iterator it = seriesList.iterator(); it.hasNext();) {
         XYSeries ser = (XYSeries) it.next();
         updatePolygonPoints(ser, area);
         Color color = (Color) myChart.getProperty("stackedareacolor");
         if (color != null) {
            graphics.setColor(color);
            graphics.draw(myStackedArea);
         }
         graphics.setColor(ser.getColor());
         graphics.fill(myStackedArea);
      }
   }
   
   public void paintThresholds(List seriesList, Graphics2D graphics, GraphArea area) {
   }
}
