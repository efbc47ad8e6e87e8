package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.chart.Axis;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartFactory;
import com.jalsalor.widgets.chart.data.XYDataSet;
import com.jalsalor.widgets.chart.data.XYPair;
import com.jalsalor.widgets.chart.data.XYSeries;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.InternationalFormatter;

/**
 * A factory to generate chart components
 * 
 */
public class PMChartFactory {

  /**
   * Created lazily by getInstance(); there is no locking around that check.
   */
  private static PMChartFactory instance = null;
  // Special Pm chart names
  private final static String HS_SCCH_POWER = "HS-SCCH power";
  private final static String HS_SCCH_PWR_SUM = "HS_SCCH_PWR_SUM";
  private final static String MACHS_Data_Volume_per_SPI = "MAC-HS Data Volume per SPI";
  private final static String HS_TOTAL_DATA = "HS_TOTAL_DATA";
  private final static String HSUPA_E_DCH_POWER = "HSUPA E-DCH power";
  private final static String Fractional_load_in_BTS = "Fractional load in BTS";
  private final static String MAC_ehs_PDU = "MAC-ehs PDU";
  private final static String MIMO_DUAL_STRAM = "MIMO dual stream CQI distribution";
  private final static String HSDPA_code_multiplexing = "HSDPA code multiplexing";
  private final static String RAN_RADIO_LOAD = "RAN Radio Load";
  private final static String AVG_HSUPA_DL_PWR_CONTR_CHN = "AVG_HSUPA_DL_PWR_CONTR_CHN";
  private final static String zero_users_in_other_cell = "0 Users in Other Cell";
  private final static String Frame_Protocol_data_frames_error_rates_in_DL_channels =
      "Frame Protocol data frames error rates in DL channels";
  private static ResourceBundle theRB = I18n.getI18n().getBundle(PMChartFactory.class);
  private final static Color CHART_COLUMN_BORDER_COLOR = new Color(0, 158, 144);
  private static Chart myCurrentChart = null;
  private Chart myLastCountersChart = null;
  private Chart myLastSummaryChart = null;

  private PMChartFactory() {
  }

  public static PMChartFactory getInstance() {
    if (instance == null) {
      instance = new PMChartFactory();
    }

    return instance;
  }

  /**
   * For SummaryGraph
   * getSummaryChartView
   * 
   * @param chartName String
   * @param piGroupName String
   * @param selectTime Date
   * @param piKey String
   * @param piGroupModel PIGroupModel
   * @return JComponent
   */
  public JComponent getSummaryChartView(String chartName, String piGroupName, Date selectTime, String piKey,
      PIGroupModel piGroupModel) {
    // Clear the chart built by the previous summary request before a new one replaces it.
    if (myLastSummaryChart != null) {
      myLastSummaryChart.clear();
    }
    JComponent summaryChartView = getChartView(chartName, piGroupName, selectTime, piKey, piGroupModel);
    // getChartView leaves its result in the static myCurrentChart, so this must be read right
    // after that call. It may be null if no chart was built.
    myLastSummaryChart = myCurrentChart;
    return summaryChartView;
  }

  /**
   * For CountersTableGraph
   * getCountersChartView
   * 
   * @param chartName String
   * @param piGroupName String
   * @param selectTime Date
   * @param piKey String
   * @param piGroupModel PIGroupModel
   * @return JComponent
   */
  public JComponent getCountersChartView(String chartName, String piGroupName, Date selectTime, String piKey,
      PIGroupModel piGroupModel) {
    // Same pattern as the summary view, but kept separately, so clearing one view never clears the
    // other.
    if (myLastCountersChart != null) {
      myLastCountersChart.clear();
    }
    JComponent countersChartView = getChartView(chartName, piGroupName, selectTime, piKey, piGroupModel);
    // Read immediately after getChartView, for the same reason as the summary view.
    myLastCountersChart = myCurrentChart;
    return countersChartView;
  }

