/*
 * Builds the Swing components for charts of per-counter measurement data taken from a ChartConfig.
 * buildChart picks which ChartData to create, lets createLegendPanel add a text panel and reshape
 * that data, pads every series onto one sorted x axis through alignAllSeries, chooses a renderer
 * by chart type and finishes with styleChart. Along the date axis, gap, range, span and interval
 * markers are drawn from the counter's measurement dates, with a gap defined by a threshold read
 * from the message bundle. The chart built is handed back through the static currentChart field,
 * which createPrimaryChart and createSecondaryChart read right after buildChart and keep, so that
 * the previous chart in the same slot is disposed on the next build. Many loops read
 * PMMainController.flowControl and stop after their first pass when it is nonzero.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.DeviceMeasurement;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementData;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.chart.Chart;
import com.jalsalor.widgets.chart.ChartAxis;
import com.jalsalor.widgets.chart.ChartConstants;
import com.jalsalor.widgets.chart.ChartFactory;
import com.jalsalor.widgets.chart.data.ChartData;
import com.jalsalor.widgets.chart.data.ChartPoint;
import com.jalsalor.widgets.chart.data.ChartSeries;
import com.jalsalor.widgets.chart.renderers.ColumnRenderer;
import com.jalsalor.widgets.chart.renderers.StackedAreaRenderer;
import com.jalsalor.widgets.labels.InfoLabel;
import com.jalsalor.widgets.text.DateFormats;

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
 * The private constructor leaves getInstance as the only place an instance is made; the static
 * messages and strings tables are shared by every call.
 */
public final class PmChartBuilder {
    /**
     * Loaded once in the static initializer; supplies every bundle text used here, including the
     * gap threshold and the marker labels.
     */
    private static MessageBundle messages;
    // chart most recently created by buildChart
    private static Chart currentChart;
    /**
     * Set lazily by getInstance; the static initializer sets it to null after the string table is
     * decoded.
     */
    private static PmChartBuilder instance;

    /**
     * Chart kept from the last createPrimaryChart call, disposed when the next primary chart is
     * built.
     */
    private Chart primaryChart;
    /**
     * Chart kept from the last createSecondaryChart call, disposed only when the next secondary
     * chart is built.
     */
    private Chart secondaryChart;

    // property keys, bundle keys and layout constraints, stored encoded
    private static final String[] strings;
    static {
        // Each entry is decoded once here and the result is kept in strings, which the rest of the
        // class indexes by position; an index refers to the same slot in both arrays.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        // The decoded array has the same length and order as encoded, so strings[k] is
        // decode(encoded[k]).
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;

        instance = null;

        // Looked up once per class load and reused by every method that reads bundle text.
        messages = MessageBundleFactory.getInstance().getBundle(PmChartBuilder.class);
    }

