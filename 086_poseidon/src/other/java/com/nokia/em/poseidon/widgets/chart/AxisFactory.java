package com.nokia.em.poseidon.widgets.chart;

import com.nokia.em.poseidon.widgets.chart.data.XYDataSet;
import com.nokia.em.poseidon.widgets.chart.impl.AxisModel;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Axis factory class. This class is used for creating axises to chart and data set.
 * 
 */
public class AxisFactory
{

   // Constants
   public static double EXTRA_PERCENTAGE = 10;
   // Variables
   private static double valueLineCount;


   /**
    * List based axis creator method. Axis created with this method uses values from list as a
    * reference and drawn to chart instead of actual values. Values are used also while defining
    * chart values. Given values can be any object but suggested to use only those which implements
    * valid toString() method.
    *
    * @param type Axis type
    * @param label Axis label
    * @param data Values that are drawn to chart as axis values
    * @return Axis
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setValues(java.util.List) 
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setValueLabelInterval(int)
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setLabel(java.lang.String)
    */
   public static Axis createAxis(AxisType type, String label, List<?> data)
   {
      AxisModel axis = new AxisModel();
      axis.setValues(Arrays.asList(data.toArray()));
      axis.setType(type);
      axis.setLabel(label);
      axis.setValueLabelInterval(1);
      axis.setValueLineCount(data.size());

      return axis;
   }


   /**
    * Data based axis creator method. Minimum value of the axis is zero and maximum value is
    * calculated from the highest value of the data set. Values are formatted as numbers with
    * at most one fraction digit.
    *
    * @param type Axis type
    * @param label Axis label
    * @param data Data which is observed in creating axis model
    * @return Axis
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setDataFormatter(javax.swing.text.InternationalFormatter)
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setValueLabelInterval(int)
    * @see com.nokia.em.poseidon.widgets.chart.Axis#setLabel(java.lang.String)
    */
   public static Axis createDoubleAxis(AxisType type, String label, XYDataSet data)
   {
      AxisModel axis = new AxisModel();
      axis.setLabel(label);
      axis.setType(type);
      axis.setMinValue(0);
      axis.setMaxValue(computeMaxValue(data, type));
      axis.setValueLineCount((int) valueLineCount);
      axis.setValueLabelInterval(1);
      applyNumberFormat(axis);
      
      return axis;
   }


    /**
     * Create date value based axis. 
     * 
     * @param type Axis type 
     * @param label Axis label
     * @param data Axis value list
     * @return Instance
     */
   public static Axis createDateAxis(AxisType type, String label, List<Date> data)
   {
      Axis axis = createAxis(type, label, data);
      axis.setDataFormatter(new DateFormatter());
      return axis;
   }


   private static void applyNumberFormat(AxisModel axis)
   {
      NumberFormat format;
      format = NumberFormat.getInstance();
      format.setMaximumFractionDigits(1);
      axis.setDataFormatter(new NumberFormatter(format));
   }


   /**
    * Computes maximum value for axis. Maximum value is calculated based on steps of powers of ten,
    * and the value line count is updated accordingly.
    *
    * @param data Data that is used as a reference
    * @param type Axis type
    * @return Maximum value of the axis
    */
   private static double computeMaxValue(XYDataSet data, AxisType type)
   {
      double[] possibleMaxValues = new double[]
         {
            10.0, 100.0, 1000.0, 10000.0, 100000.0
         };

      valueLineCount = 10;
      double max;

      if (type == AxisType.HORIZONTAL)
      {
         max = data.getHighestX();
      }
      else
      {
         max = data.getHighestY();
      }

      double distortion = Math.floor(max);
      max = Math.floor(max);
      boolean found = false;
      
      for (int j = 0; j < 1000; j++)
      {
         // The largest matching step decides the line count
         for (int i = 0; i < possibleMaxValues.length; i++)
         {
            if (isWholeNumber(max / possibleMaxValues[i]))
            {
               valueLineCount = max / possibleMaxValues[i] + 1;
               found = true;
            }
         }

         if (found)
         {
            break;
         }

         max = ++max;
      }
      
      if (!found)
      {
         max = distortion + 1;
      }

      return max; 
   }

   
    private static boolean isWholeNumber(double d)
    {
      return ((Math.floor(d) - d) == 0);
   }
}