  /**
   * Returns null when the data set has no series, or when the chart type matches no case.
   */
  private JComponent getChartView(String chartName, String piGroupName, Date selectTime, String piKey,
      PIGroupModel piGroupModel) {
    XYDataSet dataSet = null;
    Component extraPanel = null;
    myCurrentChart = null;
    // A non-null piKey selects a single-PI detail chart. Detail charts skip resizing and the
    // per-type switch.
    boolean isDetailGraph = (piKey != null) ? true : false;
    PMDataTransformer pmDataTransformer = PMDataTransformer.getPMDataTransformer();
    PMResult pmResult = piGroupModel.getPMResult();
    Map<String, PIData> piDatasMap = piGroupModel.getPIDatasMap();

    // getExtraPanel must run before the empty check below. For some groups it removes helper
    // series or rebuilds the data set, and the check must see the result.
    if (selectTime != null) {
      dataSet = pmDataTransformer.getXYDataSet(pmResult, piDatasMap, selectTime, piGroupName);
      extraPanel = getExtraPanel(dataSet, piGroupModel);
    }
    else if (isDetailGraph) {
      dataSet = pmDataTransformer.getXYDataSet(pmResult, piGroupName, piDatasMap, piKey);
    }
    else {
      // The MAC-ehs PDU group uses its own data set builder and never gets an extra panel.
      if (piGroupModel.getPIGroupName().equalsIgnoreCase(MAC_ehs_PDU)) {
        dataSet = pmDataTransformer.getMacHspduXYDataSet(piDatasMap, piGroupModel, piGroupName);
      }
      else {
        dataSet = pmDataTransformer.getXYDataSet(pmResult, piGroupName, piDatasMap);
        extraPanel = getExtraPanel(dataSet, piGroupModel);
      }
    }
    // If only helper series were present, they have been removed by now, so no chart is drawn.
    if (dataSet.getAllSeries().isEmpty()) {
      return null;
    }
    String chartRName = piGroupModel.getNeedForTimeSelect() ? null : piGroupModel.getChartName(chartName);
    // axis 2 is the x axis, axis 0 the y axis
    if (isDetailGraph) {
      myCurrentChart =
          ChartFactory.createXYLineChart(piDatasMap.get(piKey).getName(), null, piGroupModel.getYaxis(piKey), dataSet,
              false, false);
    }
    else {
      // Every series is padded to the same x values, so the chart types below see aligned columns.
      dataSet = resizeXYDataSet(dataSet);
      switch (piGroupModel.getChartType()) {
        case LINE:

          myCurrentChart =
              ChartFactory.createXYLineChart(chartRName, piGroupModel.getXaxis(), piGroupModel.getYaxis(), dataSet,
                  piGroupModel.getShowLegend(), false);
          // Gaps are marked only for line and stacked-area charts. The stacked variant also marks
          // incomplete bars.
          markMissingData(piGroupName, myCurrentChart.getAxis(2), piGroupModel, false);
          break;
        case COLUMN:
          CascadedColumnGraphRenderer columnRenderer = new CascadedColumnGraphRenderer();
          myCurrentChart =
              ChartFactory.createChart(chartRName, piGroupModel.getXaxis(), piGroupModel.getYaxis(), dataSet,
                  columnRenderer, piGroupModel.getShowLegend(), false);
          // Stacked columns can rise above any single series, so the y maximum is the highest
          // column total.
          myCurrentChart.getAxis(0).setMaxValue(getCascadeHighestY(dataSet));
          break;
        case CLUSTERED_COLUMN:
          myCurrentChart =
              ChartFactory.createXYClusteredColumnChart(chartRName, piGroupModel.getXaxis(), piGroupModel.getYaxis(),
                  dataSet, piGroupModel.getShowLegend(), false);
          break;
        case STACKED_AREA:
          CascadedAreaGraphRenderer areaRenderer = new CascadedAreaGraphRenderer();
          myCurrentChart =
              ChartFactory.createChart(chartRName, piGroupModel.getXaxis(), piGroupModel.getYaxis(), dataSet,
                  areaRenderer, piGroupModel.getShowLegend(), false);
          markMissingData(piGroupName, myCurrentChart.getAxis(2), piGroupModel, true);
          myCurrentChart.getAxis(0).setMaxValue(getCascadeHighestY(dataSet));
          break;
        default:
          break;
      }
    }
    if (myCurrentChart != null) {
      // Shared properties are applied last, after the type-specific setup above.
      updateProperty(myCurrentChart, dataSet, isDetailGraph, piGroupModel);
      if (extraPanel == null) {
        return myCurrentChart.getView();
      }
      else {
        // The extra panel sits under the chart view.
        PPanel container = new PPanel(new BorderLayout(0, 0));
        container.add(myCurrentChart.getView(), BorderLayout.CENTER);
        container.add(extraPanel, BorderLayout.SOUTH);
        return container;
      }
    }
    return null;
  }

