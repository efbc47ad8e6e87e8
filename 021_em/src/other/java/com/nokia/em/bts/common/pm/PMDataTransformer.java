package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PMDataTransformer {
  
  /**
   * Graph color for Measurements Graphs.
   */
  private static final Color MEASUREMENTS_GRAPH_COLOR = new Color(0x5b, 0, 0x85);
  
  private static PMDataTransformer myPMDataTransformer = null;
  
  /**As there is Two counters which needed to be shown mapped to one visual components
   * it is required to handle Mac_hs_Pdu Graph as special case*/
  private static final String MAC_HS_PDU = "MAC-HS PDU retransmission distribution";
  private Logger myLogger = Logger.getLogger(PMDataTransformer.class);

  /**Private constructor to make the class singleton*/
  private PMDataTransformer() {
  }
  
  /**
   * Lazily created without synchronisation; concurrent first calls may create more than one
   * instance.
   */
  public static PMDataTransformer getPMDataTransformer() {
    if (null == myPMDataTransformer) {
      myPMDataTransformer = new PMDataTransformer();
    }
    return myPMDataTransformer;
  }
  
  /**
   * API to get the XY dataset from PMResult. Missing time stamps between the first and the last
   * counter entry are filled with undefined values.
   * @param pmResult
   * @param counterGroup
   * @param piCounterSet
   * @param currentDisplay
   * @return
   */
  public XYDataSet getXYDataSet(PMResult pmResult, String counterGroup, Map<String, PIData> piCounterSet, String currentDisplay) {
    XYDataSet xyDataSet = new XYDataSet();
    for (int idx = 0; idx < pmResult.getCounterNames(counterGroup).length; idx++) {
      String counterName = pmResult.getCounterNames(counterGroup)[idx];
      // A non-null currentDisplay limits output to that one counter and draws it with the fixed
      // measurement colour; null means every counter is drawn with its model's styling.
      boolean isDisplayInCurrentView = (null == currentDisplay) ? false : true;
      if (!isDisplayInCurrentView || currentDisplay.equals(counterName)) {
        PMCounterData[] counterData = pmResult.getCounters(counterGroup, counterName);
        Calendar calender = Calendar.getInstance();
        PMMainController mainController = (PMMainController) PoseidonRuntime.getRuntime().getService(PMMainController.class);
        int intervalInMin = mainController.getPMDataInterval();
        // The array length counts slots from the first to the last sample inclusive; counterData
        // must hold at least one entry, in ascending time order, or indexing fails.
        int length = getCtrLength(counterData, intervalInMin);
        Double[] counterValue = new Double[length];
        Date[] time = new Date[length];
        int counterDataIndex = 0;
        // Gap filling walks fixed interval slots from the first sample; a sample fills a slot only
        // when its minute-truncated time equals the previous slot plus the interval, otherwise the
        // slot gets VALUE_NOT_DEFINED. Example: interval 15, samples at 10:00 and 10:45 give slots
        // 10:00, 10:15 (undefined), 10:30 (undefined), 10:45.
        for (int xIndex = 0; xIndex < length; xIndex++) {
          if (xIndex == 0) {
            counterValue[xIndex] = new Double(counterData[counterDataIndex].getValue());
            time[xIndex] = counterData[counterDataIndex].getTime();
            counterDataIndex++;
          } else {
            calender.setTime(getDateIgnoringSecond(time[xIndex-1]));
            calender.add(Calendar.MINUTE, intervalInMin);
            if (calender.getTime().compareTo(getDateIgnoringSecond(counterData[counterDataIndex].getTime())) == 0) {
              counterValue[xIndex] = new Double(counterData[counterDataIndex].getValue());
              time[xIndex] = counterData[counterDataIndex].getTime();
              counterDataIndex++;
            } else {
              counterValue[xIndex] = ChartConstants.VALUE_NOT_DEFINED;
              // The filler time is built from the previous slot's untruncated time, so seconds
              // carried by the last real sample persist into the filled slots.
              calender.setTime(time[xIndex-1]);
              calender.add(Calendar.MINUTE, intervalInMin);
              time[xIndex] = calender.getTime();
            }
          }
        }
        PIData piModel = piCounterSet.get(counterName);
        // Counters without a PIData entry are skipped; in single-counter view the series is shown
        // even when the model hides it from the summary view.
        if (null != piModel && (piModel.getShowInSumView() || isDisplayInCurrentView)) {
          // The series is named by legend, falling back to abbreviation; sortXYDataSet looks
          // series up by the same rule, so the two must stay in step.
          String seriesName = (null == piModel.getLegend() || piModel.getLegend().length() <= 0) ? piModel.getAbbreviation() : piModel.getLegend();//$NON-NLS-1$ //$NON-NLS-2$
          XYSeries xySeries = XYSeries.create(seriesName, Arrays.asList(time), Arrays.asList(counterValue));
          if (null != currentDisplay) {
            xySeries.setColor(MEASUREMENTS_GRAPH_COLOR);
            xySeries.setValueMarkerType(0);
          } else {
            if (null != piModel.getColor()) {
              xySeries.setColor(piModel.getColor());
            }
            if (piModel.getValueMarkerType() != -1) {
              xySeries.setValueMarkerType(piModel.getValueMarkerType());
            }
          }
          xyDataSet.add(xySeries);
        }
      }
    }
    return sortXYDataSet(xyDataSet, piCounterSet);
  }
  
  /**
   * Return every entry of data in XYDataSet form
   * @param pmResult
   * @param counterGroup
   * @param piMap
   * @return
   */
  public XYDataSet getXYDataSet(PMResult pmResult,String counterGroup,Map<String, PIData> piMap) {
    return getXYDataSet(pmResult, counterGroup, piMap, null);
  }
  
  /**
   * API to get the XY dataset for a time stamp from PMResult.
   * @param pmResult
   * @param piCounterSet
   * @param selectedDate
   * @param counterGroup
   * @return
   */
  public XYDataSet getXYDataSet(PMResult pmResult, Map<String, PIData> piCounterSet, Date selectedDate, String counterGroup) {
    XYDataSet xyDataSet = new XYDataSet();
    PMCounterData[] counterData = pmResult.getCounters(counterGroup, selectedDate);
    int intLength = counterData.length;
    if(intLength > 0) {
      PIData piModel = piCounterSet.get(counterData[0].getName());
      // The first counter's legend decides the layout for the whole timestamp: with a legend,
      // counters sharing it are grouped as points of one series; without one, each counter becomes
      // its own single-point series.
      boolean typeFlag = (null == piModel || piModel.getLegend() == null || piModel.getLegend().length() == 0) ? true : false;
      
      if(!typeFlag) {
        for(int loopVar = 0; loopVar < intLength; loopVar++) {
          piModel = piCounterSet.get(counterData[loopVar].getName());
          if(null != piModel && piModel.getShowInSumView()) {
            String xValue = piModel.getDisplayName();
            double yValue = counterData[loopVar].getValue();
            XYSeries series = xyDataSet.getSeries(piModel.getLegend());
            if(series == null) {
              series = new XYSeries(piModel.getLegend());
              series.setColor(piModel.getColor());
              series.addXYPair(new XYPair(xValue, yValue));
              xyDataSet.add(series);
            } else {
              series.addXYPair(new XYPair(xValue, yValue));
            }
          }
        }
      } else {
        // counter values array
        Double[] value = new Double[1];
        // These one-element arrays are reused for every counter, so each created series is handed
        // the current value before the next iteration overwrites the array.
        String[] xValue = new String[1];
        int dataIndex = 0;
        for(int loopVar = 0; loopVar < intLength; loopVar++) {
          piModel = piCounterSet.get(counterData[loopVar].getName());
          if(null != piModel && piModel.getShowInSumView()) {
            value[dataIndex] = new Double(counterData[loopVar].getValue());
            xValue[dataIndex] = piModel.getDisplayName();
            XYSeries xySeries = XYSeries.create(piModel.getAbbreviation(), Arrays.asList(xValue), Arrays.asList(value));
            xySeries.setColor(piModel.getColor());
            xyDataSet.add(xySeries);
          }
        }
      }
    }
    return sortXYDataSet(xyDataSet, piCounterSet);
  }
  
  /**
   * in case of displaying Measurement of MAC_Hs_Pdu need to perform division
   * of two measurements namely M5000C337 and M5000C338
   * @return
   */
  public XYDataSet getMacHspduXYDataSet(Map<String, PIData> piCounterSet, PIGroupModel dualGroupModel, String counterGroup) {
    XYDataSet xyDataSet = new XYDataSet();
    PMMainController mainController = (PMMainController) PoseidonRuntime.getRuntime().getService(PMMainController.class);
    PIGroupModel macHsDualModel = mainController.getPMModel().getPIGroupModel(MAC_HS_PDU);
    // Second recent data
    PMResult pmResult = macHsDualModel.getPMResult();
    // Latest Data
    PMResult newPMResult = dualGroupModel.getPMResult();
    Date[] latestDates = newPMResult.getTimes(counterGroup);
    Date[] recentDates = pmResult.getTimes(counterGroup);
    // Only timestamps present in both the latest and the second recent result are used; recent
    // counters at that time are summed as the denominator base.
    for(Date currentDate : latestDates) {
      for (Date date : recentDates) {
        if(date.equals(currentDate)) {
          PMCounterData[] latestCounterData = newPMResult.getCounters(counterGroup, currentDate);
          PMCounterData[] recentCounterData = pmResult.getCounters(counterGroup, date);
          int intLength = latestCounterData.length;
          PIData piModel = null;
          long sumOfHsPdu = 0;//sum can be very huge hence long used
          double rtsrPer = 0;
          double nacks = 0;
          double hsPdu = 0;
          
          for (PMCounterData counterData : recentCounterData) {
            sumOfHsPdu = sumOfHsPdu + counterData.getValue();
          }
          
          for(int loopVar = 0; loopVar < intLength; loopVar++) {
            String counterName = latestCounterData[loopVar].getName();
            piModel = piCounterSet.get(counterName);
            if(piModel.getShowInSumView()) {
              // M5000C337 is related to the sum of the recent counters,
              // M5000C338 is calculated as M5000C338 / (M5000C338 + M5000C337)
              if (counterName.equals("M5000C337")) {//$NON-NLS-1$
                nacks = latestCounterData[loopVar].getValue();
                // A zero sum yields infinity or NaN, following Java double division.
                rtsrPer = nacks / sumOfHsPdu;
              } else if(counterName.equals("M5000C338")) {//$NON-NLS-1$ 
                double value = latestCounterData[loopVar].getValue();
                rtsrPer = value / (value + nacks);
              }
              
              XYSeries series = xyDataSet.getSeries(piModel.getLegend());
              if(series == null) {
                series = new XYSeries(piModel.getLegend());
                series.setColor(piModel.getColor());
                series.addXYPair(new XYPair(currentDate, rtsrPer));
                series.setValueMarkerType(piModel.getValueMarkerType());
                xyDataSet.add(series);
              } else {
                series.addXYPair(new XYPair(currentDate, rtsrPer));
              }
              
            }
          }
        }
      }
    }
    return xyDataSet;
  }
  
  /**
   * Get's the length of array to be instantiated for Counter values
   * @param counterData
   * @param intervalInMin
   * @return
   */
  private int getCtrLength(PMCounterData[] counterData, int intervalInMin) {
    // Counts steps of intervalInMin from the first minute-truncated time while not past the last
    // one. Example: 10:00 to 10:45 with 15 gives 4; a single sample gives 1. An interval of zero
    // or less never ends the loop.
    Date first = getDateIgnoringSecond(counterData[0].getTime());
    Date rear = getDateIgnoringSecond(counterData[counterData.length - 1].getTime());
    Calendar calender = Calendar.getInstance();
    calender.setTime(first);
    int counter = 0;
    while (!calender.getTime().after(rear)) {
      calender.add(Calendar.MINUTE, intervalInMin);
      counter++;
    }
    return counter;
  }
  
  /**
   * Get's the date object omitting the second part of date
   * @param time
   * @return
   */
  private Date getDateIgnoringSecond(Date time) {
    // Formatting and parsing back with minute precision drops seconds and milliseconds, so samples
    // a few seconds off still land in the same slot. On a parse failure the original time is
    // returned unchanged.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    try {
      return sdf.parse(sdf.format(time));
    } catch (ParseException ex) {
      myLogger.error("Time Parsing failed");
      return time;
    }
  }
  
  /**
   * Ordering the XYSeries of XYDataSet in order specified in PIData model
   * @param xyDataSet - don't care about the order in assembler.just use this function to get the ordered XYSeries 
   * @param piCounterSet
   * @return
   */
  private XYDataSet sortXYDataSet(XYDataSet xyDataSet, Map<String, PIData> piCounterSet ) {
    XYDataSet orderedXYDataSet = new XYDataSet();
    // Series are reordered to follow the iteration order of piCounterSet's values; series found
    // under no model name are appended at the end in their existing order.
    for (PIData piModel : piCounterSet.values()) {
      String seriesName = (null != piModel.getLegend() && piModel.getLegend().length() > 0) ? piModel.getLegend() : piModel.getAbbreviation();
      XYSeries xySeries = xyDataSet.getSeries(seriesName);
      if (null != xySeries) {
        orderedXYDataSet.add(xySeries);
        // Matched series are removed from the input set, so the caller's dataset is emptied as a
        // side effect and a name repeated in the map is added only once.
        xyDataSet.remove(seriesName);
      }
      // Stops early once every series has been placed.
      if (xyDataSet.getSeriesCount() == 0) {
        return orderedXYDataSet;
      }
    }
    for (XYSeries series : (List<XYSeries>) (List) xyDataSet.getAllSeries()) {
      orderedXYDataSet.add(series);
    }
    return orderedXYDataSet;
  }

}
