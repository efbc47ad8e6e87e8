package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.GraphRenderer;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYPair;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.renderers.CascadedAreaGraphRenderer;
import com.nokia.widgets.chart.renderers.CascadedColumnGraphRenderer;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.TimestampFormatter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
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

/** Counters and Summary chart components are created here. */
public final class PMChartFactory {

    private static PMChartFactory instance = null;
    private static final String HS_SCCH_POWER = "HS-SCCH power"; // NOI18N
    private static final String HS_SCCH_PWR_SUM = "HS_SCCH_PWR_SUM";
    private static final String MACHS_Data_Volume_per_SPI = "MAC-HS Data Volume per SPI";
    private static final String HS_TOTAL_DATA = "HS_TOTAL_DATA";
    private static final String HSUPA_E_DCH_POWER = "HSUPA E-DCH power";
    //Fractional load in BTS
    private static final String Fractional_load_in_BTS = "Fractional load in BTS";
    //MAC-ehs PDU
    private static final String MAC_ehs_PDU = "MAC-ehs PDU";
    //PIC in BTS
    private static final String Pic_in_BTS = "PIC in BTS";
    
    // MIMO dual stream CQI distribution
    private static final String MIMO_DUAL_STRAM = "MIMO dual stream CQI distribution";
    private static final String HSDPA_code_multiplexing = "HSDPA code multiplexing";
    private static final String RAN_RADIO_LOAD = "RAN Radio Load";
    private static final String AVG_HSUPA_DL_PWR_CONTR_CHN = "AVG_HSUPA_DL_PWR_CONTR_CHN";
    private static final String zero_users_in_other_cell = "0 Users in Other Cell";
    private static final String Frame_Protocol_data_frames_error_rates_in_DL_channels = "Frame Protocol data frames error rates in DL channels";
    
    /**
     * The GUI texts also include the PM measurement interval read by getPMInterval.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(PMChartFactory.class); // GUI texts
    private static Chart myCurrentChart;
    
    private Chart myLastCountersChart;
    private Chart myLastSummaryChart;

    /** Private constructor. */
    private PMChartFactory() {
    }

    /**
     * @return singleton instance.
     */
    public static PMChartFactory getInstance() {
        // The single instance is created lazily on first use. The last chart fields are kept per
        // instance, and the current chart is kept in a static field.
        if (instance == null) {
            instance = new PMChartFactory();
        }
        return instance;
    }

    /**
     * Gets a chart view for one P/I referring to the data for one cell.
     *
     * @param displayName PM/PI display name
     * @param cellName cell name
     * @param selectedDate time selected in Summary
     * @param selectedCounter counter selected in Summary
     * @param piGroupModel the model of current mouse to Node
     * @return chart view component
     */
    public JComponent getSummaryChartView(String displayName, String cellName, Date selectedDate,
            String selectedCounter, PIGroupModel piGroupModel) {
        // The previous summary chart is cleared before a new one is built. The chart is remembered
        // afterwards from the shared myCurrentChart that getChartView sets.
        if (myLastSummaryChart != null) {
            myLastSummaryChart.clear();
        }
        // The new axis computation is switched on only while this one chart is built, and switched
        // off again before returning.
        AxisFactory.setActivateNewAxisComputation(true);
        
        JComponent chartView = getChartView(displayName, cellName, selectedDate, selectedCounter,
                                                piGroupModel);
        
        AxisFactory.setActivateNewAxisComputation(false);
        
        myLastSummaryChart = myCurrentChart;
        return chartView;
    }

