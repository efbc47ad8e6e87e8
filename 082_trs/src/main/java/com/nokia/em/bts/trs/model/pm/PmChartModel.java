package com.nokia.em.bts.trs.model.pm;

import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty.PmReportTypes;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.bts.trs.gui.chart.AxisModel;
import com.nokia.em.bts.trs.gui.chart.GraphModel;
import com.nokia.em.bts.trs.gui.chart.ChartConstants;

import java.awt.Color;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

/**
 * Chart description loaded from string settings. Flag-like fields are stored as strings and turned
 * into booleans or numbers only when read, so a bad value falls back to a default instead of
 * failing when it is set.
 */
public class PmChartModel
{

   private String myMeasurementName;

   private static ResourceBundle theRB = I18n.getI18n().getBundle(PmChartModel.class);

   /**
    * Shared by every instance. The time axis label reads its time zone from this format, so
    * changing the pattern or zone changes the axis title too.
    */
   public static final DateFormatter AXIS_TIME_FORMATTER = 
         new DateFormatter(new SimpleDateFormat("HH:mm", Locale.getDefault()));
   private static String theRelationalToolTipBaseText = 
         theRB.getString("PmGui.PmMeasurementPropertyView_RelationalThresholdToolTip_Text");

   /** Number formatter used generally in axis labels */
   public static final NumberFormatter nFormatter = 
         new NumberFormatter(NumberFormat.getIntegerInstance());

   /** Maximum fraction digits for a number to be formatted as a percent */
   private static final int MAX_FRACTION_DIGITS = 9;
   /** Prefix used to form the resource key for g/t properties views description texts */
   private static final String PREFIX_DESCRIPTION = "PmGui.PmMeasurementPropertyView_";
   /** Suffix used to form the resource key for g/t properties views description texts */
   private static final String POST_DESCRIPTION = "_Text";
   /** Number of samples under which every value is labelled on time axis */
   private static final int SAMPLE_LIMIT_LOW = 24;
   /** Number of samples under which every third value is labelled on time axis */
   private static final int SAMPLE_LIMIT_AVERAGE = 48;
   /** Sample interval values for dense samples */
   private static final int SAMPLE_VALUE_INTERVAL_DENSE = 1;
   /** Sample interval values for average samples */
   private static final int SAMPLE_VALUE_INTERVAL_AVERAGE = 3;
   /** Sample interval values for scarce samples */
   private static final int SAMPLE_VALUE_INTERVAL_SCARCE = 5;

   /**
    * Unique name of the Performance Indicator group which all data in this
    * chart belongs to.
    */
   private String myPIGroupName;

   /** Type of active chart used to display data. */
   private String myChartType;

   /** Human readable name displayed for a chart */
   private String myChartName;

   /** chart description index. */
   private String myChartIndex;

   /** Human readable name displayed for a x axis */
   private String myXAxis;

   /** Human readable name displayed for a y axis */
   private String myYAxis;

   /** If right y axis should be shown */
   private String myIsRightYAxis;

   /** Name of right y axis */
   private String myRightYAxis;

   /** Does the chart include a legend */
   private String myShowLegend;

   /** Number of columns in legend. */
   private String myNumberOfLegendColumn;

   /** Does the g/t includes the time selection of values instead of bracket with hours */
   private String myNeedForTimeSelect;

   /** Column width percentage for stacked column chart type */
   private String myColumnWidthPercentage;

   /** Amount of space to be added to x-axis. */
   private String myXAxisSpaceAmount;

   /** Map which holds the pm properties for each chart. */
   private Map<String, PmMeasurementProperty> myPmMeasuremtProperties =
         new LinkedHashMap<String, PmMeasurementProperty>();

   /** Percentage formatter for threshold values */
   private NumberFormat myPercentThresholdFormatter = NumberFormat.getPercentInstance();

   /** Y axis value whose displayed name is chosen by the PI group name */
   private final String INTEGER_NUMBER = "Integer number";

   /**
    * Instance of user object as a reference to UI model object that uses
    * the PmChartModel object.
    */
   private Object myModelObject;

   private String myTabularTitle;

   /**
    * Selects the "LN_" or "WN_" part of description keys. When it is false, the description
    * getters may also try the IuB_IP/Dual_Iub key variants first.
    */
   private boolean myIsLN;

   /** Type of chart used to display data. */
   public enum ChartType
   {
      LINE,
      COLUMN,
      STACKED_AREA,
      CLUSTERED_COLUMN,
      CUSTOM
   }

   /**
    * @param pmGroupName
    *           Name of the PM group this PM Model presented.
    */
   public PmChartModel(final String pmGroupName, boolean isLN)
   {
      myPIGroupName = pmGroupName;
      myIsLN = isLN;
      // Lets threshold coefficients show their full precision. For example, 0.123456 is shown as
      // "12%" by the default percent format, but with up to 9 fraction digits it keeps every
      // digit.
      myPercentThresholdFormatter.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
   }