  /*
   * Get data series according to xvalues attribute of xy data set.
   */
  private XYDataSet resizeXYDataSet(XYDataSet xyDataSet) {
    // Builds a new data set. Series that already have the full x list are reused as they are.
    XYDataSet resizedXYDataSet = new XYDataSet();
    for (XYSeries series : (List<XYSeries>) (List) xyDataSet.getAllSeries()) {
      resizedXYDataSet.add(resizeXYSeries(getLongestXList(xyDataSet), series));
    }
    return resizedXYDataSet;
  }

  /*
   * Get Date/Double series according to xvalues attribute of xy series.
   */
  private XYSeries resizeXYSeries(List longestlist, XYSeries XYpairlist) {
    // A series counts as complete when its pair count equals the full x list length. Its values
    // are not compared.
    if (XYpairlist.getXYPairsCount() == longestlist.size()) {
      return XYpairlist;
    }
    List xlist = XYpairlist.getXValues();
    List ylist = XYpairlist.getYValues();
    // Each missing x is inserted at its sorted position with VALUE_NOT_DEFINED as y. For example,
    // with full x [1,2,3] and series x [1,3], the 2 goes in at index 1 with an undefined y.
    for (int i = 0; i < longestlist.size(); i++) {
      if (!xlist.contains(longestlist.get(i))) {
        xlist.add(i, longestlist.get(i));
        ylist.add(i, ChartConstants.VALUE_NOT_DEFINED);
      }
    }
    // Name, color and marker type are carried over to the rebuilt series.
    XYSeries series = XYSeries.create(XYpairlist.getName(), XYpairlist.getColor(), xlist, ylist);
    series.setValueMarkerType(XYpairlist.getValueMarkerType());
    return series;
  }

  /*
   * Get the X values of the xy data set in ascending order.
   */
  private List getLongestXList(XYDataSet set) {
    // A selection sort. Each pass removes the smallest remaining value from xlist and appends it
    // to result, so the result is ascending. For example, [3.0,1.0,2.0] becomes [1.0,2.0,3.0].
    // Values that are neither Date nor Double are dropped.
    List xlist = set.getXValues();
    List result = new ArrayList(xlist.size());
    for (Object obj : set.getXValues()) {
      if (obj instanceof Date) {
        Date largest = ((Date) xlist.get(0));
        for (int i = 1; i < xlist.size(); ++i) {
          // Despite its name, "largest" holds the earliest date.
          if (largest.after((Date) xlist.get(i))) {
            largest = (Date) xlist.get(i);
          }
        }
        xlist.remove(largest);
        result.add(largest);
      }
      if (obj instanceof Double) {
        // Select the smallest element
        Double largest = ((Double) xlist.get(0));
        for (int i = 1; i < xlist.size(); ++i) {
          if (largest.compareTo((Double) xlist.get(i)) > 0) {
            largest = (Double) xlist.get(i);
          }
        }
        xlist.remove(largest);
        result.add(largest);
      }
    }
    return result;
  }

