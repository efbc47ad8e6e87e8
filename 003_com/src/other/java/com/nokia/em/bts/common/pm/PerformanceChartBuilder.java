/*
 * Builds Swing chart components from performance-measurement data held in a ChartConfig.
 * buildChart and buildAltChart each dispose the chart they built last, if any, and switch
 * ChartBuildMode on only around createChartPanel. They then store the static currentChart that
 * createChartPanel left behind, so the two entry points keep separate previous charts but share
 * one static slot. createChartPanel picks a data-set builder call, may build a legend panel that
 * also rewrites the data set, aligns series onto one sorted x axis, and creates the chart by type.
 * It then adds gap or range markers on the x axis (axis index 2) and finishes with configureChart.
 * Message texts come from a bundle loaded once in the static initializer and are looked up by
 * entries of the static string table.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceData;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.Panel;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartBuildMode;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.renderers.AreaRenderer;
import com.nokia.widgets.chart.renderers.BarRenderer;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.DateFormats;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.InternationalFormatter;

/**
 * Singleton builder that creates chart JComponents from PM data.
 * All chart rendering logic (series building, axis config, markers, legends)
 * is encapsulated here. Returns a JComponent per chart type that can be
 * added to any Panel.
 */
public final class PerformanceChartBuilder {
    /**
     * Shared builder, created by the first getInstance call and reused afterwards.
     */
    private static PerformanceChartBuilder instance;
    private static MessageBundle messages;

    /**
     * Chart produced by the most recent buildAltChart call; disposed at the start of the next
     * buildAltChart call.
     */
    private Chart lastDisplayedAltChart;
    /**
     * Chart produced by the most recent buildChart call; disposed at the start of the next
     * buildChart call.
     */
    private Chart lastDisplayedChart;
    /**
     * Written by createChartPanel and read by both build methods right after it returns;
     * configureChart also sizes this chart's component. Because it is static, a call that creates
     * no new chart leaves the previous chart here.
     */
    private static Chart currentChart;
    /**
     * Fixed-position lookup table of 72 texts, indices 0 to 71, used as chart ids, chart property
     * keys, message keys, series names, BorderLayout positions and label fragments.
     */
    private static final String[] stringTable;
    private static final String ninthReservedText, fifthReservedText, thirdReservedText, twelfthReservedText, fourthReservedText, firstReservedText, secondReservedText, thirteenthReservedText, eighthReservedText, eleventhReservedText, sixthReservedText, seventhReservedText, tenthReservedText, fourteenthReservedText;

    static {
        firstReservedText = decode("");
        secondReservedText = decode("");
        thirdReservedText = decode("");
        fourthReservedText = decode("");
        fifthReservedText = decode("");
        sixthReservedText = decode("");
        seventhReservedText = decode("");
        eighthReservedText = decode("");
        ninthReservedText = decode("");
        tenthReservedText = decode("");
        eleventhReservedText = decode("");
        twelfthReservedText = decode("");
        thirteenthReservedText = decode("");
        fourteenthReservedText = decode("");
        stringTable = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // The bundle is fetched after the table is filled, and every marker, legend and axis-title
        // text below depends on it.
        messages = TranslatorFactory.getInstance().getBundle(PerformanceChartBuilder.class);
    }

    // Texts are stored masked; each character is unmasked with a five-step repeating XOR pattern.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends only on the position modulo 5, so characters at indexes 2 and 7 use
            // the same mask.
            switch (index % 5) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 108;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // The result is interned, so equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Private so that getInstance is the only way to obtain a builder.
     */
    private PerformanceChartBuilder() {}

    public static PerformanceChartBuilder getInstance() {
        if (instance == null) {
            instance = new PerformanceChartBuilder();
        }
        return instance;
    }

    /**
     * Returns null when the selected data set has no series or no chart could be created. The
     * returned component is either the chart itself or a panel holding the chart and a legend
     * panel.
     */
    public JComponent buildChart(String elementId, String kpiKey, Date chartDate, String seriesName, ChartConfig config) {
        if (lastDisplayedChart != null) {
            lastDisplayedChart.dispose();
        }
        // Build mode is enabled only for the duration of createChartPanel and disabled again
        // before the result is returned.
        ChartBuildMode.setEnabled(true);
        JComponent panel = createChartPanel(elementId, kpiKey, chartDate, seriesName, config);
        ChartBuildMode.setEnabled(false);
        // Keeps a reference so the next buildChart call can dispose this chart before building
        // another.
        this.lastDisplayedChart = currentChart;
        return panel;
    }