    /**
     * Gets a chart view for one P/I referring to the data for one cell.
     *
     * @param displayName PM/PI display name
     * @param cellName cell name
     * @param selectedDate time selected in Summary
     * @param selectedCounter counter selected in Summary
     * @param piGroupModel the model of current mouse to Node
     * @return chart view component
     */
    public JComponent getCountersChartView(String displayName, String cellName, Date selectedDate, String selectedCounter,
            PIGroupModel piGroupModel) {
        // This mirrors the summary view but keeps its own last chart, so clearing a counters chart
        // never touches the summary chart.
        if (myLastCountersChart != null) {
            myLastCountersChart.clear();
        }
        AxisFactory.setActivateNewAxisComputation(true);
        
        JComponent chartView = getChartView(displayName, cellName, selectedDate, selectedCounter,
                piGroupModel);
        
        AxisFactory.setActivateNewAxisComputation(false);

        myLastCountersChart = myCurrentChart;
        return chartView;
    }
    /**
     * Gets a chart view for one P/I referring to the data for one cell.
     *
     * @param displayName PI display name
     * @param cellName cell name
     * @param selectedDate time selected in Summary
     * @param selectedCounter counter selected in Summary
     * @param piGroupModel the model of current mouse to Node
     * @return chart view component
     */
    private JComponent getChartView(String displayName, String cellName, Date selectedDate, String selectedCounter,
            PIGroupModel piGroupModel) {
        XYDataSet myXYDataSet = null;
        Component extraPanel = null;
        myCurrentChart = null;
        // A non-null counter means a single-counter measurements chart. This flag also decides
        // later whether series are resized and whether per-group chart properties apply.
        boolean isMeasurementsChart = (selectedCounter != null);

        PMDataTransformer myPMDataTransformer = PMDataTransformer.getPMDataTransformer();
        PMResult myPMResult = piGroupModel.getPMResult();
        Map<String, PIData> myPIDatas = piGroupModel.getPIDatasMap();

        // A selected date takes precedence over a selected counter. The data set is then built for
        // that time, and an extra panel may be added below the chart.
        if (selectedDate != null) {
            myXYDataSet = myPMDataTransformer.getXYDataSet(myPMResult, myPIDatas, selectedDate, cellName);
            extraPanel = getExtraPanel(myXYDataSet, piGroupModel);

        } else {
            if (isMeasurementsChart) {
                myXYDataSet = myPMDataTransformer.getXYDataSet(myPMResult, cellName, myPIDatas,
                        selectedCounter);
            } else {
                // The MAC-ehs PDU group uses its own transformation and never gets an extra panel.
                if (piGroupModel.getPIGroupName().equalsIgnoreCase(MAC_ehs_PDU)) {
                    myXYDataSet = myPMDataTransformer.getMacHspduXYDataSet(
                            myPIDatas, piGroupModel, cellName);
                } else {
                    myXYDataSet = myPMDataTransformer.getXYDataSet(myPMResult, cellName, myPIDatas);
                    extraPanel = getExtraPanel(myXYDataSet, piGroupModel);
                }
            }
        }

        // An empty data set yields no chart at all. Callers of both public views must therefore
        // handle a null component.
        if (myXYDataSet.getAllSeries().isEmpty()) {
            return null;
        }

        // Create Chart component
        String chartTitle = (piGroupModel.getNeedForTimeSelect()) ? null
                : piGroupModel.getChartName(displayName);
        if (isMeasurementsChart) {
            PIData selectedPIData = myPIDatas.get(selectedCounter);
            // The title is the counter name followed by its ID in brackets, for example "Foo
            // (12)".
            myCurrentChart = ChartFactory.createXYLineChart(getChartName(selectedPIData.getName(),
                    selectedPIData.getID()), null, piGroupModel.getYaxis(selectedCounter),
                    myXYDataSet, false, false);
            // Mark interval changes, not applicable in case of WCDMA-based BTS
            if (!ProductInfo.isWCDMABased()) {
                // Axis index 2 is used as the horizontal axis throughout, and index 0 as the
                // vertical one.
                markChangeInterval(cellName, myCurrentChart.getAxis(2), piGroupModel);
            }
        } else {
            // Every series is padded to the same sorted X list before a multi-series chart is
            // built, so cascaded and clustered renderers see aligned points.
            myXYDataSet = resizeXYDataSet(myXYDataSet);
            //Create chart view components
            switch (piGroupModel.getChartType()) {
                case LINE:
                    myCurrentChart = ChartFactory.createXYLineChart(chartTitle, piGroupModel.getXaxis(),
                            piGroupModel.getYaxis(), myXYDataSet, piGroupModel.getShowLegend(), false);
                    markMissingData(cellName, myCurrentChart.getAxis(2), piGroupModel,
                                                                                                false);
                    break;

                case COLUMN:
                    GraphRenderer cgr = new CascadedColumnGraphRenderer();
                    myCurrentChart = ChartFactory.createChart(chartTitle, piGroupModel.getXaxis(),
                                  piGroupModel.getYaxis(), myXYDataSet, cgr, piGroupModel.getShowLegend(), false);
                    // Stacked columns can rise above any single series. The vertical maximum is
                    // therefore the largest per-X sum across all series.
                    myCurrentChart.getAxis(0).setMaxValue(getCascadeHighestY(myXYDataSet));
                    break;

                case CLUSTERED_COLUMN:
                    myCurrentChart = ChartFactory.createXYClusteredColumnChart(chartTitle,
                            piGroupModel.getXaxis(), piGroupModel.getYaxis(), myXYDataSet,
                            piGroupModel.getShowLegend(), false);
                    myCurrentChart.setProperty("gradientpaint", false);
                    break;

                case STACKED_AREA:
                    GraphRenderer carea = new CascadedAreaGraphRenderer();
                    myCurrentChart = ChartFactory.createChart(chartTitle, piGroupModel.getXaxis(),
                            piGroupModel.getYaxis(), myXYDataSet, carea, piGroupModel.getShowLegend(), false);
                    markMissingData(cellName, myCurrentChart.getAxis(2), piGroupModel,
                                                                                                true);
                    myCurrentChart.getAxis(0).setMaxValue(getCascadeHighestY(myXYDataSet));
                    // disable gradient paint of the chart
                    myCurrentChart.setProperty("gradientpaint", false);
                    break;

                default:
                    break;
            }
        }

        if (myCurrentChart != null) {
            updateProperty(myCurrentChart, myXYDataSet, isMeasurementsChart, piGroupModel);
            if (extraPanel == null) {
                return myCurrentChart.getView();
            }
            PPanel tempPanel = new PPanel(new BorderLayout(0, 0));
            tempPanel.add(myCurrentChart.getView(), BorderLayout.CENTER);
            tempPanel.add(extraPanel, BorderLayout.SOUTH);
            return tempPanel;
        }
        return null;
    }