   /**
    * @return Name of the group this g/t is a member of.
    */
   public String getPIGroupName()
   {
      return myPIGroupName;
   }

   /**
    * @param groupName
    *           Name of the group this g/t is a member of.
    */
   public void setPIGroupName(final String groupName)
   {
      myPIGroupName = groupName;
   }

   /**
    * @return The type of chart to present the data in.
    */
   public ChartType getChartType()
   {
      // Throws IllegalArgumentException when the stored string does not match a ChartType constant
      // exactly, and NullPointerException when no type has been set.
      return ChartType.valueOf(myChartType);
   }

   /**
    * @param chartType
    *           The type of chart to present the data in.
    */
   public void setChartType(final String chartType)
   {
      myChartType = chartType;
   }

   /**
    * @param param
    *           Name parameter to be inserted to be displayed name
    * @return Name of the chart.
    */
   public String getChartName(Object[] param)
   {
      String chartName = null;
      if (myChartName != null)
      {
         // myChartName is a resource key, not display text. The param values fill the {n}
         // placeholders of the looked-up pattern. Returns null when no name key has been set.
         chartName = MessageFormat.format(theRB.getString(myChartName), param);
      }
      return chartName;
   }

   /**
    * @param chartName
    *           Descriptive name of the chart.
    */
   public void setChartName(final String chartName)
   {
      myChartName = chartName;
   }

   /**
    * @param chartIndex
    *           This is used to handle chart description 
    */
   public void setChartIndex(final String chartIndex)
   {
      myChartIndex = chartIndex;
   }

   /**
    * @return the x axis description text
    */
   public String getXaxis()
   {
      String xAxis = null;
      if (myXAxis != null)
      {
         xAxis = theRB.getString(myXAxis);
      }
      return xAxis;
   }

   /**
    * @param xaxis
    *           The x axis description
    */
   public void setXaxis(final String xaxis)
   {
      myXAxis = xaxis;
   }

   /**
    * @return The name of the Y axis
    */
   public String getYaxis()
   {
      // Returns "" when myYAxis is INTEGER_NUMBER and the group name matches none of the listed
      // groups. Throws NullPointerException when no y axis has been set.
      String yAxis = "";
      // INTEGER_NUMBER is a marker, not a resource key. Its display name is chosen from the PI
      // group instead. Group names are compared without regard to case, against their localized
      // text.
      if (!myYAxis.equals(INTEGER_NUMBER))
      {
         yAxis = theRB.getString(myYAxis);
      }
      else
      {
         if (getPIGroupName().equalsIgnoreCase(theRB.getString("PM.Group_CPC_activity_ratio")))
         {
            yAxis = theRB.getString("PM.YAxis_Number_of_Users");
         }
         else if (getPIGroupName().equalsIgnoreCase(theRB.getString("PM.Group_CPC_efficiency")))
         {
            yAxis = theRB.getString("PM.Yaxis_Number_of_time_slots");
         }
         else if (getPIGroupName().equalsIgnoreCase(theRB.getString("PM.Group_MAC-ehs_PDU_by_64QAM")))
         {
            yAxis = theRB.getString("PM.Yaxis_Number_of_MAC-ehs_PDU");
         }
         else if (getPIGroupName()
               .equalsIgnoreCase(theRB.getString("PM.Group_BTS_channel_element_utilization")))
         {
            yAxis = theRB.getString("PM.Yaxis_Number_of_CEs");
         }
         else if (getPIGroupName()
               .equalsIgnoreCase(theRB.getString("PM.Group_BTS_HSPA_channel_element_utilization")))
         {
            yAxis = theRB.getString("PM.Yaxis_Number_of_CEs");
         }
      }
      return yAxis;
   }

   /**
    * @param yaxis
    *           The name of the Y axis
    */
   public void setYaxis(final String yaxis)
   {
      myYAxis = yaxis;
   }

   /**
    * @return Flag to mark do right Y axis need to be drawn on chart.
    *         Right axis need to be drawn when some counter values
    *         should be drawn by using different scale.
    */
   public boolean getIsRightYAxis()
   {
      // Only the text "true", in any case, enables the axis. Null or any other text means false.
      return "true".equalsIgnoreCase(myIsRightYAxis);
   }

   /**
    * @param isRightYAxis
    *           to set
    */
   public void setIsRightYAxis(final String isRightYAxis)
   {
      myIsRightYAxis = isRightYAxis;
   }

   /**
    * @return The name of the right Y axis. May be null if not in use.
    */
   public String getRightYAxis()
   {
      return null != myRightYAxis ? theRB.getString(myRightYAxis) : null;
   }

   /**
    * @param rightYaxis
    *           The name of the right Y axis.
    */
   public void setRightYAxis(final String rightYaxis)
   {
      myRightYAxis = rightYaxis;
   }

   /**
    * @return If the chart should display a legend.
    */
   public boolean getShowLegend()
   {
      return "true".equalsIgnoreCase(myShowLegend);
   }