    /**
     * Same flow as buildChart, but it tracks its own previous chart, so building an alternate
     * chart does not dispose the chart shown by buildChart.
     */
    public JComponent buildAltChart(String elementId, String kpiKey, Date chartDate, String seriesName, ChartConfig config) {
        if (lastDisplayedAltChart != null) {
            lastDisplayedAltChart.dispose();
        }
        ChartBuildMode.setEnabled(true);
        JComponent panel = createChartPanel(elementId, kpiKey, chartDate, seriesName, config);
        ChartBuildMode.setEnabled(false);
        lastDisplayedAltChart = currentChart;
        return panel;
    }

    /**
     * Chooses the data set by precedence: a non-null chartDate first, then a non-null seriesName,
     * then the chart id. Both the chartDate branch and the plain branch may attach a legend panel,
     * and building that panel can change the data set in place.
     */
    private JComponent createChartPanel(String elementId, String kpiKey,
                                        Date chartDate, String seriesName, ChartConfig config) {
        Component legendPanel = null;
        // A series name switches to single-series mode: a line chart of that series only, with no
        // alignment, no chart-type switch and none of the chart-id-specific properties in
        // configureChart.
        boolean useSeriesConfig = (seriesName != null);
        ChartDataBuilder dataBuilder = ChartDataBuilder.getInstance();
        PerformanceData perfData = config.getPerformanceData();
        Map seriesMap = config.getSeriesMap();

        DataSet dataSet;
        if (chartDate != null) {
            dataSet = dataBuilder.createDataSet(perfData, seriesMap, chartDate, kpiKey);
            legendPanel = createLegendPanel(dataSet, config);
        } else if (useSeriesConfig) {
            dataSet = dataBuilder.createDataSet(perfData, kpiKey, seriesMap, seriesName);
        } else {
            // One chart id is built from the series map and the config alone, and it gets no
            // legend panel.
            if (config.getChartId().equalsIgnoreCase(stringTable[68])) {
                dataSet = dataBuilder.createDataSet(seriesMap, config, kpiKey);
            } else {
                dataSet = dataBuilder.createDataSet(perfData, kpiKey, seriesMap);
                legendPanel = createLegendPanel(dataSet, config);
            }
        }

        // Returning here happens before any chart is created, so currentChart still holds the
        // chart from an earlier call.
        if (dataSet.getSeries().isEmpty()) {
            return null;
        }

        // A hidden title passes null as the chart label.
        String chartLabel = config.isTitleHidden() ? null : config.getTitle((Object) elementId);

        if (useSeriesConfig) {
            // seriesMap values are cast to ChartSeries, so seriesName must be a key of the map for
            // the next line to have a series to read.
            ChartSeries series = (ChartSeries) seriesMap.get(seriesName);
            // A series named "Drops" with unit "%" gives "Drops", then stringTable[1], then "%".
            String displayName = combineKeys(series.getName(), series.getUnit());
            boolean showInLegend = false;
            currentChart = ChartFactory.createLineChart(displayName, null, config.getYAxisTitle(seriesName), dataSet, false, showInLegend);
            // Interval markers are added only when the connection is not offline.
            boolean offline = ConnectionInfo.isOffline();
            if (!offline) {
                addIntervalMarkers(kpiKey, currentChart.getAxis(2), config);
            }
        } else {
            // Alignment runs before the chart is created, so every series has a point for every x
            // value that appears in any series.
            dataSet = alignData(dataSet);
            switch (config.getChartType()) {
                case LINE:
                    currentChart = ChartFactory.createLineChart(chartLabel, config.getXAxisTitle(), config.getYAxisTitle(), dataSet, config.isLegendVisible(), false);
                    addDateMarkers(kpiKey, currentChart.getAxis(2), config, false);
                    break;
                case COLUMN:
                    BarRenderer renderer = new BarRenderer();
                    currentChart = ChartFactory.createChart(chartLabel, config.getXAxisTitle(), config.getYAxisTitle(), dataSet, renderer, config.isLegendVisible(), false);
                    // The value axis (axis 0) is capped at the largest per-index sum of all
                    // series, so the tallest stacked column fits.
                    currentChart.getAxis(0).setMaximum(Double.valueOf(findMaxStackedValue(dataSet)));
                    break;
                case CLUSTERED_COLUMN:
                    currentChart = ChartFactory.createClusteredChart(chartLabel, config.getXAxisTitle(), config.getYAxisTitle(), dataSet, config.isLegendVisible(), false);
                    currentChart.setProperty(stringTable[67], false);
                    break;
                case STACKED_AREA:
                    AreaRenderer altRenderer = new AreaRenderer();
                    currentChart = ChartFactory.createChart(chartLabel, config.getXAxisTitle(), config.getYAxisTitle(), dataSet, altRenderer, config.isLegendVisible(), false);
                    addDateMarkers(kpiKey, currentChart.getAxis(2), config, true);
                    currentChart.getAxis(0).setMaximum(Double.valueOf(findMaxStackedValue(dataSet)));
                    currentChart.setProperty(stringTable[70], false);
                    break;
                default:
                    // other chart types keep the previously built chart
                    break;
            }
        }

        // After a switch on an unmatched type, this can be a chart left from an earlier call.
        if (currentChart != null) {
            configureChart(currentChart, dataSet, useSeriesConfig, config);
            if (legendPanel == null) {
                return currentChart.getComponent();
            } else {
                // Chart and legend are placed in a BorderLayout panel at two positions taken from
                // the string table.
                Panel panel = new Panel(new BorderLayout(0, 0));
                panel.add(currentChart.getComponent(), stringTable[66]);
                panel.add(legendPanel, stringTable[69]);
                return panel;
            }
        }
        return null;
    }