    private String getChartName(String counterName, String counterId) {
        return counterName + " (" + counterId + ")";
    }

    /**
     *
     * @param dataset origin xydataset
     * @return xydataset have same number of pairs for each series
     */
    private XYDataSet resizeXYDataSet(XYDataSet dataset) {
        XYDataSet result = new XYDataSet();
        for (XYSeries myXYSeries : dataset.getAllSeries()) {
            result.add(resizeXYSeries(getLongestXList(dataset), myXYSeries));
        }
        return result;
    }

    /**
     * Missing X values are inserted at the same index they hold in the sorted list, with an
     * undefined Y. This keeps X and Y aligned only if the series' own X values are already in
     * ascending order.
     */
    private XYSeries resizeXYSeries(List longestXList, XYSeries origin) {
        // A series that already has as many pairs as the longest list is returned unchanged.
        if (origin.getXYPairsCount() == longestXList.size()) {
            return origin;
        }
        List xList = origin.getXValues();
        List yList = origin.getYValues();

        for (int i = 0; i < longestXList.size(); i++) {
            if (!xList.contains(longestXList.get(i))) {
                xList.add(i, longestXList.get(i));
                yList.add(i, ChartConstants.VALUE_NOT_DEFINED);
            }
        }

        XYSeries result = XYSeries.create(origin.getName(), origin.getColor(), xList, yList);
        result.setValueMarkerType(origin.getValueMarkerType());
        return result;
    }

    /**
     * This is a selection sort. Each pass takes the smallest remaining Date or Double from temp,
     * removes it and appends it. For example, X values 3.0, 1.0, 2.0 give 1.0, 2.0, 3.0. Values
     * that are neither Date nor Double are left out.
     */
    private List getLongestXList(XYDataSet dataset) {
        List temp = dataset.getXValues();
        List result = new ArrayList(temp.size());
        for (Object o : dataset.getXValues()) {
            if (o instanceof Date) {
                Date d = (Date) temp.get(0);
                for (int i = 1; i < temp.size(); i++) {
                    if (d.after((Date) temp.get(i))) {
                        d = (Date) temp.get(i);
                    }
                }
                temp.remove(d);
                result.add(d);
            }
            if (o instanceof Double) {
                Double d = (Double) temp.get(0);
                for (int i = 1; i < temp.size(); i++) {
                    if (d.compareTo((Double) temp.get(i)) > 0) {
                        d = (Double) temp.get(i);
                    }
                }
                temp.remove(d);
                result.add(d);
            }
        }
        return result;
    }