   /**
    * @param showLegend
    *           Should legend be shown or not.
    */
   public void setShowLegend(final String showLegend)
   {
      myShowLegend = showLegend;
   }

   /**
    * @return The number of columns in the legend. Is used to divide the legends
    *         to several columns when there are many graph lines to be drawn.
    */
   public int getNumberOfLegendColumn()
   {
      // Stays 1 when the stored text is null or is not an integer. Integer.parseInt throws
      // NumberFormatException for null as well.
      int value = 1;
      try
      {
         value = Integer.parseInt(myNumberOfLegendColumn);
      }
      catch (NumberFormatException nfe)
      {
         // Default value 1 is assigned by default in case of incorrect input
      }
      return value;
   }

   /**
    * @param numberOfLegendColumn
    *           The number of columns in the legend.
    */
   public void setNumberOfLegendColumn(final String numberOfLegendColumn)
   {
      myNumberOfLegendColumn = numberOfLegendColumn;
   }

   /**
    * @return If the time selection should be displayed for the graph. Instead
    *         of brackets with hour only.
    */
   public boolean getNeedForTimeSelect()
   {
      return "true".equalsIgnoreCase(myNeedForTimeSelect);
   }

   /**
    * @param needForTimeSelect
    *           If the time selection should be displayed for the graph.
    */
   public void setNeedForTimeSelect(final String needForTimeSelect)
   {
      myNeedForTimeSelect = needForTimeSelect;
   }

   /**
    * @return Map containing counter properties which has counter IDs as the key
    *         to the map.
    */
   public Map<String, PmMeasurementProperty> getPIDatasMap()
   {
      return myPmMeasuremtProperties;
   }

   /**
    * Add a measurement property mapped to its counter ID, replacing any
    * property already mapped to that ID.
    * 
    * @param piMeasurementProperty
    *           Measurement item property to add into the map.
    */
   public void addMeasurementProperty(final PmMeasurementProperty piMeasurementProperty)
   {
      // The map keeps insertion order. Re-adding a known counter ID keeps its original position
      // but swaps in the new property.
      myPmMeasuremtProperties.put(piMeasurementProperty.getCounterId(), piMeasurementProperty);
   }

   /**
    * @return The column width where chart type is stacked or <code>null</code>
    *         if not a valid number.
    */
   public Double getColumnWidthPercentage()
   {
      Double value = null;
      try
      {
         // Double.valueOf throws NullPointerException, not NumberFormatException, for null. An
         // unset width therefore fails here instead of returning null.
         value = Double.valueOf(myColumnWidthPercentage);
      }
      catch (NumberFormatException nfe)
      {
         // null is returned in case of incorrect input
      }
      return value;
   }

   /**
    * @param columnWidthPercentage
    *           The column width where chart type is stacked.
    */
   public void setColumnWidthPercentage(final String columnWidthPercentage)
   {
      myColumnWidthPercentage = columnWidthPercentage;
   }

   /**
    * @return the amount of space to be added to x-axis or <code>null</code> if
    *         space to add is not defined.
    */
   public Integer getXAxisSpaceAmount()
   {
      Integer result = null;
      try
      {
         // Integer.valueOf(String) throws NumberFormatException for null, so an unset amount
         // returns null.
         result = Integer.valueOf(myXAxisSpaceAmount);
      }
      catch (NumberFormatException e)
      {
         // Extra space not given so give null
      }
      return result;
   }

   /**
    * @param spaceAmount
    *           amount of space to be added to x-axis
    */
   public void setXAxisSpaceAmount(String spaceAmount)
   {
      this.myXAxisSpaceAmount = spaceAmount;
   }

   /**
    * @return Name of the measurement this model belongs to
    */
   public String getMeasurementName()
   {
      return myMeasurementName;
   }

   /**
    * @param measurementName
    *           Name of the measurement this belongs To.
    */
   public void setMeasurementName(String measurementName)
   {
      this.myMeasurementName = measurementName;
   }

   /**
    * Get the descriptive name based on measurement item ID.
    * 
    * @param counterId
    *           The unique ID for the measurement item.
    * @return The descriptive name for the measurement item or null if not found
    *         for item ID.
    */
   public String getName(final String counterId)
   {
      String name = null;
      PmMeasurementProperty props = myPmMeasuremtProperties.get(counterId);
      if (props != null)
      {
         name = props.getName();
      }
      return name;
   }

   /**
    * Gets PI chart data.
    * 
    * @return PI chart data
    */
   public PmMeasurement getPIData(final String counterId)
   {
      // Throws NullPointerException when counterId is not in the map.
      return myPmMeasuremtProperties.get(counterId).getPmMeasurement();
   }

   @Override
   public String toString()
   {
      return myPIGroupName;
   }