    /**
     * Plain concatenation with a separator from the table; a null key appears as the text "null".
     */
    private String combineKeys(String key1, String key2) {
        return key1 + stringTable[1] + key2 + "";
    }

    // ==================== Data Alignment ====================

    private DataSet alignData(DataSet dataSet) {
        // Produces a new DataSet and leaves the series objects of the input in place unless
        // alignSeries rebuilds them. The sorted x values are extracted again for each series.
        DataSet alignedDataSet = new DataSet();
        for (DataSeries series : (List<DataSeries>) (List) dataSet.getSeries()) {
            List<Object> axisX = extractSortedValues(dataSet);
            DataSeries alignedSeries = alignSeries(axisX, series);
            alignedDataSet.addSeries(alignedSeries);
        }
        return alignedDataSet;
    }

    /**
     * A series whose point count already equals the aligned size is returned unchanged. Otherwise
     * each missing x value is inserted at its sorted position with a MISSING_VALUE y. For aligned
     * [t1, t2, t3] and a series with x [t1, t3], t2 is inserted at index 1, giving y values [y1,
     * MISSING, y3]. Insertion by index assumes the series x values are already in ascending order.
     */
    private DataSeries alignSeries(List<Object> alignedValues, DataSeries series){
        if(series.getPointCount() == alignedValues.size()){
            return series;
        }else{
            List<Object> values = series.getXValues();
            List<Object> labels = series.getYValues();
            for (int i = 0; i < alignedValues.size(); i++) {
                if (!values.contains(alignedValues.get(i))) {
                    values.add(i, alignedValues.get(i));
                    labels.add(i, ChartConstants.MISSING_VALUE);
                }
            }
            // The rebuilt series keeps the name, group and style of the original.
            DataSeries alignedSeries = DataSeries.create(series.getName(), series.getGroup(), values, labels);
            alignedSeries.setStyle(series.getStyle());
            return alignedSeries;
        }
    }