  /*
   * Set the new Chart properties
   */
  private void updateProperty(Chart chart, XYDataSet dataSet, boolean isDetailGraph, PIGroupModel piGroupModel) {
    // This format is only used for the start and end captions under the time axis.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.M.yyyy");
    // set the border color for part area .
    chart.setProperty("columnbordercolor", CHART_COLUMN_BORDER_COLOR);
    // Setting this property True to the chart, we can get the tooltip information of each part
    // of graph
    chart.setProperty("graphtooltip", Boolean.TRUE);
    // set the x Axis property for Symbol and Label description .
    Axis xAxis = chart.getAxis(2);
    // The data set is non-empty here, so get(0) below has an element.
    xAxis.setValues(dataSet.getXValues());
    if (xAxis.getValues().get(0) instanceof Date) {
      xAxis.setDataFormatter(new InternationalFormatter(new SimpleDateFormat("HH:mm")));
      // The label spacing comes from the main controller service looked up at runtime.
      xAxis.setValueLabelInterval(((PMMainController) PoseidonRuntime.getRuntime().getService(PMMainController.class))
          .getIntervalInX());
      xAxis.setStartDescription(dateFormat.format(xAxis.getValues().get(0)));
      xAxis.setEndDescription(dateFormat.format(xAxis.getValues().get(xAxis.getValues().size() - 1)));
      xAxis.setLabel(theRB.getString("PM.Timetext") + " (" + TimeInfo.getTimezoneText(TimeInfo.getBTSTimeZone())
          + " )");
    }
    // set the Legend column count
    chart.setProperty("legendboxcolumncount", piGroupModel.getNumberOfLegendColumn());
    // set the grid lines shown in the chart
    chart.setProperty("gridvisibility", 1);
    /*
     * set min y value for HSUPA E-DCH power
     */
    if (piGroupModel.getPIGroupName().equalsIgnoreCase(HSUPA_E_DCH_POWER)) {
      // This only lowers the y range for this group.
      myCurrentChart.getAxis(0).setMinValue(-120);
    }
    // set the preferred width of the graph
    myCurrentChart.getView().setPreferredSize(new Dimension(750, 0));
    // Column width, axis-end spacing and label rotation apply only to group charts, not to detail
    // charts.
    if (!isDetailGraph) {
      if (piGroupModel.getColumnWidthPercentage() != null) {
        chart.setProperty("columnwidthpct", piGroupModel.getColumnWidthPercentage());
      }
      if (piGroupModel.getXAxisSpaceAmount() != null) {
        chart.setProperty("spaceonaxisend", true);
        chart.setProperty("spaceamount", piGroupModel.getXAxisSpaceAmount());
      }
      if (piGroupModel.getChartType() == ChartType.STACKED_AREA) {
        // This replaces the grid setting of 1 made above.
        chart.setProperty("gridvisibility", 3);
      }
      if (piGroupModel.getPIGroupName().equalsIgnoreCase(Fractional_load_in_BTS)
          || piGroupModel.getPIGroupName().equalsIgnoreCase(MIMO_DUAL_STRAM)) {
        // rotate the x axis value labels
        xAxis.setValueLabelOrientation(45);
      }
    }
  }