    private void updateProperty(Chart chart, XYDataSet xyDataSet, boolean isMeasurementsChart, PIGroupModel piGroupModel) {
        DateFormat descriptionDateFormat = TimestampFormatter.getShortFormatter();
        chart.setProperty("graphtooltip", Boolean.TRUE);

        Axis horizontalAxis = chart.getAxis(2);
        // The axis values are replaced with the data set's X values. The value at index 0 must
        // exist, because its type decides whether the axis is treated as a time axis.
        horizontalAxis.setValues(xyDataSet.getXValues());
        if (horizontalAxis.getValues().get(0) instanceof Date) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm"); // NOI18N
            // The tick labels, the start and end descriptions and the axis label all use the BTS
            // time zone, so the times shown agree with each other.
            df.setTimeZone(TimeInfo.getBTSTimeZone());
            InternationalFormatter myFormatter = new InternationalFormatter(df);
            horizontalAxis.setDataFormatter(myFormatter);

            int intervalInx = PoseidonRuntime.getRuntime().getService(PMService.class).getIntervalInX();
            horizontalAxis.setValueLabelInterval(intervalInx);

            // display start and end time in the X axis description
            descriptionDateFormat.setTimeZone(TimeInfo.getBTSTimeZone());
            // Start and end are taken as the first and last axis values, which assumes they are in
            // ascending time order.
            horizontalAxis.setStartDescription(descriptionDateFormat.format(horizontalAxis.getValues().get(0)));
            horizontalAxis.setEndDescription(descriptionDateFormat.format(horizontalAxis.getValues().get(
                    horizontalAxis.getValues().size() - 1)));

            // display the time zone of the BTS
            horizontalAxis.setLabel(theRB.getString("PM.Timetext")
                    + " (" + TimeInfo.getTimezoneText(TimeInfo.getBTSTimeZone()) + ")");
        }
        // Number of columns in the legend panel comes from the model
        int columnCount = getNumberOfColumnInLegendPanel(xyDataSet, piGroupModel);
        chart.setProperty("legendboxcolumncount", columnCount);
        chart.setProperty("gridvisibility", 1);
        // The E-DCH power chart has its vertical minimum fixed at -120.0.
        if (piGroupModel.getPIGroupName().equalsIgnoreCase(HSUPA_E_DCH_POWER)) {
            chart.getAxis(0).setMinValue(-120.0);
        }