    /**
     * Selection sort: for each x value it finds the smallest remaining Date or Double, removes one
     * occurrence of it from the working list and appends it. For [3.0, 1.0, 2.0] the result is
     * [1.0, 2.0, 3.0]. Values that are neither Date nor Double are not copied to the result.
     */
    private List<Object> extractSortedValues(DataSet dataSet){
        List<Object> axisX = dataSet.getXValues();
        List<Object> newAxisX = new ArrayList<Object>(axisX.size());
        for(Object object: dataSet.getXValues()){
            if(object instanceof Date){
                Date smallestDate = (java.util.Date)axisX.get(0);
                for (int i = 1; i < axisX.size(); i++) {
                    if(smallestDate.after((java.util.Date)axisX.get(i))){
                        smallestDate = (java.util.Date)axisX.get(i);
                    }
                }
                axisX.remove(smallestDate);
                newAxisX.add(smallestDate);
            }
            if(object instanceof Double){
                Double smallestRealVal = (java.lang.Double)axisX.get(0);
                for (int i = 1; i < axisX.size(); i++) {
                    if(smallestRealVal.compareTo((java.lang.Double)axisX.get(i)) > 0){
                        smallestRealVal = (java.lang.Double)axisX.get(i);
                    }
                }
                axisX.remove(smallestRealVal);
                newAxisX.add(smallestRealVal);
            }
        }
        return newAxisX;
    }

    // ==================== Chart Configuration ====================

    private void configureChart(Chart chart, DataSet dataSet, boolean useSeriesConfig, ChartConfig config) {
        // The default date format produces the start and end labels, and the SimpleDateFormat
        // below formats the tick labels.
        DateFormat dateFormat = DateFormats.getDefault();
        chart.setProperty(stringTable[51], Boolean.TRUE);
        ChartAxis axisX = chart.getAxis(2);
        axisX.setValues(dataSet.getXValues());
        // Reading index 0 requires the axis to have at least one value, which the empty-series
        // check in createChartPanel is relied on to ensure.
        Object firstXValue = axisX.getValues().get(0);
        if (firstXValue instanceof Date) {
            SimpleDateFormat formatter = new SimpleDateFormat(stringTable[56]);
            // Tick labels, start and end labels and the axis title all use the current time zone,
            // so they agree with one another.
            formatter.setTimeZone(DateUtils.currentTimeZone());
            axisX.setFormatter(new InternationalFormatter(formatter));
            PMService pmService = (PMService) PoseidonRuntime.getInstance().getService(PMService.class);
            // The tick spacing for date axes comes from the PMService registered in the runtime.
            axisX.setInterval(pmService.getIntervalInX());
            dateFormat.setTimeZone(DateUtils.currentTimeZone());
            Object minDate = axisX.getValues().get(0);
            axisX.setStartLabel(dateFormat.format(minDate));
            // Start and end labels are the first and last x values, which after alignment are the
            // smallest and largest dates.
            Object maxDate = axisX.getValues().get(axisX.getValues().size() - 1);
            axisX.setEndLabel(dateFormat.format(maxDate));
            // The axis title is a message text followed by a separator and the offset of the
            // current time zone.
            String xAxisLabel = messages.getString(stringTable[59]) + stringTable[61] + DateUtils.formatOffset(DateUtils.currentTimeZone()) + "";
            axisX.setTitle(xAxisLabel);
        }
        int intervalSeconds = resolveIntervalProperty(dataSet, config);
        chart.setProperty(stringTable[63], intervalSeconds);
        chart.setProperty(stringTable[52], 1);
        if (config.getChartId().equalsIgnoreCase(stringTable[53])) {
            // For one chart id the value axis always starts at -120.
            chart.getAxis(0).setMinimum(Double.valueOf(-120.0));
        }
        // Sizes currentChart; in the only shown call this is the same object as the chart
        // parameter.
        currentChart.getComponent().setPreferredSize(new Dimension(750, 400));
        // Display hint, threshold, stacked-area property and label rotation apply only to
        // multi-series charts.
        if (!useSeriesConfig) {
            if (config.getDisplayHint() != null) {
                chart.setProperty(stringTable[60], config.getDisplayHint());
            }
            if (config.getThreshold() != null) {
                chart.setProperty(stringTable[62], true);
                chart.setProperty(stringTable[54], config.getThreshold());
            }
            if (config.getChartType() == ChartType.STACKED_AREA) {
                chart.setProperty(stringTable[55], 3);
            }
            if (config.getChartId().equalsIgnoreCase(stringTable[58]) || config.getChartId().equalsIgnoreCase(stringTable[50]) || config.getChartId().equalsIgnoreCase(stringTable[57])) {
                // Three chart ids get x labels rotated by 45 degrees.
                axisX.setLabelRotation(45);
            }
        }
    }