   /**
    * Set the measurement values to this model for its measurements.
    * <p>
    * Measurement which item ID is not included in the property set in the model
    * will be ignored. When the given list is empty, the measurement of the
    * first property is cleared.
    * </p>
    * 
    * @param measurements
    *           List of measurement items representing current model.
    */
   public void setMeasurementsValue(final List<PmMeasurement> measurements)
   {
      // An empty list clears only the first property's measurement, in insertion order, because of
      // the break. The other properties keep their previous measurements.
      if (measurements.size() == 0)
      {
         for (PmMeasurementProperty pro : myPmMeasuremtProperties.values())
         {
            pro.setPmMeasurement(null);
            break;
         }
      }
      else
      {
         for (PmMeasurement p : measurements)
         {
            // Measurements whose counter ID has no property are dropped. When two measurements
            // share an ID, the later one wins.
            if (myPmMeasuremtProperties.get(p.getCounterId()) != null)
            {
               myPmMeasuremtProperties.get(p.getCounterId()).setPmMeasurement(p);
            }
         }
      }
   }

   /**
    * Get models for graphs to be drawn as a list.
    * 
    * @return List of graph models.
    */
   public List<GraphModel> getGraphModels()
   {
      List<GraphModel> models = new ArrayList<GraphModel>();

      // Graphs follow the property insertion order. Properties without a measurement produce no
      // graph.
      for (PmMeasurementProperty property : myPmMeasuremtProperties.values())
      {
         if (property.hasMeasurement())
         {
            GraphModel model = createPmGraphModel(property.isLeftYAxis(), property.getColor(),
                  property.getLegend(), property.getThresholdColor());
            model.setGraphValues(GraphModel.createGraphValuesArray(property.getTimes(), property
                  .getValues()));
            model.setUserObject(property.getPmMeasurement().getName());
            // A null format makes the threshold tool tip come from the property's own format.
            updateGraphModelThresholds(model, property, null);
            models.add(model);
         }
      }
      return models;
   }

   /**
    * Update graph model threshold and tool tip. Parameter
    * <code>toolTipFormat</code> is used only if the property has a non-null
    * threshold that is not a list.
    * 
    * @param model
    *           model to update
    * @param propertyModel
    *           property model from which data is gotten
    * @param toolTipFormat
    *           format for tool tip which is used for tool-tip of static
    *           threshold value (not in use with relational threshold)
    */
   private void updateGraphModelThresholds(GraphModel model, PmMeasurementProperty propertyModel,
         String toolTipFormat)
   {
      // The tool tip stays null when there is no threshold, or when a list threshold has no
      // coefficient.
      String toolTip = null;
      Object threshold = propertyModel.getThreshold();
      if (threshold != null)
      {
         String format;
         if (toolTipFormat != null)
         {
            format = toolTipFormat;
         }
         else
         {
            format = propertyModel.getThresholdToolTip();
         }
         // A List threshold is relational. Its tool tip shows only the coefficient as a percent,
         // and the format chosen above is not used.
         if (threshold instanceof List<?>)
         {
            Number thresholdCoefficientValue = propertyModel.getThresholdCoefficientValue();
            // If the coefficient value for the percentage threshold is
            // available
            // the tool tip text containing the percentage value will be
            // generated.
            if (thresholdCoefficientValue != null)
            {
               toolTip = MessageFormat.format(theRelationalToolTipBaseText,
                     myPercentThresholdFormatter.format(thresholdCoefficientValue.doubleValue()));
            }
         }
         else
         {
            toolTip = MessageFormat.format(format, threshold);
         }
      }
      // A null threshold is still passed on, which resets any earlier threshold on the model.
      if (threshold instanceof List<?>)
      {
         // Relational threshold is passed as an array
         model.setThresholdValue(((List<?>) threshold).toArray());
      }
      else
      {
         model.setThresholdValue(threshold);
      }
      model.setToolTipText(toolTip);
   }

   /**
    * Convenience method which creates a new GraphModel with given given
    * parameters.
    * 
    * @param isLeftYAxis
    *           if true graph is shown on left Y axis, otherwise it is shown on
    *           right Y axis
    * @param graphColor
    *           color of the graph
    * @param legend
    *           text for legend for the graph
    * @param thresholdColor
    *           color used to draw threshold line.
    * @return GraphModel instance with given parameters.
    */
   private GraphModel createPmGraphModel(boolean isLeftYAxis, Color graphColor, String legend,
         Color thresholdColor)
   {
      String legendText = null;
      if (isLeftYAxis)
      {
         // The legend is suffixed with the axis name. For example, "Load" on the left axis named
         // "Number of CEs" becomes "Load (Number of CEs)". A right axis with no key set gives
         // "Load (null)".
         legendText = legend + " (" + getYaxis() + ")";
      }
      else
      {
         legendText = legend + " (" + getRightYAxis() + ")";
      }
      GraphModel model = new GraphModel((Object[][])null, isLeftYAxis, ChartConstants.GraphType.LINE, 
            graphColor, legendText, null, thresholdColor, null);
      return model;
   }