  /**
   * A gap between consecutive result times is marked when it exceeds the measurement interval and
   * both times are on the x axis.
   */
  private void markMissingData(String pmGroupName, Axis xAxis, PIGroupModel piGroupModel, boolean isStackedGraph) {
    // get all time stamps
    Date[] dateTime = piGroupModel.getPMResult().getTimes(pmGroupName);

    // missingTimes holds every date time that should be marked as missing data
    ArrayList<Date> missingTimes = new ArrayList<Date>();
    // labels holds every text that would be set to each missing data part
    ArrayList<String> labels = new ArrayList<String>();

    for (int i = 1; i < dateTime.length; i++) {
      // Both operands are milliseconds, so the interval from the resource bundle must be in
      // milliseconds too.
      if (((dateTime[i].getTime() - dateTime[i - 1].getTime()) > getPMInterval()) && // first judge
      xAxis.getValues().contains(dateTime[i])) { // second judge
        // if both the two judges are true, add the missing data
        if (xAxis.getValues().contains(dateTime[i - 1])) {
          xAxis.markMissingData(dateTime[i - 1], dateTime[i]);
        }
      }
      else if (isStackedGraph && xAxis.getValues().contains(dateTime[i])) {
        // handle the special "incomplete data" for stacked area graph
        if (((Date) xAxis.getValues().get(0) == dateTime[i - 1]) && // first element
            !missingTimes.contains(dateTime[i - 1])) { // not already mark as missing data
          // The first axis value is compared by reference (==), so this runs only when the axis
          // holds the same Date object.
          markSpecialMissingDataInStackGraph(pmGroupName, xAxis, piGroupModel, missingTimes, labels, dateTime[i - 1],
              dateTime[i]);
        }
        // The range runs from this time to the next one. The last time has no successor, so null
        // is passed as the end.
        if (i < (dateTime.length - 1)) {
          markSpecialMissingDataInStackGraph(pmGroupName, xAxis, piGroupModel, missingTimes, labels, dateTime[i],
              dateTime[i + 1]);
        }
        else if (xAxis.getValues().contains(dateTime[i])) { // last element
          markSpecialMissingDataInStackGraph(pmGroupName, xAxis, piGroupModel, missingTimes, labels, dateTime[i], null);
        }
      }
    }
    // for stacked area graph, mark "incomplete data" for those bars which doesn't have all data
    // sets
    if (isStackedGraph) {
      // This runs after the loop, because markIncompleteData needs every collected time and label
      // together.
      markIncompleteData(pmGroupName, xAxis, piGroupModel, missingTimes, labels);
    }
  }

  /**
   * missingTimes and labels are parallel lists. Each call adds at most one entry to each, at the
   * same index.
   */
  private void markSpecialMissingDataInStackGraph(String pmGroupName, Axis xAxis, PIGroupModel piGroupModel,
      ArrayList<Date> missingTimes, ArrayList<String> labels, Date startTime, Date endTime) {
    // isMissingData turns false once any shown counter has a value at startTime. isInComplete
    // turns true once any shown counter lacks one.
    boolean isMissingData = true;
    boolean isInComplete = false;

    String incompleteText = theRB.getString("PM.IncompleteData");

    for (int i = 0; i < piGroupModel.getPMResult().getCounterNames(pmGroupName).length; i++) {
      String countName = piGroupModel.getPMResult().getCounterNames(pmGroupName)[i];
      // getPIData is expected to return non-null for every counter name in the result.
      boolean isShowInSum = piGroupModel.getPIData(countName).getShowInSumView();
      PMCounterData[] selCountName = piGroupModel.getPMResult().getCounters(pmGroupName, countName);

      // counters not shown in sum view are not checked, but the last counter, shown or not,
      // still decides how the time is marked
      if (isShowInSum) {
        // find whether a time stamp whether has count data for this target count
        int j;
        for (j = 0; j < selCountName.length; j++) {
          if (startTime.equals((selCountName[j].getTime()))) {
            isMissingData = false;
            break;
          }
        }

        // if a time stamp doesn't hold any count , or the key count doesn't exists, mark it
        // "Incomplete Data"
        if (j == selCountName.length) {
          isInComplete = true;
        }
      }
      // Some counters have data and others do not. The time is recorded as incomplete, and
      // checking stops there.
      if (isMissingData == false && isInComplete == true) {
        missingTimes.add(startTime);
        labels.add(incompleteText);
        return; // break from this method since this bar has "Incomplete Data", and will set the
        // text later
      }
      else if (i == piGroupModel.getPMResult().getCounterNames(pmGroupName).length - 1) { // last
                                                                                          // counter
        if (isMissingData) {
          // No shown counter had data, so the whole range is marked missing straight away.
          xAxis.markMissingData(startTime, endTime);
        }
        else {
          // need delay setting the texts, so just add the dates to xAxis and labels
          // wait until the neighbors be confirmed
          missingTimes.add(startTime);
          // An empty label records a complete time. It lets markIncompleteData find the neighbours
          // of incomplete entries.
          labels.add("");
        }
      }
    }
  }