    /**
     * Returns the configured tick interval; the data set does not affect the result.
     */
    private int resolveIntervalProperty(DataSet dataSet, ChartConfig config) {
        return config.getTickInterval();
    }

    // ==================== Marker Methods ====================

    private void addDateMarkers(String kpiKey, ChartAxis axisX, ChartConfig config, boolean isStackedArea) {
        Date[] timestamps = config.getPerformanceData().getTimestamps(kpiKey);
        List<Date> labelDates = new ArrayList<Date>();
        ArrayList<String> labelTexts = new ArrayList<String>();
        for (int i = 1; i < timestamps.length; i++) {
            long timeDiff = timestamps[i].getTime() - timestamps[i - 1].getTime();
            if (timeDiff > getGapThreshold() && axisX.getValues().contains(timestamps[i])) {
                if (axisX.getValues().contains(timestamps[i - 1])) {
                    axisX.addMarker(timestamps[i - 1], timestamps[i], ChartConstants.Position.TOP);
                }
                continue;
            }
            if (isStackedArea && axisX.getValues().contains(timestamps[i])) {
                // The == check matches only when the first axis value is the same Date object as
                // the timestamp, not just an equal date.
                if ((axisX.getValues().get(0) == timestamps[i - 1]) && !labelDates.contains(timestamps[i - 1])) {
                    addRangeMarker(kpiKey, axisX, config, labelDates, labelTexts, timestamps[i - 1], timestamps[i]);
                }
                // Each timestamp is paired with the next one, and the last timestamp is paired
                // with null.
                if (i < timestamps.length - 1) {
                    addRangeMarker(kpiKey, axisX, config, labelDates, labelTexts, timestamps[i], timestamps[i + 1]);
                } else if (axisX.getValues().contains(timestamps[i])) {
                    addRangeMarker(kpiKey, axisX, config, labelDates, labelTexts, timestamps[i], null);
                }
            }
        }
        // Range labels collected during the walk are turned into spans only after every pair has
        // been seen.
        if (isStackedArea) {
            addLabelSpans(axisX, labelDates, labelTexts);
        }
    }

    private void addIntervalMarkers(String kpiKey, ChartAxis axisX, ChartConfig config) {
        // Only timestamps shown on the axis are compared, so points that alignment added do not
        // create markers.
        Date[] timestamps = filterDatesInList(axisX.getValues(), config.getPerformanceData().getTimestamps(kpiKey));
        long deltaTime = -1L;
        for (int i = 1; i < timestamps.length; i++) {
            if (i == 1) {
                // The first pair sets the reference spacing, so it never gets a marker.
                deltaTime = timestamps[i].getTime() - timestamps[i - 1].getTime();
            }
            long timeDiff = timestamps[i].getTime() - timestamps[i - 1].getTime();
            // A pair gets a marker when its spacing differs from the previous pair. For times 0,
            // 15, 30 and 60 minutes, the spacings are 15, 15 and 30, so only 30 to 60 is marked.
            if (timeDiff != deltaTime) {
                axisX.addMarker(timestamps[i - 1], timestamps[i], messages.getString(stringTable[64]));
            }
            deltaTime = timeDiff;
        }
    }

    private static Date[] filterDatesInList(List<Date> axisX, Date[] dates) {
        // The result has one slot per axis value. Matching dates fill it in their original order,
        // and slots after the last match stay null.
        Date[] filteredDates = new Date[axisX.size()];
        int filteredIndex = 0;
        for (int i = 0; i < dates.length; i++) {
            if (axisX.contains(dates[i])) {
                filteredDates[filteredIndex++] = dates[i];
            }
        }
        return filteredDates;
    }