   /**
    * @return Model for Y axis
    */
   public AxisModel getYLeftAxisModel()
   {
      // The 0/0 bounds given here are placeholders. They are replaced by the computed min/max just
      // below.
      AxisModel axisModel = new AxisModel(getYaxis(), 
            false,
            Integer.valueOf(0), 
            Integer.valueOf(0), 
            0, 
            0, 
            true, 
            nFormatter);

      List<PmMeasurementProperty> pms = getLeftMeasurementProperties();

      // get fixed min/max values
      Number min = getLowestSampleValue(pms);
      Number max = getHighestSampleValue(pms);

      // use min/max values
      axisModel.setMinValue(min);
      axisModel.setMaxValue(max);
      // 11 value lines with a label on every 2nd line gives 6 labels, including both ends.
      axisModel.setAxisValueLineCount(11);
      axisModel.setAxisValueLabelInterval(2);
      return axisModel;
   }

   /**
    * Finds the highest sample value considering the given list of measurement
    * properties.
    * <p>
    * Considered values are values from given measurement properties and
    * thresholds defined for those. In other words numbers which property has
    * either as separate values or manually defined threshold.
    * </p>
    * 
    * @param properties
    *           list of measurement properties
    * @return highest sample value or threshold value which is higher than
    *         measurement values, rounded up to hundreds, or 10 if no values to
    *         consider or the value is 0
    */
   private Number getHighestSampleValue(List<PmMeasurementProperty> properties)
   {
      Number max = null;
      for (PmMeasurementProperty prop : properties)
      {
         List<Long> reports = prop.getValues();
         if (reports != null)
         {
            for (Long numMax : reports)
            {
               // Values are compared as doubles, so mixed Long and threshold Number types compare
               // correctly.
               if (max == null || numMax.doubleValue() > max.doubleValue())
               {
                  max = numMax;
               }
            }
         }
         // A threshold only widens the range once at least one sample value has been seen. With no
         // samples, thresholds are ignored and the default of 10 applies.
         Number lineMax = prop.findValueFromThreshold(true);
         if (max != null && lineMax != null && lineMax.doubleValue() > max.doubleValue())
         {
            max = lineMax;
         }
      }
      
      // intValue truncates, so a maximum below 1, such as 0.4, also falls back to 10.
      if (max == null || max.intValue() == 0)
      {
         max = Integer.valueOf(10);
      }
      else if (max.intValue() != 0)
      {
         // Rounds up to the next hundred. For example, 250 becomes 300, 300 stays 300, and 1
         // becomes 100. Negative values round toward zero: -150 becomes -100.
         max = Double.valueOf(Math.ceil(max.doubleValue() / 100) * 100);
      }

      return max;
   }

   /**
    * Finds the lowest sample value considering the given list of measurement
    * properties.
    * <p>
    * Considered values are values from given measurement properties and
    * thresholds defined for those. In other words numbers which property has
    * either as separate values or manually defined threshold.
    * </p>
    * 
    * @param properties
    *           list of measurement properties
    * @return lowest sample value or threshold value which is lower than
    *         measurement values, rounded down to hundreds, or 0 if no values
    *         to consider.
    */
   private Number getLowestSampleValue(List<PmMeasurementProperty> properties)
   {
      Number min = null;
      for (PmMeasurementProperty prop : properties)
      {
         List<Long> reports = prop.getValues();
         if (reports != null)
         {
            for (Long numMin : reports)
            {
               if (min == null || numMin.doubleValue() < min.doubleValue())
               {
                  min = numMin;
               }
            }
         }
         Number lineMin = prop.findValueFromThreshold(false);
         // As with the maximum, a threshold is considered only when sample values exist.
         if (min != null && lineMin != null && lineMin.doubleValue() < min.doubleValue())
         {
            min = lineMin;
         }
      }

      // No samples gives 0. A minimum whose intValue is 0, such as 0.7, is returned unrounded.
      if (min == null)
      {
         min = Integer.valueOf(0);
      }
      else if (min.intValue() != 0)
      {
         // Rounds down to a hundred. For example, 250 becomes 200, 99 becomes 0, and -50 becomes
         // -100.
         min = Double.valueOf(Math.floor(min.doubleValue() / 100) * 100);
      }

      return min;
   }
   
   private List<PmMeasurementProperty> getLeftMeasurementProperties()
   {
      List<PmMeasurementProperty> pmMeasurementProperties = new ArrayList<PmMeasurementProperty>();
      
      for (PmMeasurementProperty property : myPmMeasuremtProperties.values())
      {
         if (property.isLeftYAxis())
         {
            pmMeasurementProperties.add(property);
         }
      }
      return pmMeasurementProperties;
   }