  /**
   * Works over the parallel lists built above. A run of neighbouring incomplete entries is merged
   * into one marked range.
   */
  private void markIncompleteData(String pmGroupName, Axis xAxis, PIGroupModel piGroupModel,
      ArrayList<Date> missingTimes, ArrayList<String> labels) {
    String incompleteText = theRB.getString("PM.IncompleteData");
    for (int i = 0; i < missingTimes.size(); i++) {
      if (labels.get(i).equals(incompleteText)) { // find one "incomplete data"
        Date startTime = missingTimes.get(i);
        Date endTime = startTime;
        // find whether exist neighbor "incomplete data"
        int last = findNeighbourIncompleteData(labels, i);
        if (last != -1) {
          // if exist, set the endTime
          endTime = missingTimes.get(last);
        }
        else {
          last = i;
        }

        // according to the position of "incomplete data" , judge whether to mark the data missing
        // or incomplete.
        if (i == 0) { // first data
          // For the first entry, a range is marked only when missingTimes holds an entry after
          // the run.
          Date nextTime = (last + 1 < missingTimes.size()) ? missingTimes.get(last + 1) : null;
          if (nextTime != null && !existMissingDataAfterNow(endTime, nextTime)) {
            xAxis.markMissingData(endTime, nextTime, incompleteText);
          }
        }
        else if (i == missingTimes.size() - 1) { // last data
          Date lastTime = missingTimes.get(i - 1);
          // The last entry is joined to its predecessor, but only if that gap does not itself
          // exceed the interval.
          if (!existMissingDataBeforeNow(startTime, lastTime)) {
            xAxis.markMissingData(lastTime, startTime, incompleteText);
          }
        }
        else { // middle data
          Date nextTime = (last + 1 < missingTimes.size()) ? missingTimes.get(last + 1) : null;
          Date lastTime = missingTimes.get(i - 1);
          if (nextTime != null && !existMissingDataAfterNow(endTime, nextTime)) {
            // The range starts at the previous time when the step back to it is within the
            // interval, and at the run's own end otherwise.
            if (!existMissingDataBeforeNow(startTime, lastTime)) { // last data has "missing data"
                                                                   // or "incomplete data"
              xAxis.markMissingData(lastTime, nextTime, incompleteText);
            }
            else { // last data is normal
              xAxis.markMissingData(endTime, nextTime, incompleteText);
            }
          }
          else {
            if (!existMissingDataBeforeNow(startTime, lastTime)) {
              xAxis.markMissingData(lastTime, startTime, incompleteText);
            }
          }
          // continue marking starting from the last data that is marked to be "missing"
          i = last;
        }
      }
    }
  }

  /**
   * Returns the index of the last consecutive incomplete label after start, or -1 if the next one
   * is not incomplete.
   */
  private int findNeighbourIncompleteData(ArrayList<String> labels, int start) {
    String incompleteText = theRB.getString("PM.IncompleteData");
    int last = -1;
    // find whether exist neighbor "incomplete data"
    int i;
    for (i = start + 1; i < labels.size(); i++) {
      if (!labels.get(i).equals(incompleteText)) {
        break;
      }
      last = i;
    }
    return last;
  }

  // if now is a missing data after lastDataTime , return true
  private boolean existMissingDataBeforeNow(Date now, Date lastDataTime) {
    long interval = getPMInterval();
    // Exactly one interval apart still counts as contiguous.
    if ((now.getTime() - lastDataTime.getTime()) <= interval) {
      return false;
    }
    return true;
  }

  // if now is a missing data before nextDataTime , return true
  private boolean existMissingDataAfterNow(Date now, Date nextDataTime) {
    long interval = getPMInterval();
    if ((nextDataTime.getTime() - now.getTime()) <= interval) {
      return false;
    }
    return true;
  }