    // XORs each character with a key that repeats every five characters
    private static String decode(String text) {
        // Works on a fresh character array, so the argument string is left untouched.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Selects the key by position modulo 5, so positions 0, 5 and 10 share one value and
            // positions 4, 9 and 14 fall to the default; applying the same XOR twice returns the
            // original character.
            switch (index % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    private PmChartBuilder() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PmChartBuilder getInstance() {
        if (instance == null) {
            instance = new PmChartBuilder();
        }
        return instance;
    }

    public JComponent createPrimaryChart(String chartType, String counterName,
            Date forDate, String diffCounterName, ChartConfig configDetails)
    {
        // Only the primary slot is disposed here; a chart built through createSecondaryChart stays
        // live.
        if (primaryChart != null) {
            primaryChart.dispose();
        }
        JComponent PMChart = buildChart(chartType, counterName, forDate, diffCounterName, configDetails);
        // buildChart passes the chart it built out through the static currentChart, so the field
        // must be read right after the call, before any other build runs.
        primaryChart = currentChart;

        return PMChart;
    }

    public JComponent createSecondaryChart(String chartType,
            String counterName, Date forDate, String diffCounterName,
            ChartConfig configDetails)
    {
        if (secondaryChart != null) {
            secondaryChart.dispose();
        }
        JComponent PMChart = buildChart(chartType, counterName, forDate, diffCounterName, configDetails);
        // Same hand-off through currentChart as in createPrimaryChart, stored in the secondary
        // slot.
        secondaryChart = currentChart;

        return PMChart;
    }

    private JComponent buildChart(String diffComparisionCounter,
            String counterName, Date forDate, String nrcCounterName,
            ChartConfig configDetails)
    {
        
        int i1 = PMMainController.flowControl;

        Component legendPanel = null;

        // A non-null nrcCounterName takes the difference path only when forDate is null, since the
        // date snapshot is checked first below; it still selects the line chart branch after the
        // data is built.
        boolean diffComparison = nrcCounterName != null;

        PerformanceChartBuilder pcb = PerformanceChartBuilder.getInstance();

        MeasurementData di = configDetails
                .getMeasurementData();
        Map<String, CounterInfo> cdi = configDetails.getCounterInfos();

        ChartData chartData;
        // Data source order: a date snapshot, then a difference between two counters, then the
        // comparison chart for one chart id, else the plain counter chart; only the first and the
        // last get a legend panel.
        if (forDate != null) {
            chartData = pcb.buildChartAtDate(di, cdi, forDate, counterName);
            // createLegendPanel may remove, replace or extend series of chartData, so it runs
            // before the empty check and before the series are aligned.
            legendPanel = createLegendPanel(chartData, configDetails);
        }
        else if (diffComparison)
            chartData = pcb.buildDifferenceChart(di, counterName, cdi, nrcCounterName);
        else if (configDetails.getChartId().equalsIgnoreCase(strings[53]))
            chartData = pcb.buildComparisonChart(cdi, configDetails,
                    counterName);
        else {
            chartData = pcb.buildChart(di, counterName, cdi);
            legendPanel = createLegendPanel(chartData, configDetails);
        }

        // An empty series list, including one emptied by createLegendPanel, gives null instead of
        // a chart.
        if (chartData.getSeries().isEmpty()) {
            return null;
        }

        // The title is looked up by the first parameter, which both public callers fill with their
        // chartType argument.
        String chartTitle = (configDetails.isTitleHidden())
                ? null
                : configDetails.getTitle(diffComparisionCounter);
        if (diffComparison) {
            // Difference charts are always line charts titled by the second counter, with its axis
            // title on the y axis and no legend.
            currentChart = ChartFactory.createLineChart(
                    ((CounterInfo) cdi.get(nrcCounterName)).getTitle(), null,
                    configDetails.getCounterAxisTitle(nrcCounterName), chartData, false, false);

            // Interval markers are drawn only when ConnectionInfo reports no connection.
            if (!(ConnectionInfo.isConnected())) {
                // Axis 2 is the x axis throughout this class, the same one styleChart fills with x
                // values.
                addIntervalMarkers(counterName, currentChart.getAxis(2), configDetails);
            }
        }
        else {
            // Every series is padded to the full sorted x value set, so each has a y value,
            // possibly NO_VALUE, at every x position before rendering.
            chartData = alignAllSeries(chartData);
            switch (configDetails.getChartType()) {
                case LINE:
                    currentChart = ChartFactory.createLineChart(chartTitle,
                            configDetails.getXAxisTitle(), configDetails.getYAxisTitle(),
                            chartData, configDetails.isLegendVisible(), false);

                    // Line charts mark gaps longer than the threshold but pass fillGaps false, so
                    // no range or span markers are added.
                    addGapMarkers(counterName, currentChart.getAxis(2), configDetails, false);
                    break;
                case COLUMN:
                    ColumnRenderer cc = new ColumnRenderer();

                    currentChart = ChartFactory.createRenderedChart(chartTitle,
                            configDetails.getXAxisTitle(), configDetails
                                    .getYAxisTitle(), chartData, cc, configDetails
                                    .isLegendVisible(), false);
                    // Axis 0 is the value axis; its maximum becomes the largest stacked column,
                    // e.g. series y [1,2] and [3,4] give sums [4,6] and a maximum of 6.
                    currentChart.getAxis(0).setMaximum(
                            Double.valueOf(findMaxStackedValue(chartData)));
                    break;
                case CLUSTERED_COLUMN:
                    currentChart = ChartFactory.createClusteredColumnChart(chartTitle, configDetails.getXAxisTitle(),
                            configDetails.getYAxisTitle(), chartData, configDetails.isLegendVisible(), false);

                    currentChart.setProperty(strings[49], false);
                    break;
                case STACKED_AREA:
                    StackedAreaRenderer sar = new StackedAreaRenderer();

                    currentChart = ChartFactory.createRenderedChart(chartTitle,
                            configDetails.getXAxisTitle(), configDetails
                                    .getYAxisTitle(), chartData, sar, configDetails
                                    .isLegendVisible(), false);

                    // Stacked areas pass fillGaps true, so addGapMarkers also collects range
                    // markers and finishes with addSpanMarkers.
                    addGapMarkers(counterName, currentChart.getAxis(2), configDetails, true);

                    currentChart.getAxis(0).setMaximum(
                            Double.valueOf(findMaxStackedValue(chartData)));

                    currentChart.setProperty(strings[51], false);
                    break;
                default:
                    break;
            }
        }

        if (currentChart != null) {
            // chartData here is the aligned data for non-difference charts, so the x axis receives
            // the padded x values.
            styleChart(currentChart, chartData, diffComparison, configDetails);
        }
        else
        {
            return null;
        }
        
        // Combine the chart with the legend panel when one was created
        if(legendPanel==null){
            return currentChart.getComponent();
        }
        else{   

            // A zero-gap BorderLayout puts the chart and the legend in the positions named by
            // strings[52] and strings[50].
            JComponent pmChart=new WidgetPanel(new BorderLayout(0,0));
            pmChart.add(currentChart.getComponent(),strings[52]);
            pmChart.add(legendPanel,strings[50]);

            return pmChart;
        }
    }

    /**
     * Builds a new ChartData instead of adding to cd; each series is aligned to sorted x values
     * collected from cd.
     */
    private ChartData alignAllSeries(ChartData cd) {
        int i1 = PMMainController.flowControl;
        ChartData cdFormatted = new ChartData();

        List<ChartSeries> chartSeries = cd.getSeries();
        for (ChartSeries chartSerie : chartSeries) {
            List<Object> chartXValues = collectXValues(cd);

            ChartSeries fired = alignSeriesToValues(chartXValues, chartSerie);
            cdFormatted.addSeries(fired);

            if (i1 != 0)
                break;
        }
        return cdFormatted;
    }

    // Inserts the missing x values into the series, with an empty y value for each
    private ChartSeries alignSeriesToValues(List<Object> chartXValues,
            ChartSeries series) {
        int i1 = PMMainController.flowControl;

        // A series whose point count already equals the x value count is returned as it is,
        // without building a new series.
        if (series.getPointCount() == chartXValues.size()) {
            return series;
        }

        List<Object> xValues = series.getXValues();
        List<Object> yValues = series.getYValues();

        // Walks the full x list in order and inserts each missing value at its own index, which
        // keeps the series aligned when its x values are a sorted subset; e.g. full [t1,t2,t3]
        // with series x [t1,t3], y [5,7] gives x [t1,t2,t3], y [5,NO_VALUE,7].
        for (int i = 0; i < chartXValues.size(); i++) {
            if (!(xValues.contains(chartXValues.get(i)))) {
                xValues.add(i, chartXValues.get(i));
                yValues.add(
                        i,
                        ChartConstants.NO_VALUE);
            }

            if (i1 != 0)
                break;
        }
        // A new series with the same plot type, properties and title carries the padded lists.
        ChartSeries fired = ChartSeries.create(series.getPlotType(),
                series.getProperties(), xValues, yValues);
        fired.setTitle(series.getTitle());

        return fired;
    }

    // Moves the x values of the chart data into a new list in ascending order
    private List<Object> collectXValues(ChartData cd) {
        int i1 = PMMainController.flowControl;
        List<Object> xValues = cd.getXValues();

        List<Object> xValuesClone = new ArrayList(xValues.size());
        // Each pass finds the smallest remaining value by a linear scan, removes it from the
        // source list and appends it, a selection sort quadratic in the number of x values; e.g.
        // [t3,t1,t2] becomes [t1,t2,t3]. Only Date and Double values are moved, and the type of
        // the current element decides the cast applied to every element scanned.
        for (Object obj : cd.getXValues()) {
            if (obj instanceof Date) {
                Date oldDate = (Date) xValues.get(0);
                for (int j = 1; j < xValues.size(); j++) {
                    if (oldDate.after((Date) xValues.get(j))) {
                        oldDate = (Date) xValues.get(j);
                    }

                    if (i1 != 0)
                        break;
                }
                // remove(Object) drops the first element equal to the minimum, so duplicate values
                // are moved one per pass.
                xValues.remove(oldDate);
                xValuesClone.add(oldDate);
            }
            else if (obj instanceof Double) {
                Double oldDate = (Double) xValues.get(0);
                for (int j = 1; j < xValues.size(); j++) {
                    if (oldDate.compareTo((Double) xValues.get(j)) > 0) {
                        oldDate = (Double) xValues.get(j);
                    }

                    if (i1 != 0)
                        break;
                }
                xValues.remove(oldDate);
                xValuesClone.add(oldDate);
            }
            if (i1 != 0)
                break;
        }
        xValues = xValuesClone;

        return xValues;
    }

    private void styleChart(Chart chart, ChartData cd,
            boolean diffComparison, ChartConfig configDetails)
    {
        // Date-time format for the start and end labels; its time zone is set below only when the
        // x values are dates.
        DateFormat df = DateFormats.getDateTimeFormat();

        chart.setProperty(strings[65], Boolean.TRUE);

        ChartAxis xAxis = chart
                .getAxis(2);

        // The axis takes the x values of cd, which for non-difference charts buildChart has
        // already passed through alignAllSeries.
        List<Object> values = cd.getXValues();
        xAxis.setValues(values);

        // Only the first x value is tested, so date handling applies whenever the axis starts with
        // a Date; the axis must hold at least one value here.
        if (xAxis.getValues().get(0) instanceof Date) {
            SimpleDateFormat sdf = new SimpleDateFormat(strings[61]);
            sdf.setTimeZone(AppCommInfo.getTimeZone());
            xAxis.setFormatter(new InternationalFormatter(sdf));
            // Tick spacing comes from the PMMainController service looked up at runtime.
            xAxis.setTickInterval(((PMMainController) PoseidonRuntime.getInstance().getService(
                    PMMainController.class)).getIntervalInX());
            df.setTimeZone(AppCommInfo.getTimeZone());
            xAxis.setStartLabel(df.format(xAxis.getValues().get(0)));
            xAxis.setEndLabel(df.format(xAxis.getValues().get(
                    xAxis.getValues().size() - 1)));
            // The axis title is a bundle message followed by a separator and the application time
            // zone as formatted by AppCommInfo.
            xAxis.setTitle(messages.getString(strings[56]) + strings[57]
                    + AppCommInfo.formatTimeZone(AppCommInfo.getTimeZone()) + "");

        }

        // The spacing property grows with the item count; see computeSpacing.
        int spaceWidth = computeSpacing(cd, configDetails);
        chart.setProperty(strings[59], spaceWidth);

        chart.setProperty(strings[62], 1);

        if (configDetails.getChartId()
                .equalsIgnoreCase(strings[66])) {
            // One chart id fixes the value axis minimum at -120.
            chart.getAxis(0).setMinimum(Double.valueOf(-120.0D));
        }

        // Sized through currentChart, which is the same chart buildChart passes in as chart.
        currentChart.getComponent().setPreferredSize(new Dimension(750, 400));
        if (!(diffComparison)) {
            if (configDetails.getPrimaryOption() != null) {
                chart.setProperty(strings[63],
                        configDetails.getPrimaryOption());
            }

            if (configDetails.getSecondaryOption() != null) {
                // The secondary option is always set together with enabling the property keyed by
                // strings[55].
                chart.setProperty(strings[55], true);

                chart.setProperty(strings[60],
                        configDetails.getSecondaryOption());
            }

            if (configDetails.getChartType() == ChartType.STACKED_AREA) {
                chart.setProperty(strings[58], 3);
            }

            // Three chart ids tilt x labels to 45 degrees, and only for non-difference charts.
            if ((configDetails.getChartId().equalsIgnoreCase(strings[67]))
                    || ((configDetails.getChartId()
                            .equalsIgnoreCase(strings[64])) || (configDetails.getChartId()
                            .equalsIgnoreCase(strings[54]))))
                xAxis.setLabelAngle(45);
        }
    }

    // Widens the spacing by one for every four items beyond the eighth
    private int computeSpacing(ChartData cd,
            ChartConfig configDetails)
    {
        int i1 = PMMainController.flowControl;

        int spaceWidth = configDetails.getSpacing();
        int cs = cd.getItemCount();
        // Widening happens only when the item count is at most ChartConstants.SPACING_THRESHOLD;
        // e.g. a base spacing of 2 with 17 items steps i through 8, 12 and 16 and returns 5, while
        // 8 or fewer items keep 2.
        if (cs <= ChartConstants.SPACING_THRESHOLD.intValue()) {
            for (int i = 8; i < cs; i += 4) {
                spaceWidth++;

                if (i1 != 0)
                    break;
            }
        }

        return spaceWidth;
    }

    /**
     * Walks consecutive measurement dates of the counter: a step longer than the gap threshold
     * with both ends on the x axis becomes a top gap marker, while with fillGaps a shorter step
     * ending on the axis goes to addRangeMarker, which fills fillers and descriptions for
     * addSpanMarkers at the end.
     */
    private void addGapMarkers(String counter, ChartAxis xAxis,
	            ChartConfig chartConfig, boolean fillGaps) {
	        
	        int i1 = PMMainController.flowControl;
	
	        Date[] measuredDates = chartConfig.getMeasurementData().getMeasurementDates(
	                counter);
	
	        List fillers = new ArrayList();
	        List descriptions = new ArrayList();
	
	        for (int i = 1; i < measuredDates.length; i++) {
	            // Threshold and difference are both milliseconds; e.g. with a one-hour threshold,
	            // axis dates 10:00 and 12:00 give a gap marker from 10:00 to 12:00.
	            if ((measuredDates[i].getTime() - measuredDates[(i - 1)].getTime() > getGapThreshold())
	                    && (xAxis.getValues().contains(measuredDates[i])))
	            {
	                if (xAxis.getValues().contains(
	                        measuredDates[(i - 1)])) {
	                    xAxis.addGapMarker(
	                            measuredDates[(i - 1)],
	                            measuredDates[i],
	                            ChartConstants.MarkerPosition.TOP);
	                }
	            }
	            else if (fillGaps
	                    && xAxis.getValues().contains(measuredDates[i]))
	            {
	                // The == test compares references, so it matches only when the axis holds the
	                // same Date object as the measurement array; the fillers check records that
	                // first pair once.
	                if (((Date) xAxis.getValues().get(0) == measuredDates[(i - 1)])
	                        && (!(fillers.contains(measuredDates[(i - 1)]))))
	                {
	                    addRangeMarker(counter, xAxis, chartConfig,
	                            fillers, descriptions,
	                            measuredDates[(i - 1)],
	                            measuredDates[i]);
	                }
	
	                // Each later date is paired with the next measured date, and the last one with
	                // null as its end.
	                if (i < measuredDates.length - 1) {
	                    addRangeMarker(counter, xAxis, chartConfig,
	                            fillers, descriptions,
	                            measuredDates[i],
	                            measuredDates[(i + 1)]);
	                }
	                else if (xAxis.getValues().contains(measuredDates[i])) {
	                    addRangeMarker(counter, xAxis, chartConfig,
	                            fillers, descriptions,
	                            measuredDates[i], null);
	                }
	            }
	
	            if (i1 != 0)
	                break;
	        }
	
	        if (fillGaps)
	            addSpanMarkers(counter, xAxis, chartConfig,
	                    fillers, descriptions);
	}

    // Marks every place where the measurement interval changes
    private void addIntervalMarkers(String counter,
            ChartAxis xAxis, ChartConfig chartConfig)
    {
        int i1 = PMMainController.flowControl;

        Date[] measureDates = chartConfig.getMeasurementData().getMeasurementDates(
                counter);
        // Only measurement dates that are also x axis values are considered, packed at the front
        // by filterDatesInList.
        measureDates = filterDatesInList(xAxis.getValues(),
                measureDates);

        long initialInterval = -1L;
        for (int i = 1; i < measureDates.length; i++)
        {
            // On the first pair the reference interval is seeded with that pair's own interval, so
            // no marker is drawn there.
            if (i == 1)
            {
                initialInterval = (measureDates[i].getTime() - measureDates[(i - 1)]
                        .getTime());
            }

            long interval = measureDates[i].getTime()
                    - measureDates[(i - 1)].getTime();
            // E.g. dates at 0, 15, 30, 60 and 90 minutes give intervals 15, 15, 30, 30, so one
            // labeled marker spans 30 to 60; each interval then becomes the new reference.
            if (interval != initialInterval) {
                xAxis.addLabeledMarker(measureDates[(i - 1)],
                        measureDates[i], messages
                                .getString(strings[68]));
            }

            initialInterval = interval;

            if (i1 != 0)
                break;
        }
    }

    /**
     * Copies the dates found in values into an array as long as values, keeping the order of
     * dates; slots after the last match remain null, and a date repeated in dates is copied each
     * time.
     */
    private static Date[] filterDatesInList(List<?> values, Date[] dates) {
        int i1 = PMMainController.flowControl;

        Date[] finalDates = new Date[values.size()];

        int x = 0;
        for (int i = 0; i < dates.length; i++) {
            if (values.contains(dates[i])) {
                finalDates[(x++)] = dates[i];
            }

            if (i1 != 0)
                break;
        }

        return finalDates;
    }

    /**
     * Decides, for one pair of measurement dates, whether startMark is a point only some measured
     * devices have or one no measured device has, by searching each measured device of the counter
     * for startMark; it then appends to the parallel lists datesToFill and markerIds, or adds a
     * gap marker.
     */
    private void addRangeMarker(String counter, ChartAxis xAxis,
            ChartConfig chartConfig, List<Date> datesToFill, List<String> markerIds, Date startMark, Date endMark) {
        int i1 = PMMainController.flowControl;

        // Label stored beside a date when the devices disagree; addSpanMarkers later matches
        // entries against its own bundle label.
        String markerID = messages.getString(strings[0]);
        // set once a measured device has a measurement at startMark
        boolean checkDeviceStatus = false;
        // set once a measured device has no measurement at startMark
        int counterNotMeasuredNow = 0;

        for (int i = 0; i < chartConfig.getMeasurementData().getDeviceIds(counter).length; i++)
        {
            String devID = chartConfig.getMeasurementData().getDeviceIds(counter)[i];
            boolean measured = chartConfig.getDeviceConfig(devID).isMeasured();
            DeviceMeasurement chartMeasuredDates = chartConfig.getMeasurementData().getDeviceMeasurement(counter, devID);

            if (measured)
            {
                boolean isMeasureTime=false;
                int x = 0;
                // Linear search of the device's dates; on a match x stays at that index, otherwise
                // it ends at getDateCount.
                while ((x < chartMeasuredDates.getDateCount()) && (isMeasureTime==false))
                {
                    if (startMark.equals(chartMeasuredDates.getDate(x))) {
                        isMeasureTime = true;
                        checkDeviceStatus = true;
                    }
                    else
                    {
                    	x++;
                    }
                }

                if (x == chartMeasuredDates.getDateCount())
                {
                    counterNotMeasuredNow = 1;
                }
                
                // As soon as one device has startMark and another does not, startMark is recorded
                // with the label and the method returns; e.g. device A measured at startMark and
                // device B not gives one entry in either order, since both flags persist across
                // devices.
                if(checkDeviceStatus && (counterNotMeasuredNow == 1))
                {
                	datesToFill.add(startMark);
                    markerIds.add(markerID);
                    return;
                }
                
                // The final decision waits for the last device of the counter and is taken only if
                // that device is measured: with no measured device at startMark a gap marker to
                // endMark is added, endMark being null for the last date, and with every measured
                // device having it startMark is recorded with an empty label.
                if (i == chartConfig.getMeasurementData().getDeviceIds(counter).length - 1){
                	
                    if(!checkDeviceStatus){
                    	xAxis.addGapMarker(startMark, endMark, ChartConstants.MarkerPosition.TOP);
                    }
                    else
                    {
                        datesToFill.add(startMark);
                        markerIds.add("");
                    }
                }
            }

            if (i1 != 0)
                break;
        }
    }

    /**
     * Turns the labeled entries collected by addRangeMarker into labeled markers: for each labeled
     * date it finds the end of the labeled run that follows and joins the run to its unlabeled
     * neighbours when they lie within the gap threshold.
     */
    private void addSpanMarkers(String counterName, ChartAxis xAxis,
            ChartConfig chartConfig, List<Date> dates, List<String> markerIds)
    {
        int i1 = PMMainController.flowControl;

        String markerID = messages.getString(strings[70]);

        for (int i = 0; i < dates.size(); i++) {
            if (markerIds.get(i).equals(markerID)) {
                Date spanStartDate = dates.get(i);

                Date spanEndDate = spanStartDate;
                // With no labeled entry right after i, the run is just this entry and index falls
                // back to i.
                int index = findNextMarkerIndex(markerIds, i);
                if (index != -1) {
                    spanEndDate = dates.get(index);
                } else {
                    index = i;
                }
                // A run at the start joins its end to the first date after the run, unless that
                // date is more than the threshold later.
                if (i == 0) {
                    Date realStartDate = dates.get(index + 1);

                    if (!(isGapBefore(spanEndDate, realStartDate)))
                    {
                        xAxis.addPositionedLabeledMarker(spanEndDate, realStartDate, markerID,
                                ChartConstants.MarkerPosition.TOP);
                    }
                }
                else if (i == dates.size() - 1)
                {
                    // A labeled last entry joins the previous date to it, unless the two are more
                    // than the threshold apart.
                    Date realEndDate = dates.get(i - 1);
                    if (!isGapAfter(spanStartDate, realEndDate)) {
                        xAxis.addLabeledMarker(realEndDate, spanStartDate, markerID);
                    }
                }
                else
                {
                    // In the middle, the marker reaches from the date before the run, or from the
                    // run end when that date is too far, to the date after the run; nextIndex
                    // stays at the run end when the run ends the list.
                    int nextIndex = index;
                    if (index < dates.size() - 1) {
                        nextIndex++;
                    }
                    Date spanEndDate2 = dates.get(nextIndex);
                    Date realStartDate = dates.get(i - 1);
                    if (!isGapBefore(spanEndDate, spanEndDate2))
                    {
                        if (!isGapAfter(spanStartDate, realStartDate))
                            xAxis.addLabeledMarker(realStartDate, spanEndDate2, markerID);
                        else
                            xAxis.addLabeledMarker(spanEndDate, spanEndDate2, markerID);
                    }
                    else if (!isGapAfter(spanStartDate, realStartDate))
                    {
                        xAxis.addLabeledMarker(realStartDate, spanStartDate, markerID);
                    }

                    // Jumping to the run end lets the loop's i++ resume after the run, so one run
                    // gives at most one marker.
                    i = index;
                }
            }

            if (i1 != 0)
                break;
        }
    }

    // Returns the last index of the run of markers following index, or -1
    private int findNextMarkerIndex(List<String> markerIds, int index)
    {
        int i1 = PMMainController.flowControl;

        String markerID = messages.getString(strings[69]);

        int result = -1;

        // Stops at the first entry without the label; e.g. ids [L, L, L, "", L] return 2 from
        // index 0 and -1 from index 2, because entry 3 is unlabeled.
        for (int i = index + 1; i < markerIds.size(); i++) {
            if (markerIds.get(i).equals(markerID)) {
                result = i;
            }
            else {
                return result;
            }

            if (i1 != 0)
                break;
        }
        return result;
    }

    /**
     * True when gapStart lies more than the threshold after gapEnd; addSpanMarkers passes the
     * later date first.
     */
    private boolean isGapAfter(Date gapStart, Date gapEnd)
    {
        if (gapStart.getTime() - gapEnd.getTime() > getGapThreshold()) {
            return true;
        }
        return false;
    }

    /**
     * True when gapEnd lies more than the threshold after gapStart.
     */
    private boolean isGapBefore(Date gapStart, Date gapEnd)
    {
        if (gapEnd.getTime() - gapStart.getTime() > getGapThreshold()) {
            return true;
        }
        return false;
    }

    private long getGapThreshold()
    {
        // Parsed from the bundle text on every call, in the same milliseconds as Date.getTime
        // differences; Long.parseLong throws NumberFormatException when the text is not a whole
        // number.
        return Long.parseLong(messages.getString(strings[48]));
    }

    // Builds the extra panel shown beside the chart; some chart ids also adjust the chart data
    private Component createLegendPanel(ChartData cd, ChartConfig configDetails)
    {
        int i1 = PMMainController.flowControl;

        // Null chart data gives no panel; otherwise a transparent panel with empty insets of 65 on
        // the left and 18 at the bottom is returned, even when no chart id matches.
        if (cd != null) {
            JPanel panel1 = new JPanel(new BorderLayout(0, 0));
            panel1.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0));
            panel1.setOpaque(false);

            // Each chart id branch may change cd before the chart is built; with flowControl at
            // zero each branch returns right after its work, so at most one branch runs.
            if (configDetails.getChartId().equalsIgnoreCase(strings[9])) {
                InfoLabel label1 = new InfoLabel();
                StringBuilder builder = new StringBuilder();
                DecimalFormat formatter = new DecimalFormat(strings[29]);

                // The total covers every series, including the one whose sum is j, because summing
                // happens before that series is removed.
                double total = 0.0D;
                int j = 0;
                if (cd.findSeries(strings[35]) != null) {
                    j = (int) cd.findSeries(strings[47]).getSum();
                }

                for (ChartSeries serie : cd.getSeries()) {
                    total += serie.getSum();

                    if (i1 != 0) {
                        break;
                    }

                }

                // The ratio printed is j over the rest, e.g. a total of 10 with j = 2 gives 2 / 8
                // = 0.25 before formatting, and a zero remainder prints 0 instead of dividing.
                builder.append(strings[13])
                        .append(messages.getString(strings[26]))
                        .append(strings[41])
                        .append(strings[40])
                        .append(j)
                        .append(strings[21])
                        .append(strings[46])
                        .append(strings[2])
                        .append(strings[45])
                        .append(messages.getString(strings[7]))
                        .append(strings[42])
                        .append(strings[36])
                        .append(formatter.format((total - j == 0.0)
                                ? 0.0
                                : j / (total - j)))
                        .append(strings[14])
                        .append(strings[10]);

                label1.setText(builder.toString());

                panel1.add(label1, strings[43]);

                // Removing the series keeps it out of the plotted chart once its sum is shown in
                // the label.
                cd.removeSeries(strings[38]);

                if (i1 == 0)
                    return panel1;
            }
            if (configDetails.getChartId().equalsIgnoreCase(strings[28])) {
                InfoLabel label1 = new InfoLabel();
                StringBuilder builder = new StringBuilder();
                DecimalFormat formatter = new DecimalFormat("");

                double value = 0.0D;

                // value stays 0 when the series is absent.
                if (cd.findSeries(strings[32]) != null)
                    value = cd.findSeries(strings[8]).getSum();
                builder.append(strings[11])
                        .append(messages.getString(strings[22]))
                        .append(strings[44])
                        .append(strings[4])
                        .append(strings[5])
                        .append(formatter.format(value))
                        .append(" ")
                        .append(messages.getString(strings[34]))
                        .append(strings[12]);

                label1.setText(builder.toString());

                panel1.add(label1, strings[17]);

                cd.removeSeries(strings[15]);

                if (i1 == 0)
                    return panel1;
            }

            if (configDetails.getChartId().equalsIgnoreCase(strings[25])) {
                // Running sums of the y values; a series with properties divides them and starts a new sum
                int i = 1;
                List summedYValues = new ArrayList();
                List<ChartSeries> chartSeries1 = new ArrayList<>();
                for (ChartSeries serie : cd.getSeries())
                {
                    int lastIndex = serie.getPointCount();

                    // The flag i starts a fresh sum list for the first series and for the series
                    // after each one with properties.
                    if (i != 0) {
                        i = 0;
                        summedYValues = new ArrayList();
                    }

                    // Pads the sum list with zeros up to this series' point count; a shorter
                    // series pads nothing, and the list never shrinks.
                    summedYValues.addAll(createZeroList(serie
                            .getPointCount()
                            - summedYValues.size()));

                    if (serie.getProperties() == null) {
                        for (int i6 = 0; i6 < lastIndex; i6++) {
                            ChartPoint point = (ChartPoint) serie
                                    .getPoints().get(i6);

                            // E.g. series A with y [1,2] and then B with y [3,4], both without
                            // properties, leave the sums at [4,6].
                            summedYValues.set(
                                    i6,
                                    (Double) summedYValues
                                            .get(i6)
                                            + point.getYValue());

                            if (i1 != 0) {
                                break;
                            }
                        }
                    }
                    else {
                        for (int i6 = 0; i6 < lastIndex; i6++) {
                            ChartPoint point = (ChartPoint) serie
                                    .getPoints().get(i6);

                            // Comparing bit patterns treats two equal NaN values as equal, which a
                            // plain == test does not.
                            if (Double.doubleToLongBits(point.getYValue()) == Double
                                    .doubleToLongBits(ChartConstants.NO_VALUE
                                            .doubleValue()))
                            {
                                summedYValues
                                        .set(i6,
                                                ChartConstants.NO_VALUE);
                            }

                            else if (point.getYValue() != 0.0D) {
                                // A zero divisor leaves the sum unchanged; e.g. sums [4,6] divided
                                // by a series with y [2,0] become [2,6].
                                summedYValues
                                        .set(i6,
                                                (Double) summedYValues
                                                        .get(i6)
                                                        / point.getYValue());
                            }

                            if (i1 != 0) {
                                break;
                            }
                        }

                        i = 1;
                    }

                    ChartSeries newSerie1 = ChartSeries.create(
                            serie.getPlotType(), serie
                                    .getProperties(), serie.getXValues(),
                            summedYValues);

                    newSerie1.setTitle(serie.getTitle());

                    chartSeries1.add(newSerie1);

                    if (i1 != 0) {
                        break;
                    }
                }
                // cd's series are replaced, in order, by the summed series, which keep the titles,
                // plot types and properties of the originals.
                cd.clearSeries();

                for (ChartSeries serie : chartSeries1) {
                    cd.addSeries(serie);

                    if (i1 != 0) {
                        break;
                    }
                                 
                }

                if (i1 == 0)
                    return panel1;
            }

            if (configDetails.getChartId().equalsIgnoreCase(strings[39]))
            {
                // A missing series leaves cd unchanged.
                if (cd.findSeries(strings[6]) == null)
                    return panel1;
                // Inserts a point with an empty x label and a zero y value at index 0 of the list
                // returned by getPoints.
                cd.findSeries(strings[33]).getPoints().add(
                        0,
                        new ChartPoint("",
                                new Double(0.0D)));
                if (i1 == 0) {
                    return panel1;
                }
            }

            if (configDetails.getChartId().equalsIgnoreCase(strings[18])) {
                InfoLabel label1 = new InfoLabel();
                StringBuilder builder = new StringBuilder();

                String serieTitle = strings[16] + messages.getString(strings[31])
                        + strings[1] + strings[37] + strings[23];
                int lastIndex = 0;

                if (cd.findSeries(strings[27]) != null) {
                    // The sum is cast to int, dropping any fraction.
                    lastIndex = (int) cd.findSeries(strings[30]).getSum();
                }
                builder.append(serieTitle).append(lastIndex).append(strings[24])
                        .append(strings[20]);

                label1.setText(builder.toString());

                panel1.add(label1, strings[3]);

                cd.removeSeries(strings[19]);
            }
            // Reached when no branch returned, including chart ids that match none.
            return panel1;
        } else {
            return null;
        }
    }