   /**
    * @return Model for time axis in the data.
    */
   public AxisModel getTimeAxisModel()
   {
      // Axis values are supplied later by updateXAxisTime, from the first measurement's times.
      AxisModel axisModel = 
            new AxisModel(getXaxis(), 
                  true, 
                  null, 
                  1,
                  true, 
                  AXIS_TIME_FORMATTER);

      // The label density is based on the longest series. Fewer than 24 samples labels every
      // value, 24 to 47 labels every 3rd value, and 48 or more labels every 5th value.
      int sampleCount = getMaxSampleCount();

      if (sampleCount < SAMPLE_LIMIT_LOW)
      {
         axisModel.setAxisValueLabelInterval(SAMPLE_VALUE_INTERVAL_DENSE);
      }
      else if (sampleCount < SAMPLE_LIMIT_AVERAGE)
      {
         axisModel.setAxisValueLabelInterval(SAMPLE_VALUE_INTERVAL_AVERAGE);
      }
      else
      {
         axisModel.setAxisValueLabelInterval(SAMPLE_VALUE_INTERVAL_SCARCE);
      }
      updateXAxisTime(axisModel);
      return axisModel;
   }

   private void updateXAxisTime(AxisModel axisModel)
   {
      if (myPmMeasuremtProperties.values().size() > 0)
      {
         PmMeasurement counterValues = null;
         // The first non-null measurement in property order supplies the times for the whole axis.
         // Other series are assumed to share those times.
         if (getPmMeasurements().size() > 0)
         {
            counterValues = getPmMeasurements().get(0);
         }

         if (counterValues != null)
         {
            List dates = counterValues.getTimes();
            // Reverses the times before handing them to the axis. This is done on every call, so
            // the order passed depends on what getTimes returns each time.
            Collections.reverse(dates);
            axisModel.setAxisValues(dates);

            SimpleDateFormat sdf = (SimpleDateFormat) AXIS_TIME_FORMATTER.getFormat();
            TimeZone tz = sdf.getTimeZone();
            // The label shows the time zone of the shared axis formatter. The axis title from
            // getXaxis is overwritten only when a measurement exists.
            axisModel.setAxisLabel(theRB.getString("PmGui.PmMeasurementPropertyView_AxisTime_Text")
                  + " (" + PAlarmUtils.getTimezoneText(tz) + " )");
         }
      }
      else
      {
         // With no properties the axis gets an empty value list. With properties but no
         // measurements, the values are left unset.
         axisModel.setAxisValues(new ArrayList<>(0));
      }
   }

   /**
    * @return Number of samples that has most of them.
    */
   private int getMaxSampleCount()
   {
      int maxValue = 0;
      for (PmMeasurementProperty property : myPmMeasuremtProperties.values())
      {
         PmMeasurement pmMeasurement = property.getPmMeasurement();
         // Counts the measurement's own values, not property.getValues().
         if (pmMeasurement != null && pmMeasurement.getValues().size() > maxValue)
         {
            maxValue = pmMeasurement.getValues().size();
         }
      }
      return maxValue;
   }

   /**
    * @return Model for right Y axis or null if right Y axis is not shown
    */
   public AxisModel getYRightAxisModel()
   {
      // Returns null unless the right-axis flag is exactly "true", in any case. This holds even if
      // properties are assigned to the right axis.
      if (!getIsRightYAxis())
      {
         return null;
      }

      AxisModel axisModel = 
            new AxisModel(getRightYAxis(),
                  false, 
                  Integer.valueOf(0), 
                  Integer.valueOf(0), 
                  0, 
                  0, 
                  true, 
                  nFormatter);

      List<PmMeasurementProperty> pms = getRightMeasurementProperties();

      // get min/max values
      Number min = getLowestSampleValue(pms);
      Number max = getHighestSampleValue(pms);

      // use min/max values
      axisModel.setMinValue(min);
      axisModel.setMaxValue(max);
      axisModel.setAxisValueLineCount(11);
      axisModel.setAxisValueLabelInterval(2);
      return axisModel;
   }

   private List<PmMeasurementProperty> getRightMeasurementProperties()
   {
      List<PmMeasurementProperty> pmMeasurementProperties = new ArrayList<PmMeasurementProperty>();
      for (PmMeasurementProperty property : myPmMeasuremtProperties.values())
      {
         if (!property.isLeftYAxis())
         {
            pmMeasurementProperties.add(property);
         }
      }
      return pmMeasurementProperties;
   }
   /**
    * @return user object which contains reference to UI model object that uses
    *         this PmChartModel object.
    */
   public Object getUserObject()
   {
      return myModelObject;
   }

   /**
    * Sets given user model to be combined with this instance of g/t display
    * bar.
    * 
    * @param modelObject
    *           The UI model which holds measurement models for group that is
    *           shown on UI.
    */
   public void setUserModel(final Object modelObject)
   {
      myModelObject = modelObject;
   }

