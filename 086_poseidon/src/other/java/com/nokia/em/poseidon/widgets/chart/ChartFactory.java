package com.nokia.em.poseidon.widgets.chart;

import com.nokia.em.poseidon.widgets.chart.data.DataSetListener;
import com.nokia.em.poseidon.widgets.chart.data.XYDataSet;
import com.nokia.em.poseidon.widgets.chart.data.XYPair;
import com.nokia.em.poseidon.widgets.chart.data.XYSeries;
import com.nokia.em.poseidon.widgets.chart.impl.AxisModel;
import com.nokia.em.poseidon.widgets.chart.impl.ChartView;
import com.nokia.em.poseidon.widgets.chart.impl.GraphModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Class ChartFactory is used for creating simple XY graph charts.
 *
 * @see com.nokia.em.poseidon.widgets.chart.Chart
 * 
 */
public class ChartFactory
{

   // Properties
   private static final String[] propertyKeys =
   {
      decode(""), decode("")
   };
   // Constants
   protected static final Color[] DEFAULT_CHART_COLORS =
   {
      new Color(0, 0xcf, 0x00), new Color(0xff, 0x99, 0x00), new Color(0x00, 0xda, 0xcc),
      new Color(0x4a, 0x79, 0xb8), new Color(0x5b, 0x00, 0x85), new Color(0xd9, 0x00, 0x00)
   };


    /**
     * Creates XY chart with line map. Inserted chart values are built from given data set.
     *
     * @param parent Top reference container
     * @param horizontalLabel Horizontal axis label
     * @param verticalLabel Vertical axis label
     * @param data Data
     * @param legend Enable legend
     * @return Chart instance
     */
   public static Chart createXYLineChart(Object parent, String horizontalLabel, String verticalLabel, XYDataSet data, boolean legend)
   {
      return buildChart(parent, horizontalLabel, verticalLabel, data, ChartType.LINE, legend);
   }


    /**
     * Creates XY chart with column map. Inserted chart values are built from given data set.
     *
     * @param parent Top reference container
     * @param horizontalLabel Horizontal axis label
     * @param verticalLabel Vertical axis label
     * @param data Data
     * @param legend Enable legend
     * @return Chart instance
     */
   public static Chart createXYColumnChart(Object parent, String horizontalLabel, String verticalLabel, XYDataSet data, boolean legend)
   {
      Chart chart = buildChart(parent, horizontalLabel, verticalLabel, data, ChartType.COLUMN, legend);

      chart.setProperty(propertyKeys[1], true);

      return chart;
   }


    /**
     * Creates XY chart with stacked area map. Inserted chart values are built from given
     * data set.
     *
     * @param parent Top reference container
     * @param horizontalLabel Horizontal axis label
     * @param verticalLabel Vertical axis label
     * @param data Data
     * @param legend Enable legend
     * @return Chart instance
     */
   public static Chart createXYStackedAreaChart(Object parent, String horizontalLabel, String verticalLabel, XYDataSet data, boolean legend)
   {
      return buildChart(parent, horizontalLabel, verticalLabel, data, ChartType.STACKED_AREA, legend);
   }


    /**
     * Creates XY chart with clustered column map. Inserted chart values are built from given data set.
     *
     * @param parent Top reference container
     * @param horizontalLabel Horizontal axis label
     * @param verticalLabel Vertical axis label
     * @param data Data
     * @param legend Enable legend
     * @return Chart instance
     */
   public static Chart createXYClusteredColumnChart(Object parent, String horizontalLabel, String verticalLabel, XYDataSet data, boolean legend)
   {
      Chart chart = buildChart(parent, horizontalLabel, verticalLabel, data, ChartType.CLUSTERED_COLUMN, legend);
      
      chart.setProperty(propertyKeys[1], true);
      
      return chart;
   }