    /**
     * Checks only counted series of the KPI, looking for startDate among each one's samples; the
     * two flags accumulate across series. As soon as one counted series has the date and one lacks
     * it, the date is recorded with the marker label and the method returns. If the last counter
     * is counted and no counted series had the date, a top marker spans startDate to endDate.
     * Otherwise the date is recorded with an empty label.
     */
    private void addRangeMarker(String kpiKey, ChartAxis axisX, ChartConfig config, List<Date> labelDates, List<String> labelTexts, Date startDate, Date endDate) {
        boolean isStartException = true;
        boolean shouldAddLabel = false;
        String markerLabel = messages.getString(stringTable[65]);
        for (int seriesIdx = 0; seriesIdx < config.getPerformanceData().getCounterNames(kpiKey).length; seriesIdx++) {
            String counterName = config.getPerformanceData().getCounterNames(kpiKey)[seriesIdx];
            boolean isCountSeries = config.getSeriesConfig(counterName).isCounted();
            CounterSeries counterVector = config.getPerformanceData().getCounter(kpiKey, counterName);
            if (isCountSeries) {
                boolean found = false;
                int idx = 0;
                while (idx < counterVector.getSampleCount() && !found) {
                    if (startDate.equals(counterVector.getDate(idx))) {
                        found = true;
                        isStartException = false;
                    } else {
                        idx++;
                    }
                }
                // idx reaches the sample count only when the date was not found in this series.
                if (idx == counterVector.getSampleCount()) {
                    shouldAddLabel = true;
                }
                if (!isStartException && shouldAddLabel) {
                    labelDates.add(startDate);
                    labelTexts.add(markerLabel);
                    return;
                }
                if (seriesIdx == config.getPerformanceData().getCounterNames(kpiKey).length - 1) {
                    if (isStartException) {
                        axisX.addMarker(startDate, endDate, ChartConstants.Position.TOP);
                    } else {
                        labelDates.add(startDate);
                        labelTexts.add("");
                    }
                }
            }
        }
    }

    /**
     * Turns each run of consecutive labelled dates into one marker, widening it to the dates just
     * before and after the run when those neighbours are within the gap threshold. The first entry
     * spans from the run's end to the following entry, and the last entry spans from the previous
     * entry. Any other entry spans from its previous entry to the entry after the run, trimmed on
     * the side where the gap is too large.
     */
    private void addLabelSpans(ChartAxis axisX, List<Date> labelDates, List<String> labelTexts) {
        String markerLabel = messages.getString(stringTable[0]);
        for (int i = 0; i < labelDates.size(); i++) {
            if (labelTexts.get(i).equals(markerLabel)) {
                Date startDate = labelDates.get(i);
                Date endDate = startDate;
                // nextIdx is the last index of the run of matching texts that follows entry i, or
                // i itself when the next entry does not match.
                int nextIdx = findNextLabelIndex(labelTexts, i);
                if (nextIdx != -1) {
                    endDate = labelDates.get(nextIdx);
                } else {
                    nextIdx = i;
                }
                if (i == 0) {
                    Date nextAfterEnd = labelDates.get(nextIdx + 1);
                    if (isReverseGapExceeded(endDate, nextAfterEnd)) {
                        continue;
                    }
                    axisX.addMarker(endDate, nextAfterEnd, markerLabel, ChartConstants.Position.TOP);
                    continue;
                }
                if (i == labelDates.size() - 1) {
                    Date prevStart = labelDates.get(i - 1);
                    if (isGapExceeded(startDate, prevStart)) {
                        continue;
                    }
                    axisX.addMarker(prevStart, startDate, markerLabel);
                    continue;
                }
                int nextStartIdx = nextIdx;
                if (nextIdx < labelDates.size() - 1) {
                    nextStartIdx = nextIdx + 1;
                }
                Date nextStart = labelDates.get(nextStartIdx);
                Date prevStart = labelDates.get(i - 1);
                if (!isReverseGapExceeded(endDate, nextStart)) {
                    if (!isGapExceeded(startDate, prevStart)) {
                        axisX.addMarker(prevStart, nextStart, markerLabel);
                    } else {
                        axisX.addMarker(endDate, nextStart, markerLabel);
                    }
                } else if (!isGapExceeded(startDate, prevStart)) {
                    axisX.addMarker(prevStart, startDate, markerLabel);
                }
                // Jumping to the end of the run, plus the loop increment, keeps a run from being
                // processed twice.
                i = nextIdx;
            }
        }
    }