   /**
    * @return Deep copy of the chart model
    */
   public PmChartModel getCopy()
   {
      try
      {
         // Copies the raw keys and flag strings, not resolved text. The copy therefore looks up
         // text again, through the same bundle. The tabular title is not copied.
         PmChartModel model = new PmChartModel(myPIGroupName, myIsLN);
         model.setChartName(myChartName);
         model.setChartType(myChartType);
         model.setChartIndex(myChartIndex);
         model.setColumnWidthPercentage(myColumnWidthPercentage);
         model.setIsRightYAxis(myIsRightYAxis);
         model.setMeasurementName(myMeasurementName);
         model.setNeedForTimeSelect(myNeedForTimeSelect);
         model.setNumberOfLegendColumn(myNumberOfLegendColumn);
         model.setRightYAxis(myRightYAxis);
         model.setShowLegend(myShowLegend);
         model.setXaxis(myXAxis);
         model.setXAxisSpaceAmount(myXAxisSpaceAmount);
         model.setYaxis(myYAxis);
         // The user object is shared, not copied. The copy therefore compares equal to the
         // original.
         model.setUserModel(myModelObject);

         Map<String, PmMeasurementProperty> propCopies = new LinkedHashMap<String, PmMeasurementProperty>();
         for (String key : myPmMeasuremtProperties.keySet())
         {
            // Each property is copied with its own getCopy, in the same key order.
            propCopies.put(key, myPmMeasuremtProperties.get(key).getCopy());
         }
         model.myPmMeasuremtProperties = propCopies;
         return model;
      }
      catch (Throwable e)
      {
         final String msg = "Could not create new PmChartModel instance: " + getClass().getName();
         Logger.getLogger(getClass()).debug(msg);
         throw new Error(msg);
      }
   }

   private String getDescriptionKey(String name)
   {
      // Example: group "CPC efficiency", not LN, name "Chart_1" gives
      // "PmGui.PmMeasurementPropertyView_WN_Chart_1_CPCefficiency_Text".
      String gtlType = myIsLN ? "LN_" : "WN_";
      
      // Only single spaces are removed from the group name. Other whitespace stays in the key.
      String[] stringArray = myPIGroupName.split(" ");
      StringBuffer stringBuf = new StringBuffer();
      for (int i = 0; i < stringArray.length; i++)
      {
         stringBuf.append(stringArray[i]);
      }
      
      return PREFIX_DESCRIPTION + gtlType + name + "_" + stringBuf.toString() + POST_DESCRIPTION;
   }

   public String getChartDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey;
      