    /**
     * Creates XY chart with custom made map. Inserted chart values are built from given data set.
     *
     * @param parent Top reference container
     * @param horizontalLabel Horizontal axis label
     * @param verticalLabel Vertical axis label
     * @param data Data
     * @param renderer Needed if custom map is used
     * @param legend Enable legend
     * @return Chart instance
     * @see com.nokia.em.poseidon.widgets.chart.GraphRenderer
     * @see com.nokia.em.poseidon.widgets.chart.ChartType#CUSTOM
     */
   public static Chart createChart(Object parent, String horizontalLabel, String verticalLabel, XYDataSet data, GraphRenderer renderer, boolean legend)
   {
      Chart chart = buildChart(parent, horizontalLabel, verticalLabel, data, ChartType.CUSTOM, legend);

      ((ChartView) chart).setCustomRenderer(renderer);
      ((ChartView) chart).repaint();

      return chart;
   }

    /*
     * Creator method for chart instances. Assign all data to the chart and prepare all needed things.
     * 
     * @param parent Top reference container
     * @param horizontalLabel Horizontal axis label
     * @param verticalLabel Vertical axis label
     * @param data Data
     * @param graphType Chart graph renderer type
     * @param enabled Enable legend
     * @return Chart instance
     */
   private static Chart buildChart(final Object parent, final String horizontalLabel, final String verticalLabel,
      final XYDataSet data, ChartType type, boolean enabled)
   {
      Axis horizontal, vertical;

      XYPair pair = data.getAllSeries().get(0).getXYPairs().get(0);

      if (pair.getX() instanceof Double)
      {
         horizontal = AxisFactory.createDoubleAxis(AxisType.HORIZONTAL, horizontalLabel, data);
      }
      else
      {
         horizontal = AxisFactory.createAxis(AxisType.HORIZONTAL, horizontalLabel, data.getDefaultXAxisValues());
      }

      if (pair.getY() instanceof Double)
      {
         vertical = AxisFactory.createDoubleAxis(AxisType.LEFT_VERTICAL, verticalLabel, data);
      }
      else
      {
         vertical = AxisFactory.createAxis(AxisType.LEFT_VERTICAL, verticalLabel, data.getDefaultYAxisValues());
      }
      
      final ChartView view = new ChartView(parent, (AxisModel) horizontal, (AxisModel) vertical, null);

      final List<GraphModel> models = new ArrayList<GraphModel>();
      
      for (int i = 0; i < data.getAllSeries().size(); i++)
      {
         XYSeries series = data.getAllSeries().get(i);

         Color seriesColor = series.getColor();

         if (seriesColor == null)
         {
            Random random = new Random(System.currentTimeMillis() + i);
            
            if (i < DEFAULT_CHART_COLORS.length)
            {
               seriesColor = DEFAULT_CHART_COLORS[i];
            }
            else
            {
               seriesColor = new Color(random.nextInt(255), random.nextInt(255),
                                       random.nextInt(255));
            }
         }

         GraphModel graph = new GraphModel(GraphModel.createGraphValuesArray(series.getXValues(), series.getYValues()),
                                           true, type, seriesColor, series.getName(), series.getThresholdValue() > 0 ? Double.valueOf(series.getThresholdValue()) : null, 
                                           series.getThresholdColor(), series.getUserObject());
         graph.setValueMarkerType(series.getValueMarkerType());
         graph.setToolTipText(series.getToolTipText());
         models.add(graph);
      }

      view.setGraphModels(models);

      view.setProperty(propertyKeys[0], enabled);
      data.addDataSetListener(new DataSetListener()
      {

         public void dataSetUpdated(XYDataSet dataset)
         {
            view.rebuildUI();
         }


         public void seriesUpdated(XYSeries series)
         {
            view.rebuildUI();
         }
      });
      
      return view;
   }


   // Decodes a property key stored in masked form
   private static String decode(String value)
   {
      char[] chars = value.toCharArray();

      for (int i = 0; i < chars.length; i++)
      {
         int mask;

         switch (i % 5)
         {
            case 0:
               mask = 90;
               break;
            case 1:
               mask = 124;
               break;
            case 2:
               mask = 67;
               break;
            case 3:
               mask = 55;
               break;
            default:
               mask = 104;
               break;
         }

         chars[i] = (char) (chars[i] ^ mask);
      }

      return new String(chars).intern();
   }
}