        // Update additional common properties per type of chart
        myCurrentChart.getView().setPreferredSize(new Dimension(750, 400));
        if (!isMeasurementsChart) {
            if (piGroupModel.getColumnWidthPercentage() != null) {
                chart.setProperty("columnwidthpct", piGroupModel.getColumnWidthPercentage());
            }
            if (piGroupModel.getXAxisSpaceAmount() != null) {
                chart.setProperty("spaceonaxisend", true);
                chart.setProperty("spaceamount", piGroupModel.getXAxisSpaceAmount());
            }
            // This overrides the grid visibility value of 1 set above for stacked area charts.
            if (piGroupModel.getChartType() == ChartType.STACKED_AREA) {
                chart.setProperty("gridvisibility", 3);
            }

            // Rotate the X value labels for these groups
            if (piGroupModel.getPIGroupName().equalsIgnoreCase(Fractional_load_in_BTS)
                    || piGroupModel.getPIGroupName().equalsIgnoreCase(MIMO_DUAL_STRAM)
                    || piGroupModel.getPIGroupName().equalsIgnoreCase(Pic_in_BTS)) {
                horizontalAxis.setValueLabelOrientation(45);
            }
        }
    }

    private int getNumberOfColumnInLegendPanel(XYDataSet xyDataSet, PIGroupModel piGroupModel) {
        int columnCount = piGroupModel.getNumberOfLegendColumn();
        return columnCount;
    }

    // Marking the missing pm time data to chart axis
    private void markMissingData(String cellName, Axis xAxis, PIGroupModel piGroupModel, boolean isStackGraph) {
        Date[] pmDates = piGroupModel.getPMResult().getTimes(cellName);
        // List holding dates being shown in the graph except missing data
        List<Date> allDatesExceptMissing = new ArrayList<Date>();
        List<String> markIncompleteList = new ArrayList<String>();

        // Prepare list of missing data which include all dates
        // except missing date for all counters
        for (int i = 1; i < pmDates.length; i++) {
            if (pmDates[i].getTime() - pmDates[i - 1].getTime() > getPMInterval()
                    && xAxis.getValues().contains(pmDates[i])) {
                if (xAxis.getValues().contains(pmDates[i - 1])) {
                    xAxis.markMissingData(pmDates[i - 1], pmDates[i], ChartConstants.DRAW_LAYER.TOP);
                }
            } else {
                // Mark missing data for cascaded graph
                if (isStackGraph && xAxis.getValues().contains(pmDates[i])) {
                    // The first axis value is compared by reference. It is checked only once, and
                    // only if it has not been recorded already, so the first point is not added
                    // twice.
                    if ((xAxis.getValues().get(0) == pmDates[i - 1])
                            && !allDatesExceptMissing.contains(pmDates[i - 1])) {
                        markSpecialMissingDataInStackGraph(cellName, xAxis, piGroupModel,
                                allDatesExceptMissing, markIncompleteList, pmDates[i - 1], pmDates[i]);
                    }
                    // The last PM time has no successor, so its missing mark, if any, gets a null
                    // end date.
                    if (i < pmDates.length - 1) {
                        markSpecialMissingDataInStackGraph(cellName, xAxis, piGroupModel,
                                allDatesExceptMissing, markIncompleteList, pmDates[i], pmDates[i + 1]);
                    } else if (xAxis.getValues().contains(pmDates[i])) {
                        markSpecialMissingDataInStackGraph(cellName, xAxis, piGroupModel,
                                allDatesExceptMissing, markIncompleteList, pmDates[i], null);
                    }
                }
            }
        }
        // Mark incomplete data for cascaded graph
        if (isStackGraph) {
            markIncompleteData(xAxis, allDatesExceptMissing, markIncompleteList);
        }
    }

    // Marking dynamic change of PM time interval to chart axis
    private void markChangeInterval(String cellName, Axis xAxis, PIGroupModel piGroupModel) {
        // Only PM times shown on the X axis are considered
        Date[] pmDates = filterDateValues(xAxis.getValues(),
            piGroupModel.getPMResult().getTimes(cellName));
        long lastInterval = -1;

        for (int i = 1; i < pmDates.length; i++) {
            if (i == 1) {
                // The first interval
                lastInterval = pmDates[i].getTime() - pmDates[i - 1].getTime();
            }

            long interval = pmDates[i].getTime() - pmDates[i - 1].getTime();

            if (interval != lastInterval) {
                xAxis.markMissingData(pmDates[i - 1], pmDates[i], theRB.getString("PM.ChangeInterval"));
            }

            lastInterval = interval;
        }
    }

    /**
     * Return and array of those dates from given dates which also exist in
     * given values collection.
     *
     * @param xAxisValues collection containing objects convertible to Date
     * @param dates array of Date values tested for inclusion
     * @return filtered dates array
     */
    private static Date[] filterDateValues(List xAxisValues, Date[] dates) {
        Date[] matchingDates = new Date[xAxisValues.size()];
        int matchDateIndex = 0;

        for (int i = 0; i < dates.length; i++) {
            if (xAxisValues.contains(dates[i])) {
                matchingDates[matchDateIndex++] = dates[i];
            }
        }

        return Arrays.copyOf(matchingDates, matchDateIndex);
    }

    /**
     * Mark missing data and incomplete data in cascaded graph.
     *
     * @param cellName cell name
     * @param xAxis X axis
     * @param piGroupModel the model of current mouse to Node
     * @param allDatesExceptMissing cascade Chart has missing graph
     * @param markIncompleteList cascade Chart has incomplete data.
     * @param nowDate PM time now
     * @param afterDate PM time after nowDate
     */
    private void markSpecialMissingDataInStackGraph(String cellName, Axis xAxis, PIGroupModel piGroupModel,
            List<Date> allDatesExceptMissing, List<String> markIncompleteList, Date nowDate, Date afterDate) {
        boolean allDataMissing = true;
        boolean someDataMissing = false;
        String strIncompleteData = theRB.getString("PM.IncompleteData");
        for (int j = 0; j < piGroupModel.getPMResult().getCounterNames(cellName).length; j++) {
            String counter = piGroupModel.getPMResult().getCounterNames(cellName)[j];
            boolean showOnSumView = piGroupModel.getPIData(counter).getShowInSumView();
            PMCounterData[] pmCounterData = piGroupModel.getPMResult().getCounters(cellName, counter);
            // A counter not shown on the sum view is not checked, but the last counter, shown or
            // not, still decides how the time is marked.
            if (showOnSumView) {
                boolean isDateMatchFound = false;
                int l;
                // The loop breaks before l is incremented. So l equals the list size only when no
                // time matched.
                for (l = 0; l < pmCounterData.length && !isDateMatchFound; l++) {
                    if (nowDate.equals(pmCounterData[l].getTime())) {
                        allDataMissing = false;
                        isDateMatchFound = true;
                        break;
                    }
                }
                int pmCounterLength = pmCounterData.length;
                if (l == pmCounterLength) {
                    someDataMissing = true;
                }
            }
            // Once one counter has data and another does not, the result cannot change, so the
            // method stops early.
            if (!allDataMissing && someDataMissing) {
                allDatesExceptMissing.add(nowDate);
                markIncompleteList.add(strIncompleteData);
                return;
            } else if (j == piGroupModel.getPMResult().getCounterNames(cellName).length - 1) {
                if (allDataMissing) {
                    xAxis.markMissingData(nowDate, afterDate, ChartConstants.DRAW_LAYER.TOP);
                } else {
                    allDatesExceptMissing.add(nowDate);
                    markIncompleteList.add("");
                }

            }
        }

    }

    /**
     * Mark the incomplete data within the same area.
     *
     * @param xAxis X axis
     * @param allDatesExceptMissing cascade Chart has missing graph
     * @param markIncompleteList cascade Chart has incomplete data.
     */
    private void markIncompleteData(Axis xAxis, List<Date> allDatesExceptMissing, List<String> markIncompleteList) {
        String strIncompleteData = theRB.getString("PM.IncompleteData");

        for (int i = 0; i < allDatesExceptMissing.size(); i++) {
            if (markIncompleteList.get(i).equals(strIncompleteData)) {
                Date incompleteFromDate, incompleteToDate;
                incompleteFromDate = allDatesExceptMissing.get(i);
                incompleteToDate = incompleteFromDate;
                int incompleteToID = findNeighbourIncompleteData(markIncompleteList, i);
                if (incompleteToID != -1) {
                    incompleteToDate = allDatesExceptMissing.get(incompleteToID);
                } else {
                    incompleteToID = i;
                }
                // A run at index 0 has no previous date, so only the span to the next date is
                // marked, when a later entry exists.
                if (i == 0) {
                    Date nextDate = (incompleteToID + 1 < allDatesExceptMissing.size()) ? allDatesExceptMissing.get(incompleteToID + 1) : null;
                    if (nextDate != null && !existMissingDataAfterNow(incompleteToDate, nextDate)) {
                        xAxis.markMissingData(incompleteToDate, nextDate, strIncompleteData,
                                ChartConstants.DRAW_LAYER.TOP);
                    }
                } else if (i == allDatesExceptMissing.size() - 1) {
                    Date previousDate = allDatesExceptMissing.get(i - 1);
                    if (!existMissingDataBeforeNow(incompleteFromDate, previousDate)) {
                        xAxis.markMissingData(previousDate, incompleteFromDate, strIncompleteData);
                    }
                } else {
                    int nextDateID = incompleteToID;
                    // When the run reaches the end of the list, the next date falls back to the
                    // run's own last date.
                    if (incompleteToID < allDatesExceptMissing.size() - 1) {
                        nextDateID += 1;
                    }
                    Date nextDate = allDatesExceptMissing.get(nextDateID);
                    Date previousDate = allDatesExceptMissing.get(i - 1);
                    if (!existMissingDataAfterNow(incompleteToDate, nextDate)) {
                        if (!existMissingDataBeforeNow(incompleteFromDate, previousDate)) {
                            xAxis.markMissingData(previousDate, nextDate, strIncompleteData);
                        } else {
                            xAxis.markMissingData(incompleteToDate, nextDate, strIncompleteData);
                        }
                    } else {
                        if (!existMissingDataBeforeNow(incompleteFromDate, previousDate)) {
                            xAxis.markMissingData(previousDate, incompleteFromDate, strIncompleteData);
                        }
                    }
                    // The loop skips to the end of the run, so times inside the run are not
                    // processed again.
                    i = incompleteToID;
                }
            }
        }

    }

    /**
     * Find the neighbour(below) date which have same missing info with me.
     * (mostly are incomplete Data).
     *
     * @param markIncompleteList list containing incomplete data info
     * @param listIndex current list index
     * @return index of last incomplete data
     */
    private int findNeighbourIncompleteData(List<String> markIncompleteList, int listIndex) {
        String strIncompleteData = theRB.getString("PM.IncompleteData");
        int result = -1;

        for (int i = listIndex + 1; i < markIncompleteList.size(); i++) {
            if (markIncompleteList.get(i).equals(strIncompleteData)) {
                result = i;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Return whether missing data exist before current date or not.
     *
     * @param nowDate current date selected.
     * @param previousDate the PM time before nowDate.
     * @return true for yes, false for no.
     */
    private boolean existMissingDataBeforeNow(Date nowDate, Date previousDate) {
        if (nowDate.getTime() - previousDate.getTime() <= getPMInterval()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param nowDate current date selected .
     * @param nextDate the PM time after nowDate.
     * @return true for yes, false for no.
     */
    private boolean existMissingDataAfterNow(Date nowDate, Date nextDate) {
        if (nextDate.getTime() - nowDate.getTime() <= getPMInterval()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The interval is parsed from the resource bundle on every call. It is compared with
     * differences of Date.getTime(), so it is in milliseconds. A non-numeric entry throws
     * NumberFormatException.
     */
    private long getPMInterval() {
        return Long.parseLong(theRB.getString("PM.Measurement.Interval"));
    }

    /**
     * Each Chart in NodeView Panel have a extra panel in bottom of the Chart View,
     * if no extra panel, it will return null.
     *
     * @param myXYDataSet data set of the chart
     * @param piGroupModel the model of the PI group
     * @return Return the extra panel.
     */
    private Component getExtraPanel(XYDataSet myXYDataSet, PIGroupModel piGroupModel) {
        if (myXYDataSet != null) {
            JPanel labelPanel = new JPanel(new BorderLayout(0, 0));
            labelPanel.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0));
            labelPanel.setOpaque(false);
            // The helper series HS_SCCH_PWR_SUM gives the total, and the average is total / (sum
            // of all series peaks minus total). For example, peaks of 10 for the sum series and 4
            // and 6 for the others give 10 / (20 - 10) = 1.0 W. A zero denominator shows 0.
            if (piGroupModel.getPIGroupName().equalsIgnoreCase(HS_SCCH_POWER)) {
                PLabel additionalLabel = new PLabel();
                DecimalFormat df = new DecimalFormat("0.0"); // NOI18N
                double sumOfPower = 0;
                int totalPower = 0;
                if (myXYDataSet.getSeries(HS_SCCH_PWR_SUM) != null) {
                    totalPower = (int) myXYDataSet.getSeries(HS_SCCH_PWR_SUM).getHighestY();
                }
                for (XYSeries series : myXYDataSet.getAllSeries()) {
                    sumOfPower += series.getHighestY();
                }
                additionalLabel.setText("<html><body><font color='#515151'>"
                        + theRB.getString("PM.ChartSingleColumnLegendSumtext") + " </font>" // NOI18N
                        + "<font color='#000000'>" + totalPower + " W" + "</font>"
                        + "<BR>" + "<font color='#515151'>" + theRB.getString("PM.ChartSingleColumnLegendAvgtext") + " </font>"
                        + "<font color='#000000'>" + df.format(sumOfPower - totalPower == 0 ? 0 : (totalPower / (sumOfPower - totalPower))) + " W" + "</font></body></html>");
                labelPanel.add(additionalLabel, BorderLayout.WEST);
                // The helper series is removed after the label is built. This runs before the
                // chart is created, so the helper series is never drawn.
                myXYDataSet.remove(HS_SCCH_PWR_SUM);
            } else if (piGroupModel.getPIGroupName().equalsIgnoreCase(MACHS_Data_Volume_per_SPI)) {
                PLabel additionalLabel = new PLabel();
                DecimalFormat df = new DecimalFormat("0");  // NOI18N
                double totalPower = 0;
                if (myXYDataSet.getSeries(HS_TOTAL_DATA) != null) {
                    totalPower = myXYDataSet.getSeries(HS_TOTAL_DATA).getHighestY();
                }
                additionalLabel.setText("<html><body>"
                    + "<font color='#515151'>" + theRB.getString("PM.Label_MAC-HS_Data_Volume_per_SPI") + ": "
                    + "</font>" + "<font color='#000000'>" + df.format(totalPower)
                    +  " " + theRB.getString("PM.LabelText_MAC-HS_Data_Volume_per_SPI") + "</font></body></html>");
                labelPanel.add(additionalLabel, BorderLayout.WEST);
                // The total volume series is shown only as label text and is removed from the
                // plotted data.
                myXYDataSet.remove(HS_TOTAL_DATA);
            } else if (piGroupModel.getPIGroupName().equalsIgnoreCase(Frame_Protocol_data_frames_error_rates_in_DL_channels)) {
                // Series without a colour add their Y values into running per-index sums, and each
                // is replaced by the partial sum so far. A coloured series then divides those sums
                // by its own Y values, making a ratio, and the next series starts new sums. For
                // example, uncoloured values 2 and 3 followed by a coloured 10 give 0.5. An
                // undefined Y stays undefined, and a zero divisor leaves the sum unchanged.
                boolean isXYSeriesHasColor = true;
                List<Double> tmpArray = new ArrayList<Double>();
                List<XYSeries> tmpXYDataSet = new ArrayList<XYSeries>();
                for (XYSeries myXYSeries : myXYDataSet.getAllSeries()) {
                    int count = myXYSeries.getXYPairsCount();
                    if (isXYSeriesHasColor) {
                        isXYSeriesHasColor = false;
                        tmpArray = new ArrayList<Double>();
                    }
                    // The sums list is extended with zeros whenever a series has more pairs than
                    // the list already holds.
                    int intervalCount = myXYSeries.getXYPairsCount() - tmpArray.size();
                    tmpArray.addAll(initializeTempYList(intervalCount));
                    if (myXYSeries.getColor() == null) {
                        for (int i = 0; i < count; i++) {
                            List<XYPair> pairs = myXYSeries.getXYPairs();
                            XYPair pair = pairs.get(i);
                            tmpArray.set(i, tmpArray.get(i) + pair.getYAsDouble());
                        }
                    } else {
                        for (int i = 0; i < count; i++) {
                            List<XYPair> pairs = myXYSeries.getXYPairs();
                            XYPair pair = pairs.get(i);
                            if (Double.doubleToLongBits(pair.getYAsDouble()) == Double.doubleToLongBits(ChartConstants.VALUE_NOT_DEFINED.doubleValue())) {
                                tmpArray.set(i, ChartConstants.VALUE_NOT_DEFINED);
                            } else {
                                if (pair.getYAsDouble() != 0) {
                                    tmpArray.set(i, tmpArray.get(i) / pair.getYAsDouble());
                                }
                            }
                        }
                        isXYSeriesHasColor = true;
                    }

                    XYSeries newXYSeries = XYSeries.create(myXYSeries.getName(), myXYSeries.getColor(), myXYSeries.getXValues(), tmpArray);
                    newXYSeries.setValueMarkerType(myXYSeries.getValueMarkerType());
                    tmpXYDataSet.add(newXYSeries);
                }
                // The data set is rebuilt from the transformed series so that their original order
                // is kept.
                myXYDataSet.removeAll();
                for (XYSeries myXYSeries : tmpXYDataSet) {
                    myXYDataSet.add(myXYSeries);
                }
            } else if (piGroupModel.getPIGroupName().equalsIgnoreCase(HSDPA_code_multiplexing)) {
                if (myXYDataSet.getSeries(zero_users_in_other_cell) != null) {
                    // A zero pair is prepended so that this series starts at X "0".
                    myXYDataSet.getSeries(zero_users_in_other_cell).getXYPairs().add(0, new XYPair("0", new Double(0.0)));
                }
            } else if (piGroupModel.getPIGroupName().equalsIgnoreCase(RAN_RADIO_LOAD)) {
                PLabel additionalLabel = new PLabel();
                int averagePower = 0;
                if (myXYDataSet.getSeries(AVG_HSUPA_DL_PWR_CONTR_CHN) != null) {
                    averagePower = (int) myXYDataSet.getSeries(AVG_HSUPA_DL_PWR_CONTR_CHN).getHighestY();
                }
                additionalLabel.setText("<html><body><font color='#515151'>"
                        + theRB.getString("PM.Lable_Average_HSUPA_DL_Control_Channel_Power") + ": " + " </font>"
                        + "<font color='#000000'>" + averagePower + " W" + "</font></body></html>");
                labelPanel.add(additionalLabel, BorderLayout.WEST);
                // The average value is shown only in the label, so its series is removed from the
                // chart.
                myXYDataSet.remove(AVG_HSUPA_DL_PWR_CONTR_CHN);
            }
            return labelPanel;
        } else {
            return null;
        }

    }

    /**
     * Initialize the list with given total count
     * @param count total count of the list
     * @return an list
     */
    private List<Double> initializeTempYList(int count) {
        List<Double> tmp = new ArrayList<Double>();
        for (int i = 0; i < count; i++) {
            tmp.add(Double.valueOf(0.0));
        }
        return tmp;
    }

    /**
     * The highest Y axis value of stack Chart is a sum of all series value on Y axis.
     * @param xyDataSet data set of the chart
     * @return the highest Y axis value.
     */
    private double getCascadeHighestY(XYDataSet xyDataSet) {
        double cascadeHighestY = 0;

        // find the size of the series having largest size
        int iMaxSize = 0;
        for (XYSeries myXYSeries : xyDataSet.getAllSeries()) {
            if (iMaxSize < myXYSeries.getYValues().size()) {
                iMaxSize = myXYSeries.getYValues().size();
            }
        }
        double caseadeY[] = new double[iMaxSize];

        for (XYSeries myXYSeries : xyDataSet.getAllSeries()) {
            for (int i = 0; i < myXYSeries.getYValues().size(); i++) {
                Object yValue = myXYSeries.getYValues().get(i);

                if (yValue instanceof Number) {
                    caseadeY[i] += ((Number) yValue).doubleValue();
                    if (caseadeY[i] > cascadeHighestY) {
                        cascadeHighestY = caseadeY[i];
                    }
                }
            }
        }
        return cascadeHighestY;
    }
}