      // Iub_IP/Dual_Iub description used for chart
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET)
      {
         descriptionKey = getDescriptionKey("Chart(IuB_IP/Dual_Iub)_" + myChartIndex);
         // A lookup that returns its own key is treated as a missing entry, and the generic chart
         // key is used instead.
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("Chart_" + myChartIndex);
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("Chart_" + myChartIndex);
      }
      
      // If the fallback key is also missing, the result is whatever the bundle returns for that
      // key.
      return theRB.getString(descriptionKey);
   }

   public String getChartAcceptanceDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey = "";
      
      // Iub_IP/Dual_Iub description used for Acceptance chart
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET) 
      {
         descriptionKey = getDescriptionKey("AcceptanceChart(IuB_IP/Dual_Iub)_" + myChartIndex);
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("AcceptanceChart_" + myChartIndex);
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("AcceptanceChart_" + myChartIndex);
      }
           
      return theRB.getString(descriptionKey);
   }

   public String getChartTroubleshootingDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey = "";
      
      // Iub_IP/Dual_Iub description used for Troubleshooting chart
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET)
      {
         descriptionKey = getDescriptionKey("TroubleshootingChart(IuB_IP/Dual_Iub)_" + myChartIndex);
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("TroubleshootingChart_" + myChartIndex);
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("TroubleshootingChart_" + myChartIndex);
      }
      
      return theRB.getString(descriptionKey);
   }

   public String getChartOptimizationDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey = "";
      
      // Iub_IP/Dual_Iub description used for Optimization chart
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET)
      {
         descriptionKey = getDescriptionKey("OptimizationChart(IuB_IP/Dual_Iub)_" + myChartIndex);
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("OptimizationChart_" + myChartIndex);
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("OptimizationChart_" + myChartIndex);
      }
      
      return theRB.getString(descriptionKey);
   }

   public String getTabularDescription()
   {
      String descriptionKey;
      // The table description has no transport-mode variant and no fallback.
      descriptionKey = getDescriptionKey("Table");
      return theRB.getString(descriptionKey);
   }

   public String getTabularAcceptanceDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey = "";
      
      // Iub_IP/Dual_Iub description used for Acceptance tabular
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET)
      {
         descriptionKey = getDescriptionKey("AcceptanceTable(IuB_IP/Dual_Iub)");
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("AcceptanceTable");
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("AcceptanceTable");
      }
      
      return theRB.getString(descriptionKey);
   }

   public String getTabularTroubleshootingDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey = "";
      
      // Iub_IP/Dual_Iub description used for Troubleshooting tabular
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET)
      {
         descriptionKey = getDescriptionKey("TroubleshootingTable(IuB_IP/Dual_Iub)");
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("TroubleshootingTable");
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("TroubleshootingTable");
      }
      
      return theRB.getString(descriptionKey);
   }

   public String getTabularOptimizationDescription(IpNe.TransportMode transportMode)
   {
      String descriptionKey = "";
      
      // Iub_IP/Dual_Iub description used for Optimization tabular
      if (!myIsLN && transportMode != IpNe.TransportMode.ATM_OVER_ETHERNET)
      {
         descriptionKey = getDescriptionKey("OptimizationTable(IuB_IP/Dual_Iub)");
         if (theRB.getString(descriptionKey).equals(descriptionKey))
         {
            descriptionKey = getDescriptionKey("OptimizationTable");
         }
      }
      else
      {
         descriptionKey = getDescriptionKey("OptimizationTable");
      }
      
      return theRB.getString(descriptionKey);
   }

   public void setTabularTitle(final String tabularTitle)
   {
      myTabularTitle = tabularTitle;
   }

   public String getTabularTitle()
   {
      // Fails in the bundle lookup when no title key has been set.
      return theRB.getString(myTabularTitle);
   }

   /**
    * Returns a new list in property order, with only non-null measurements. Changing the list does
    * not change the model.
    */
   public List<PmMeasurement> getPmMeasurements()
   {
      List<PmMeasurement> list = new ArrayList<PmMeasurement>();
      for (PmMeasurementProperty prop : myPmMeasuremtProperties.values())
      {
         if (prop.getPmMeasurement() != null)
         {
            list.add(prop.getPmMeasurement());
         }
      }
      return list;
   }

   public List<PmReportTypes> getReportTypesForMeasurement(PmMeasurementImpl measurementImpl)
   {
      for (PmMeasurementProperty prop : myPmMeasuremtProperties.values())
      {
         // Throws NullPointerException when measurementImpl has a null counter ID. Returns null
         // when no property matches.
         if ((measurementImpl.getCounterId()).equals(prop.getCounterId()))
         {
            return prop.getReportTypes();
         }
      }
      return null;
   }

   public boolean hasMeasurements()
   {
      boolean hasMeasurements = false;
      for (PmMeasurementProperty prop : myPmMeasuremtProperties.values())
      {
         if (prop.getPmMeasurement() != null)
         {
            hasMeasurements = true;
            break;
         }
      }
      return hasMeasurements;
   }

   public boolean displayChartForReport(PmReportTypes reportType)
   {
      boolean displayForAcceptance = false;
      boolean displayForTrobleshooting = false;
      boolean displayForOptimization = false;
      for (PmMeasurementProperty property : myPmMeasuremtProperties.values())
      {
         // One property flagged for a report type is enough for the whole chart to be shown for
         // it.
         displayForAcceptance |= property.isAcceptance();
         displayForTrobleshooting |= property.isTroubleShooting();
         displayForOptimization |= property.isOptimisation();
      }
      
      if (reportType == PmReportTypes.ACCEPTANCE)
      {
         return displayForAcceptance;
      }
      else if (reportType == PmReportTypes.TROUBLESHOOTING)
      {
         return displayForTrobleshooting;
      }
      else if (reportType == PmReportTypes.OPTIMIZATION)
      {
         return displayForOptimization;
      }
      // Report types other than the three checked always show the chart, and so does null. An
      // empty property map hides the chart for those three types.
      return true;
   }

   public boolean hasMeasurementsForRightYAxis()
   {
      boolean hasRightYAxis = false;
      for (PmMeasurementProperty prop : myPmMeasuremtProperties.values())
      {
         if ((prop.getPmMeasurement() != null) && (!prop.isLeftYAxis()))
         {
            hasRightYAxis = true;
            break;
         }
      }
      return hasRightYAxis;
   }

   /**
    * Removes from the live map, so the change is visible through getPIDatasMap and in later chart
    * building.
    */
   public void filterMeasuremtProperties(PmReportTypes reportType)
   {
      Iterator<PmMeasurementProperty> iterator = myPmMeasuremtProperties.values().iterator();
      while (iterator.hasNext())
      {
         PmMeasurementProperty property = iterator.next();
         // reportType can equal only one constant, so at most one remove runs per element. A
         // second remove on the same element would throw IllegalStateException.
         if (reportType == PmReportTypes.ACCEPTANCE && !property.isAcceptance())
         {
            iterator.remove();
         }
         if (reportType == PmReportTypes.OPTIMIZATION && !property.isOptimisation())
         {
            iterator.remove();
         }
         if (reportType == PmReportTypes.TROUBLESHOOTING && !property.isTroubleShooting())
         {
            iterator.remove();
         }
      }
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj instanceof PmChartModel)
      {
         PmChartModel pcm = (PmChartModel) obj;
         // Equality depends only on the user object. It throws NullPointerException when this
         // model has none.
         return this.myModelObject.equals(pcm.myModelObject);
      }
      return false;
   }
}