    /**
     * Returns a new list holding size zeros; a size of zero or less gives an empty list.
     */
    private List<Double> createZeroList(int size)
    {
        int i1 = PMMainController.flowControl;

        List zeroList = new ArrayList();
        for (int i = 0; i < size; i++) {
            zeroList.add(Double.valueOf(0.0D));
            if (i1 != 0)
                break;
        }

        return zeroList;
    }

    // Largest sum of the y values at one position over all series
    private double findMaxStackedValue(ChartData cd)
    {
        int i1 = PMMainController.flowControl;

        // Starting at zero means the result is never negative, and data without series gives 0.
        double globalMaxValue = 0.0D;

        int maxAmount = 0;

        for (ChartSeries serie : cd.getSeries())
        {
            if (maxAmount < serie.getYValues().size()) {
                maxAmount = serie.getYValues().size();
            }
            if (i1 != 0) {
                break;
            }
        }

        // Sums are kept per position across series, sized by the longest series, so a shorter
        // series adds only to its own positions.
        double[] valueSums = new double[maxAmount];

        for (ChartSeries serie : cd.getSeries())
        {
            for (int i = 0; i < serie.getYValues().size(); i++)
            {
                Object value = serie.getYValues().get(i);
                // Non-numeric y values are skipped and add nothing to their position.
                if (!(value instanceof Number)) {
                    continue;
                }
                valueSums[i] += ((Number) value).doubleValue();

                if (valueSums[i] > globalMaxValue) {
                    globalMaxValue = valueSums[i];
                }
                if (i1 != 0)
                    break;
            }
            if (i1 != 0) {
                break;
            }
        }

        return globalMaxValue;
    }
}