    /**
     * Returns the last index of the contiguous run of matching texts after startIdx, or -1 if the
     * next entry does not match. For texts [L, L, L, "", L] and startIdx 0 it returns 2.
     */
    private int findNextLabelIndex(List<String> labelTexts, int startIdx) {
        int foundIdx = -1;
        String markerLabel = messages.getString(stringTable[49]);
        for (int i = startIdx + 1; i < labelTexts.size() && labelTexts.get(i).equals(markerLabel); i++) {
            foundIdx = i;
        }
        return foundIdx;
    }

    /**
     * True when the earlier date lies more than the threshold before start.
     */
    private boolean isGapExceeded(Date start, Date secondLast) {
        return (start.getTime() - secondLast.getTime()) > getGapThreshold();
    }

    /**
     * True when the later date lies more than the threshold after end.
     */
    private boolean isReverseGapExceeded(Date end, Date nextAfterEnd) {
        return (nextAfterEnd.getTime() - end.getTime()) > getGapThreshold();
    }

    /**
     * The threshold in milliseconds is read from the message bundle and parsed on every call;
     * non-numeric text raises NumberFormatException.
     */
    private long getGapThreshold() {
        String gapTimeInMilliSeconds = messages.getString(stringTable[71]);
        return Long.parseLong(gapTimeInMilliSeconds);
    }

    // ==================== Legend Panel ====================

    private Component createLegendPanel(DataSet dataSet, ChartConfig config) {
        if (dataSet == null) {
            return null;
        } else {
            JPanel legendPanel = new JPanel(new BorderLayout(0, 0));
            legendPanel.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0));
            legendPanel.setOpaque(false);

            if (config.getChartId().equalsIgnoreCase(stringTable[33])) {
                FormLabel opLabel = new FormLabel();
                DecimalFormat formatter = new DecimalFormat(stringTable[36]);
                double ratio = 0.0;
                int successCount = 0;
                if (dataSet.findSeries(stringTable[28]) != null) {
                    successCount = (int) dataSet.findSeries(stringTable[12]).getTotal();
                }
                double intervalPoints = 0.0;
                for (DataSeries series : (List<DataSeries>) (List) dataSet.getSeries()) {
                    intervalPoints += series.getTotal();
                }
                if (intervalPoints - successCount != 0.0) {
                    // Ratio of successes to the rest: 90 successes out of a total of 100 gives 90
                    // / 10 = 9.0. The guard leaves the ratio at 0.0 when the remainder is zero.
                    ratio = successCount / (intervalPoints - successCount);
                }
                opLabel.setText(stringTable[47] + messages.getString(stringTable[26]) + stringTable[32]
                        + stringTable[46] + successCount + stringTable[44] + stringTable[43] + stringTable[30]
                        + stringTable[17] + messages.getString(stringTable[7]) + stringTable[40]
                        + stringTable[22] + formatter.format(ratio) + stringTable[37] + stringTable[3]);
                legendPanel.add(opLabel, stringTable[29]);
                dataSet.removeSeries(stringTable[31]);
                return legendPanel;
            }

            if (config.getChartId().equalsIgnoreCase(stringTable[13])) {
                FormLabel availLabel = new FormLabel();
                DecimalFormat formatter = new DecimalFormat("");
                double availability = 0.0;
                if (dataSet.findSeries(stringTable[11]) != null) {
                    availability = dataSet.findSeries(stringTable[6]).getTotal();
                }
                // The availability shown is the total of one series, formatted and followed by a
                // message text.
                availLabel.setText(stringTable[9] + messages.getString(stringTable[24]) + stringTable[39] + stringTable[8] + stringTable[35] + formatter.format(availability) + " " + messages.getString(stringTable[42]) + stringTable[48]);
                legendPanel.add(availLabel, stringTable[19]);
                dataSet.removeSeries(stringTable[41]);
                return legendPanel;
            }