  private long getPMInterval() {
    // The value is read from the resource bundle on every call. A non-numeric value throws
    // NumberFormatException.
    return Long.parseLong(theRB.getString("PM.Measurement.Interval"));
  }

  /*
   * In Different cases to add a extra panel into Chart
   */
  private Component getExtraPanel(XYDataSet dataSet, PIGroupModel piGroupModel) {
    if (dataSet == null) {
      return null;
    }
    // The left inset of 65 lines the label text up under the plot rather than under the y-axis
    // labels.
    JPanel extraPanel = new JPanel(new BorderLayout(0, 0));
    extraPanel.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0));
    extraPanel.setBackground(ChartConstants.GRAPH_BACKGROUND_WHITE);
    if (piGroupModel.getPIGroupName().equalsIgnoreCase(HS_SCCH_POWER)) {
      PLabel label = new PLabel();
      DecimalFormat df = new DecimalFormat("0.0");
      double avgValue = 0;
      double sumValue = 0;
      if (dataSet.getSeries(HS_SCCH_PWR_SUM) != null) {
        // The sum series' highest value is truncated to a whole number before it is shown.
        sumValue = new Double(dataSet.getSeries(HS_SCCH_PWR_SUM).getHighestY()).intValue();
      }
      for (XYSeries xYSeries : (List<XYSeries>) (List) dataSet.getAllSeries()) {
        // avgValue first collects the highest y of every series, the sum series included. The sum
        // is then subtracted out.
        avgValue += xYSeries.getHighestY();
      }

      String labelText =
          "<html><body><font color='#000066'>" + theRB.getString("PM.ChartSingleColumnLegendSumtext") + " </font>"
              + "<font color='#000000'>" + ((int) sumValue) + " W" + "</font>" + "<BR>" + "<font color='#000066'>"
              + theRB.getString("PM.ChartSingleColumnLegendAvgtext") + " </font>" + "<font color='#000000'>"
              + df.format(sumValue / (avgValue - sumValue)) + " W" + "</font></body></html>";

      label.setText(labelText);
      extraPanel.add(label, BorderLayout.WEST);
      // The sum series only feeds the label and must not be plotted.
      dataSet.remove(HS_SCCH_PWR_SUM);
    }
    else if (piGroupModel.getPIGroupName().equalsIgnoreCase(MACHS_Data_Volume_per_SPI)) {
      PLabel label = new PLabel();
      DecimalFormat df = new DecimalFormat("0");
      double totalvalue = 0;
      if (dataSet.getSeries(HS_TOTAL_DATA) != null) {
        totalvalue = dataSet.getSeries(HS_TOTAL_DATA).getHighestY();
      }
      String labelText = "<html><body><font color='#000066'>" + theRB.getString("PM.Label_MAC-HS_Data_Volume_per_SPI")
          + ": " + "</font>" + "<font color='#000000'>" + df.format(totalvalue) + " "
          + theRB.getString("PM.LabelText_MAC-HS_Data_Volume_per_SPI") + "</font></body></html>";

      label.setText(labelText);
      extraPanel.add(label, BorderLayout.WEST);
      // The total only feeds the label, so it is removed from the plot.
      dataSet.remove(HS_TOTAL_DATA);
    }
    else if (piGroupModel.getPIGroupName().equalsIgnoreCase(Frame_Protocol_data_frames_error_rates_in_DL_channels)) {
      // Series are read in order. Uncolored series add into running totals. The next colored
      // series divides those totals into a ratio series and starts a new total.
      Double[] total = new Double[0];
      boolean isNeedInit = true;
      int length = 0;
      List seriesList = new ArrayList();
      for (XYSeries xYSeries : (List<XYSeries>) (List) dataSet.getAllSeries()) {
        if (isNeedInit) {
          isNeedInit = false;
          // Length is taken from the first series of each group. Later series in the group need at
          // least that many pairs.
          length = xYSeries.getXYPairsCount();
          total = new Double[length];
          Arrays.fill(total, new Double(0));
        }
        // series without a color are added up into the totals
        if (xYSeries.getColor() == null) {
          for (int i = 0; i < length; ++i) {
            XYPair xYPair = (XYPair) xYSeries.getXYPairs().get(i);
            total[i] += xYPair.getYAsDouble();
          }
        }
        else {
          for (int i = 0; i < length; ++i) {
            XYPair xYPair = (XYPair) xYSeries.getXYPairs().get(i);
            // A zero divisor leaves the point undefined instead of dividing. For example, totals
            // [4,6] with divisor [2,0] give [2.0, undefined].
            if (xYPair.getYAsDouble() == 0) {
              total[i] = ChartConstants.VALUE_NOT_DEFINED;
              continue;
            }
            total[i] /= xYPair.getYAsDouble();
          }
          XYSeries series =
              XYSeries.create(xYSeries.getName(), xYSeries.getColor(), xYSeries.getXValues(), Arrays.asList(total));
          series.setValueMarkerType(xYSeries.getValueMarkerType());
          seriesList.add(series);
          isNeedInit = true;
        }
      }
      // Only the computed ratio series remain. The input series are all replaced.
      dataSet.removeAll();
      for (XYSeries xYSeries : (List<XYSeries>) seriesList) {
        dataSet.add(xYSeries);
      }
    }
    else if (piGroupModel.getPIGroupName().equalsIgnoreCase(HSDPA_code_multiplexing)) {
      XYSeries series = dataSet.getSeries(zero_users_in_other_cell);
      if (series != null) {
        // Puts a zero point at x "0" in front of this series.
        series.getXYPairs().add(0, new XYPair("0", new Double(0)));
      }
    }
    else if (piGroupModel.getPIGroupName().equalsIgnoreCase(RAN_RADIO_LOAD)) {
      PLabel label = new PLabel();
      double avgValue = 0;
      if (dataSet.getSeries(AVG_HSUPA_DL_PWR_CONTR_CHN) != null) {
        // Truncated to a whole number of watts, like the HS-SCCH sum.
        avgValue = new Double(dataSet.getSeries(AVG_HSUPA_DL_PWR_CONTR_CHN).getHighestY()).intValue();
      }
      String labelText =
          "<html><body><font color='#000066'>" + theRB.getString("PM.Lable_Average_HSUPA_DL_Control_Channel_Power")
              + ": " + " </font>" + "<font color='#000000'>" + ((int) avgValue) + " W" + "</font></body></html>";
      label.setText(labelText);
      extraPanel.add(label, BorderLayout.WEST);
      // The average series only feeds the label and is not plotted.
      dataSet.remove(AVG_HSUPA_DL_PWR_CONTR_CHN);
    }
    return extraPanel;
  }

  /**
   * Returns the highest per-index total across all series, which is the height of the tallest
   * stacked column. For example, A [2,5] and B [3,1] sum to [5,6], giving 6. Non-numeric y values
   * are skipped. With no series the result is 0.
   */
  private double getCascadeHighestY(XYDataSet xyDataSet) {
    double highestY = 0.0;
    int maxSeriesSize = 0;
    // find the max series size
    for (XYSeries xYSeries : (List<XYSeries>) (List) xyDataSet.getAllSeries()) {
      if (maxSeriesSize < xYSeries.getYValues().size()) {
        maxSeriesSize = xYSeries.getYValues().size();
      }
    }
    double[] ySums = new double[maxSeriesSize];
    for (XYSeries xYSeries : (List<XYSeries>) (List) xyDataSet.getAllSeries()) {
      for (int i = 0; i < xYSeries.getYValues().size(); i++) {
        Object y = xYSeries.getYValues().get(i);
        if (y instanceof Number) {
          ySums[i] += ((Number) y).doubleValue();
          if (ySums[i] > highestY) {
            highestY = ySums[i];
          }
        }
      }
    }
    return highestY;
  }
}
