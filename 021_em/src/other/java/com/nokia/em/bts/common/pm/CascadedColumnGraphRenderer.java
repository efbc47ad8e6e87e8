package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.GraphArea;
import com.jalsalor.widgets.chart.GraphRenderer;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.chart.impl.ChartView;
import com.jalsalor.widgets.chart.impl.GraphModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Draws stacked column charts in pixel space. paintGraphs gathers the series into a list and
 * paints nothing until the list holds as many series as the chart has shown graphs; then it paints
 * them last to first, so the final series sits at the bottom. paintGraphColumn raises each column
 * by the pixel height already stacked at that point index and adds its own height to that total.
 */
public class CascadedColumnGraphRenderer implements GraphRenderer {
    /**
     * Pixel height already stacked at each point index during the current paint.
     */
    private double[] cascadeNumber;
    private Rectangle2D.Double myValueColumn = new Rectangle2D.Double();
    private List<XYSeries> myXYSeriesList;
    private Chart myChart;

   public Image getLegendBoxImage(XYSeries xySeries, Dimension d) {
      BufferedImage bi = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D  graphics = bi.createGraphics();
      graphics.setColor(Color.WHITE);

      graphics.fillRect(0, 0, d.width, d.height);
      graphics.setColor(xySeries.getColor());

      int columnWidth = d.width;
      int columnHeight = d.height / 2;
      int columnX = 0;
      int columnY = d.height / 2 - (columnHeight / 2);
      graphics.fillRect(columnX, columnY, columnWidth, columnHeight);

      return bi;
   }
   
   public void init(Chart chart) {
      initCascadeNumber();
      this.myChart = chart;

   }

   public void paintGraphs(List seriesList, Graphics2D graphics, GraphArea area) {
      // Reset on each call, so the first series also starts a fresh list; if fewer series arrive
      // than are shown, nothing is painted.
      cascadeNumber = null;
      for (Iterator it = seriesList.iterator(); it.hasNext();) {
         XYSeries series = (XYSeries) it.next();
         if (cascadeNumber == null)
         {

            cascadeNumber = new double[series.getXYPairsCount()];
            
            myXYSeriesList = new ArrayList();              
           
         }
         else if (cascadeNumber.length < series.getXYPairsCount())
         {
            cascadeNumber =  Arrays.copyOf(cascadeNumber, cascadeNumber.length);

            // A longer series extends the totals with zeros, keeping the earlier sums.
            cascadeNumber = Arrays.copyOf(cascadeNumber, series.getXYPairsCount());
         }
         myXYSeriesList.add(series);

         if (myXYSeriesList.size() == getSeriesCount()) 
         {
            for (int i = myXYSeriesList.size() - 1; i>= 0; i--)
            {
               paintGraphColumn(myXYSeriesList.get(i), graphics, area);
            }
         }
   }
   }

   public void paintThresholds(List seriesList, Graphics2D graphics, GraphArea area) {
   }

   public void initCascadeNumber() {
      cascadeNumber = null;
      myXYSeriesList = null;
      
   }

   /**
    * Counts the chart's graph models that are shown; the chart passed to init must be a ChartView.
    */
   private int getSeriesCount() {
      int count = 0;
      for (GraphModel graph : (List<GraphModel>) (List) ((ChartView)myChart).getGraphModels()) {
         if(graph.isGraphShown())
         {
            count++;
         }
      }
      return count;
   }

   protected void paintGraphColumn(XYSeries series, Graphics2D graphics, GraphArea area) {
      double columnWidth = CascadedColumnGraphRenderer.this.getPreferredColumnWidth(area);
      Color columnColor = series.getColor();
      Color columnBorderColor = (Color) myChart.getProperty("columnbordercolor");
      boolean showToolTip = (Boolean) myChart.getProperty("graphtooltip");

      for (int i = 0; i < series.getXYPairsCount(); i++) 
      {
         Object currentXValue = series.getXValues().get(i);
         Object currentYValue = series.getYValues().get(i);

         // The column is centred on the x position; its height runs from the value's y position
         // down to the bottom of the graph area.
         double columnX = (area.getXAxisPositionForValue(currentXValue) - (columnWidth / 2));
         double columnY = area.getLeftYAxisPositionForValue(currentYValue);
         double baselineY = area.getBounds().y + area.getBounds().height;

         double columnHeight = baselineY - columnY;

         myValueColumn.setFrame(columnX, columnY, columnWidth, columnHeight);
         // Example: if columns of 20 and 30 pixels are already stacked at this index, this
         // column's top moves up 50 pixels so it sits on them.
         myValueColumn.y = (myValueColumn.y-cascadeNumber[i]);
         
         // Adds this column's height, so each column sits on the sum of all lower ones.
         cascadeNumber[i] += myValueColumn.height;

         graphics.setColor(columnColor);
         graphics.fill(myValueColumn);
         graphics.setColor(columnBorderColor);
         graphics.draw(myValueColumn);

         if (showToolTip)
         {
           // A clone is stored because the same rectangle is reused for every column.
           area.addToolTip((Shape) myValueColumn.clone(), currentYValue.toString());
         }
      }
   }

   /**
    * Width is a fraction of the spacing between columns, with the column count read from a
    * resource string. Example: area width 600 and count 13 give 600 / 12 = 50 by integer division;
    * a fraction of 0.8 then gives 40.
    */
   private double getPreferredColumnWidth(GraphArea area) {
      double width = 0;

      double columnWidthPct = (Double) myChart.getProperty("columnwidthpct");

      ResourceBundle theRB = I18n.getI18n().getBundle(this.getClass());
      String area_size = theRB.getString("PM.CountersFileAmount_Text");

      int columnAmount = Integer.parseInt(area_size);
      double areaxOffset = (area.getBounds().width / (columnAmount-1));

      width = Math.floor(columnWidthPct * areaxOffset);
      return width;
   }
}