            if (config.getChartId().equalsIgnoreCase(stringTable[34])) {
                // Ungrouped series add their values point by point into running sums. A grouped
                // series divides the sums by its own values: a missing value stays missing and a
                // zero leaves the sum as it is. It then sets zero so that the next series starts a
                // fresh list. For A = [2, 4] and B = [1, 2] the sums become [3, 6], and a grouped
                // C = [3, 3] turns them into [1, 2].
                boolean zero = true;
                List<Double> points = new ArrayList<Double>();
                List<DataSeries> seriesList = new ArrayList<DataSeries>();
                for (DataSeries series : (List<DataSeries>) (List) dataSet.getSeries()) {
                    int pointCount = series.getPointCount();
                    if (zero) {
                        points = new ArrayList<Double>();
                        zero = false;
                    }
                    // Pads the sums with zeros up to this series' length; a shorter series adds
                    // nothing, because the padding count is then zero or negative.
                    points.addAll(createZeroList(series.getPointCount() - points.size()));
                    if (series.getGroup() == null) {
                        for (int i = 0; i < pointCount; i++) {
                            DataPoint basePoint = (DataPoint) series.getPoints().get(i);
                            points.set(i, points.get(i) + basePoint.getValue());
                        }
                    } else {
                        for (int i = 0; i < pointCount; i++) {
                            DataPoint basePoint = (DataPoint) series.getPoints().get(i);
                            if (Double.doubleToLongBits(basePoint.getValue()) == Double.doubleToLongBits(ChartConstants.MISSING_VALUE.doubleValue())) {
                                points.set(i, ChartConstants.MISSING_VALUE);
                            } else if (basePoint.getValue() != 0.0) {
                                points.set(i, points.get(i) / basePoint.getValue());
                            }
                        }
                        zero = true;
                    }
                    DataSeries barChartSeries = DataSeries.create(series.getName(), series.getGroup(), series.getXValues(), points);
                    barChartSeries.setStyle(series.getStyle());
                    seriesList.add(barChartSeries);
                }
                // The original series are replaced in the caller's DataSet by the recomputed ones,
                // in the same order.
                dataSet.clear();
                for (DataSeries series : seriesList) {
                    dataSet.addSeries(series);
                }
                return legendPanel;
            }

            if (config.getChartId().equalsIgnoreCase(stringTable[38])) {
                if (dataSet.findSeries(stringTable[18]) == null) {
                    return legendPanel;
                }
                // Inserts a zero point with an empty label at the front of one series.
                dataSet.findSeries(stringTable[2]).getPoints().add(0, new DataPoint("", new Double(0.0)));
                return legendPanel;
            }

            if (config.getChartId().equalsIgnoreCase(stringTable[10])) {
                FormLabel maxAvailLabel = new FormLabel();
                int maxAvailability = 0;
                if (dataSet.findSeries(stringTable[14]) != null) {
                    // The total is truncated to an int before it is shown in the label.
                    maxAvailability = (int) dataSet.findSeries(stringTable[25]).getTotal();
                }
                maxAvailLabel.setText(stringTable[16] + messages.getString(stringTable[23]) + stringTable[20] + stringTable[45] + stringTable[4] + maxAvailability + stringTable[21] + stringTable[15]);
                legendPanel.add(maxAvailLabel, stringTable[5]);
                dataSet.removeSeries(stringTable[27]);
            }
            return legendPanel;
        }
    }

    /**
     * Returns a list of numOfPoints zeros, or an empty list when the count is zero or negative.
     */
    private List<Double> createZeroList(int numOfPoints) {
        List<Double> zeroValues = new ArrayList<Double>();
        for (int i = 0; i < numOfPoints; i++) {
            zeroValues.add(0.0);
        }
        return zeroValues;
    }

    /**
     * Adds the numeric y values of all series index by index and returns the largest running sum,
     * or 0 when there are none. For A = [1, 5] and B = [2, 1] the sums are [3, 6], giving 6.
     * Because the maximum is taken while summing, it equals the largest column total only when no
     * values are negative.
     */
    private double findMaxStackedValue(DataSet dataSet) {
        double maxValue = 0.0;
        int maxLevels = 0;
        for (DataSeries series : (List<DataSeries>) (List) dataSet.getSeries()) {
            if (maxLevels < series.getYValues().size()) {
                maxLevels = series.getYValues().size();
            }
        }
        double[] stackedValues = new double[maxLevels];
        for (DataSeries series : (List<DataSeries>) (List) dataSet.getSeries()) {
            for (int i = 0; i < series.getYValues().size(); i++) {
                Object value = series.getYValues().get(i);
                if (value instanceof Number) {
                    stackedValues[i] += ((Number) value).doubleValue();
                    if (stackedValues[i] > maxValue) {
                        maxValue = stackedValues[i];
                    }
                }
            }
        }
        return maxValue;
    }
}
