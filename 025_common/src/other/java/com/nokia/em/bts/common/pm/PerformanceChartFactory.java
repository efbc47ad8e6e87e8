/*
 * Builds the Swing components that show performance-management counter data as charts. Each of the
 * two public build methods disposes its own previous chart, switches deferred rendering on, and
 * calls createChartComponent. That method picks a ChartDataFactory data set from which arguments
 * are non-null and from the chart id. Non-aggregation data is aligned so every series shares the
 * same sorted x-values, then drawn as a line, column, clustered column or stacked area chart;
 * aggregation data becomes a line chart. configureChart then sets axis labels, time-zone
 * formatting, render flags and limits, date-based axes also get gap markers and range labels, and
 * the new chart is passed back through the static currentChart field.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMScenario;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartBuilder;
import com.nokia.widgets.chart.ChartRendering;
import com.nokia.widgets.chart.ChartStyles;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.renderers.ColumnRenderer;
import com.nokia.widgets.chart.renderers.StackedAreaRenderer;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.TextFormats;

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
 * Factory class responsible for creating PerformanceManagement charts with
 * data that is gathered with the ChartDataFactory class.
 */
public final class PerformanceChartFactory
{
    /**
     * Created by the first call to getInstance and returned by every later call.
     */
    private static PerformanceChartFactory instance = null;

    /** String constants, decoded at class initialisation */
    private static final String[] STRINGS;

    /**
     * Set in the static initialiser. Every user-visible text and the gap threshold are looked up
     * through it, with a key taken from STRINGS.
     */
    private static Translator translator;

    /** Reference to the generated latest chart */
    private static Chart currentChart = null;

    /** Reference to previous charts, needed for their disposal */
    private Chart primaryChart = null;
    /**
     * primaryChart holds the last result of buildChart and secondaryChart the last result of
     * buildCachedChart. Each is disposed only by the next call of the same method, so one chart of
     * each kind can be on screen at once.
     */
    private Chart secondaryChart = null;

    /**
     * Runs once when the class is loaded, so STRINGS and translator are set before any instance
     * method reads them.
     */
    static
    {
        // Entries are addressed by position, STRINGS[0] through STRINGS[71], so the order of this
        // table must not change.
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each entry is decoded into the same index of the new array, keeping the positions the
        // rest of the class relies on.
        for (int i = 0; i < encoded.length; i++)
        {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
        translator = TranslatorFactory.getInstance().getTranslator(
                PerformanceChartFactory.class);
    }

    /**
     * XORs each character with a key chosen by its position.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5; the
        // character at index 7, for example, gets 7 % 5 = 2 and so key 121. Applying the same XOR
        // twice gives back the input, so this routine also produces the encoded form.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 19;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 99;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Only private constructor
     */
    private PerformanceChartFactory()
    {
    }

    /**
     * 
     * @return the only instance of this class
     */
    public static PerformanceChartFactory getInstance()
    {
        // Lazy creation: the instance is built on the first request only.
        if (instance == null)
        {
            instance = new PerformanceChartFactory();
        }
        return instance;

    }

    /**
     * Creates a new chart for the given scenario. The previously built chart
     * of this method is disposed first.
     */
    public JComponent buildChart(final String regex, final String counter,
            final Date isNode, final String imei, final BuildFlags buildFlags)
    {
        // Only the chart from the previous buildChart call is disposed; the chart held by
        // secondaryChart is left alone.
        if (primaryChart != null)
        {
            primaryChart.dispose();
        }
        // Rendering stays deferred while the chart is built and configured and resumes once
        // createChartComponent has returned.
        ChartRendering.setDeferred(true);

        JComponent component = this.createChartComponent(regex, counter,
                isNode, imei, buildFlags);

        ChartRendering.setDeferred(false);

        // createChartComponent leaves its new chart in the static currentChart. Keeping a copy
        // here is what lets the next buildChart call dispose it.
        primaryChart = currentChart;

        return component;
    }

    /**
     * Creates a new chart, kept apart from the one built by buildChart. The
     * previously built chart of this method is disposed first.
     */
    public JComponent buildCachedChart(final String regex,
            final String counter, final Date aggregation, final String node,
            final BuildFlags buildFlags)
    {
        // Mirrors buildChart but uses secondaryChart, so disposing one kind of chart never touches
        // the other.
        if (secondaryChart != null)
        {
            secondaryChart.dispose();
        }
        ChartRendering.setDeferred(true);

        JComponent component = this.createChartComponent(regex, counter,
                aggregation, node, buildFlags);

        ChartRendering.setDeferred(false);

        // Keeps this call's chart so the next buildCachedChart call can dispose it.
        secondaryChart = currentChart;

        return component;
    }

    /*
     * Builds the actual chart
     */
    private JComponent createChartComponent(String regex, String counter,
            Date isNode, String imei, BuildFlags buildFlags)
    {
        // Holds the label panel from createLabelPanel. Only the time and default branches below
        // create one, and when it is non-null the chart is returned wrapped together with it.
        Component component = null;

        boolean isAggregation;
        ChartDataFactory chartDataFactory;
        PMScenario scenario;
        Map presentations;

        DataSet dataset;

        // Any non-null imei selects the aggregation chart path below. isNode is tested first,
        // though, so when both are set the time data set is loaded but still drawn by the
        // aggregation branch.
        isAggregation = imei != null;
        chartDataFactory = ChartDataFactory.getInstance();
        scenario = buildFlags.getScenario();
        presentations = buildFlags.getPresentations();

        if (isNode != null)
        {
            dataset = chartDataFactory.createTimeDataSet(scenario,
                    presentations, isNode, counter);
            component = createLabelPanel(dataset, buildFlags);
        }
        else if (isAggregation)
        {
            dataset = chartDataFactory.createAggregationDataSet(scenario,
                    counter, presentations, imei);
        }
        else if (buildFlags.getChartId().equalsIgnoreCase(STRINGS[51]))
        {
            // Chosen when the chart id equals STRINGS[51], ignoring case. No label panel is built
            // for relation charts.
            dataset = chartDataFactory.createRelationDataSet(presentations,
                    buildFlags, counter);
        }
        else
        {
            dataset = chartDataFactory.createDataSet(scenario, counter,
                    presentations);
            // createLabelPanel may also change this data set, by removing a series or replacing
            // all of them, before the empty check below.
            component = createLabelPanel(dataset, buildFlags);
        }

        // An empty data set returns null before any chart is created, so currentChart keeps
        // whatever it held before.
        if (dataset.getSeries().isEmpty())
        {
            // does NOT create a chart if not data series.
            return null;
        }

        String name;
        // A hidden title gives the chart a null name; otherwise the title comes from buildFlags,
        // keyed by regex.
        if (buildFlags.isTitleHidden())
        {
            name = null;
        }
        else
        {
            name = buildFlags.getTitle((Object) regex);
        }

        /*
         * Build chart
         */
        if (isAggregation)
        {
            // presentations must hold a CounterNodeData under the imei key. A missing entry leaves
            // aggPres null, and the next call then throws a NullPointerException.
            CounterNodeData aggPres = (CounterNodeData) presentations.get(imei);
            // The title joins the series name and node name. The x-axis title is null, the y-axis
            // title is the series title for the key, and no legend is shown. Aggregation data is
            // not aligned.
            currentChart = ChartBuilder.createLineChart(
                    this.joinWithSeparator(aggPres.getSeriesName(),
                            aggPres.getNodeName()), null,
                    buildFlags.getSeriesTitle(imei), dataset, false, false);

            // Interval markers on the x-axis (axis index 2) are added only while ConnectionInfo
            // reports no connection.
            if (!ConnectionInfo.isConnected())
            {
                this.addIntervalMarkers(counter, currentChart.getAxis(2),
                        buildFlags);
            }

        }
        else
        {
            // Every non-aggregation chart is drawn from aligned data, so each series has one
            // y-value per shared x-value.
            dataset = this.alignDataset(dataset);
            switch (buildFlags.getChartType())
            {
            // Line charts get gap markers only (areaFamily false), without per-series markers or
            // label ranges.
            case LINE:
                currentChart = ChartBuilder.createLineChart(name,
                        buildFlags.getXAxisTitle(), buildFlags.getYAxisTitle(),
                        dataset, buildFlags.isLegendVisible(), false);
                /*
                 * Add date markers to axis
                 */
                this.addDateMarkers(counter, currentChart.getAxis(2),
                        buildFlags, false);
                break;
            case COLUMN:
                ColumnRenderer renderer1;

                renderer1 = new ColumnRenderer();

                currentChart = ChartBuilder.createChart(name,
                        buildFlags.getXAxisTitle(), buildFlags.getYAxisTitle(),
                        dataset, renderer1, buildFlags.isLegendVisible(),
                        false);

                // The value axis (index 0) is capped at the largest per-index sum across series,
                // so stacked columns fit inside the plot.
                currentChart.getAxis(0).setMaximum(
                        maxStackedValue(dataset));

                break;
            case CLUSTERED_COLUMN:
                currentChart = ChartBuilder.createClusteredColumnChart(name,
                        buildFlags.getXAxisTitle(), buildFlags.getYAxisTitle(),
                        dataset, buildFlags.isLegendVisible(), false);

                currentChart.setProperty(STRINGS[52], false);
                break;
            case STACKED_AREA:
                StackedAreaRenderer renderer2;

                renderer2 = new StackedAreaRenderer();

                currentChart = ChartBuilder.createChart(name,
                        buildFlags.getXAxisTitle(), buildFlags.getYAxisTitle(),
                        dataset, renderer2, buildFlags.isLegendVisible(),
                        false);

                // areaFamily true adds per-series markers and label ranges on top of plain gap
                // markers.
                this.addDateMarkers(counter, currentChart.getAxis(2),
                        buildFlags, true);

                currentChart.getAxis(0).setMaximum(
                        maxStackedValue(dataset));

                currentChart.setProperty(STRINGS[48], false);
                break;
            default:
                break;
            }
        }

        // Configuration and wrapping happen only when a chart exists; otherwise null is returned.
        if (currentChart != null)
        {
            this.configureChart(currentChart, dataset, isAggregation,
                    buildFlags);

            /*
             * Label panel needed
             */
            if (component == null)
            {
                return currentChart.getComponent();
            }
            else
            {
                // The chart and label panel share a BorderLayout, with the positions given by
                // STRINGS[50] and STRINGS[49].
                LayoutPanel layer = new LayoutPanel(
                        new BorderLayout(0, 0));
                layer.add(currentChart.getComponent(), STRINGS[50]);
                layer.add(component, STRINGS[49]);
                return layer;
            }
        }
        return null;
    }

    /**
     * Joins the series name and the node name with a separator.
     * 
     * @param series
     * @param node
     * @return
     */
    private String joinWithSeparator(String series, String node)
    {
        // Plain string concatenation, so a null series or node name shows up as the text "null".
        return series + STRINGS[53] + node + "";
    }

    /**
     * Aligns all data series to the same sorted x-values. The x-values missing
     * from a series are added to it with ChartStyles.NO_VALUE y-values.
     * 
     * @param d
     *            The original dataset
     * @return aligned dataset, with complete 1:1 y-value, x-value pairs.
     */
    private DataSet alignDataset(DataSet d)
    {
        // Every series is matched against the full sorted list of x-values in the data set.
        // extractSortedValues is called again for each series.
        DataSet resultDataset;

        resultDataset = new DataSet();

        for (DataSeries f : (List<DataSeries>) (List) d.getSeries())
        {
            resultDataset
                    .addSeries(alignPoints((List) extractSortedValues(d), f));
        }

        return resultDataset;
    }

    @SuppressWarnings("unchecked")
    private DataSeries alignPoints(List values, DataSeries source)
    {
        DataSeries resultSeries;

        // When the point count already equals the number of shared x-values, the source is
        // returned unchanged; only the counts are compared, not the values.
        if (source.getPointCount() == values.size())
            return source; // no need to
                            // change

        List xValues = (List) source.getXValues();
        List yValues = (List) source.getYValues();

        // check if x-value does NOT exist on current series, add missing y-value
        // to keep 1:1 pairs
        for (int i = 0; i < values.size(); i++)
        {
            // Walking the sorted shared values and inserting at index i keeps xValues ascending,
            // provided the source's own x-values are ascending. Example: values [t1,t2,t3],
            // xValues [t1,t3], yValues [5,7] gives x [t1,t2,t3] and y [5, NO_VALUE, 7].
            if ((xValues.contains(values.get(i))) == false)
            {
                xValues.add(i, values.get(i)); // add missing x-values
                yValues.add(i, ChartStyles.NO_VALUE); // add ChartStyles.NO_VALUE y-values
                                                // @ same index...
            }
        }

        /*
         * The new series keeps the name, node name and color of the source.
         */
        resultSeries = DataSeries.create(
                source.getName(), source.getNodeName(), xValues, yValues);
        // Series colour is copied so aligned series keep their look in the legend and plot.
        resultSeries.setColor(source.getColor());

        return resultSeries;
    }

    @SuppressWarnings("unchecked")
    private List extractSortedValues(DataSet d)
    {
        List returnList;
        List inputList;
        Date min;

        // Selection sort. For each x-value in the data set, one pass finds the smallest value
        // still left in inputList, removes it and appends it to returnList. After n passes the n
        // values are in ascending order; for example [t3,t1,t2] yields t1, then t2, then t3.
        inputList = d.getXValues();

        returnList = new ArrayList(inputList.size());

        for (Object field : d.getXValues())
        {
            // Dates are compared with after(). Entries that are neither Date nor Double are
            // skipped and never reach the result.
            if (field instanceof Date)
            {
                min = (Date) inputList.get(0); // get the first element as
                                                // reference
                for (int i = 1; i < inputList.size(); i++)
                {
                    if (min.after((Date) inputList.get(i)))
                    {
                        min = (Date) inputList.get(i);
                    }
                }
                // remove drops only the first equal element, so a duplicate x-value is appended
                // once per occurrence.
                inputList.remove(min);
                returnList.add(min);
            }
            if (field instanceof Double)
            {
                Double minX = (Double) inputList.get(0); // get the first element
                                                            // as reference
                for (int i = 1; i < inputList.size(); i++)
                {
                    if (minX.compareTo((Double) inputList.get(i)) > 0)
                    {
                        minX = (Double) inputList.get(i);
                    }
                }
                inputList.remove(minX);
                returnList.add(minX);
            }
        }
        // returnList holds the values in ascending order
        return returnList;
    }

    /**
     * Configures the chart after creation to view as needed
     * 
     * @param isAggregation
     */
    private void configureChart(
            Chart chart,
            DataSet dataset,
            boolean isAggregation, BuildFlags buildFlags)
    {
        DateFormat format;
        int iRenderFlags;

        // This full date-time format is used for the start and end labels; tick labels use their
        // own pattern below.
        format = TextFormats.getDateTimeFormat();
        // Sets the property named by STRINGS[64] to true on every configured chart.
        chart.setProperty(STRINGS[64],
                Boolean.TRUE);

        // Configure chart x-axis

        ChartAxis xAxis =
                chart.getAxis(2);
        // The type of the first x-value decides the label handling. At least one x-value is
        // required, or get(0) below throws an IndexOutOfBoundsException.
        xAxis.setValues(dataset.getXValues());

        // Date x-values get time labels
        if (xAxis.getValues().get(0) instanceof Date)
        {
            // Tick labels use the pattern STRINGS[62] in the CoreDefaults time zone, so ticks and
            // the start and end labels show the same zone.
            SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[62]);

            sdf.setTimeZone(CoreDefaults.getTimeZone());

            xAxis.setLabelFormatter(new InternationalFormatter(
                    sdf));

            // The tick spacing comes from the PMService registered with PoseidonRuntime.
            xAxis.setTickInterval(((PMService) PoseidonRuntime.getInstance()
                    .getService(PMService.class)).getIntervalInX());

            format.setTimeZone(CoreDefaults.getTimeZone());

            xAxis.setStartLabel(format.format(xAxis.getValues().get(0)));

            xAxis.setEndLabel(format.format(
                    xAxis.getValues().get(xAxis.getValues().size() - 1)));

            // The axis title is the translated text of STRINGS[65], then STRINGS[63], then the
            // name of the time zone used for the labels.
            xAxis.setTitle(translator.translate(STRINGS[65]) + STRINGS[63]
                    + CoreDefaults.getTimeZoneName(CoreDefaults.getTimeZone())
                    + "");
        }

        // Render flags are taken from buildFlags and stored under the property named by
        // STRINGS[60].
        iRenderFlags = this.getRenderFlags(dataset, buildFlags);
        chart.setProperty(STRINGS[60], iRenderFlags);

        chart.setProperty(STRINGS[56],
                1);
        if (buildFlags.getChartId().equalsIgnoreCase(
                STRINGS[58]))
        {
            // For the chart id STRINGS[58] only, the value axis starts at -120.
            chart.getAxis(0).setMinimum(
                    Double.valueOf(-120));
        }

        // Sizes the component of currentChart to 750 by 400 pixels; in the only caller,
        // currentChart is the chart passed in.
        currentChart.getComponent().setPreferredSize(
                new Dimension(750, 400));

        // Axis label, upper limit, stacked-area property and label rotation apply only to
        // non-aggregation charts.
        if (isAggregation == false)
        {
            if (buildFlags.getAxisLabel() != null)
            {
                chart.setProperty(STRINGS[57],
                        buildFlags.getAxisLabel());
            }
            if (buildFlags.getUpperLimit() != null)
            {
                // The property STRINGS[69] is enabled together with the limit value stored under
                // STRINGS[67].
                chart.setProperty(STRINGS[69],
                        true);
                chart.setProperty(STRINGS[67],
                        buildFlags.getUpperLimit());
            }

            if (buildFlags.getChartType() == ChartType.STACKED_AREA)
            {
                // Stacked area charts get the value 3 for the property STRINGS[66].
                chart.setProperty(
                        STRINGS[66],
                        3);
            }

            if (buildFlags.getChartId().equalsIgnoreCase(
                    STRINGS[59])
                    || buildFlags.getChartId().equalsIgnoreCase(STRINGS[61])
                    || buildFlags.getChartId().equalsIgnoreCase(STRINGS[68]))
            {
                // rotates labels by 45 degrees
                xAxis.setLabelRotation(45);
            }
        }
    }

    /**
     * Returns the render flags of the given build flags
     * 
     * @param dataset
     * 
     * @param buildFlags
     * @return
     */
    private int getRenderFlags(DataSet dataset, BuildFlags buildFlags)
    {
        // The result comes straight from buildFlags; the data set does not affect it.
        int iRenderFlags = buildFlags.getRenderFlags();
        return iRenderFlags;
    }

    /**
     * Adds markers indicating gaps on the graph x-axis.
     * 
     * @param counter
     * 
     * @param xAxis
     *            The x-axis of the chart
     * @param buildFlags
     * @param areaFamily
     */
    private void addDateMarkers(String counter,
            ChartAxis xAxis, BuildFlags buildFlags, boolean areaFamily)
    {
        // Consecutive aggregation times are compared by their difference, so they are taken in the
        // order the scenario returns them.
        Date[] aggregations =
                buildFlags.getScenario().getAggregationTimes(
                counter);

        /*
         * Dates where labels start, and the labels placed there.
         */
        List<Date> gapStartList =
                new ArrayList<Date>();

        // gapStartList and labelList run in parallel: entry k of one belongs to entry k of the
        // other.
        List<String> labelList =
                new ArrayList<String>();

        /*
         * A gap marker is added where two displayed aggregations are further
         * apart than the gap threshold.
         */
        for (int i = 1; i < aggregations.length; i++)
        {
            // With threshold T, a step from aggregations[i-1] to aggregations[i] longer than T,
            // where both points are on the axis, gets a top-anchored gap marker. Series markers
            // are then skipped for that i. If the earlier point is not on the axis, nothing is
            // added.
            if (((aggregations[i].getTime() - aggregations[i - 1].getTime()) > getGapThreshold())
                    && (xAxis.getValues().contains(aggregations[i])))
            {
                if (xAxis.getValues().contains(aggregations[i - 1]) == false)
                {
                    // If the prevAggregation is not included on the chart
                    continue;
                }
                xAxis.addGapMarker(aggregations[i - 1], aggregations[i],
                        ChartStyles.Anchor.TOP);
                continue;
            }

            if (areaFamily
                    && (xAxis.getValues().contains(aggregations[i])))
            {
                // The span before the current point is handled only when the axis's first value is
                // the very object aggregations[i-1] (compared with ==) and that date is not
                // already recorded.
                if ((xAxis.getValues().get(0) == aggregations[i - 1])
                        && (gapStartList.contains(aggregations[i - 1]) == false))
                {
                    // Between first point and current point
                    this.addSeriesMarker(counter, xAxis, buildFlags,
                            gapStartList, labelList, aggregations[i - 1],
                            aggregations[i]);
                }
                // Every other visible point is checked against the span up to the next
                // aggregation. The last aggregation gets a null tick, which matters only if a gap
                // marker would be drawn.
                if (i < (aggregations.length - 1))
                {
                    this.addSeriesMarker(counter, xAxis, buildFlags,
                            gapStartList, labelList, aggregations[i],
                            aggregations[i + 1]);
                }
                else
                {
                    /*
                     * The last aggregation has no following one
                     */
                    if (xAxis.getValues().contains(aggregations[i]))
                    {
                        this.addSeriesMarker(counter, xAxis, buildFlags,
                                gapStartList, labelList, aggregations[i], null);
                    }
                }
            }
        }

        // Label ranges are placed only after every series marker has been recorded, because they
        // look at neighbouring entries.
        if (areaFamily)
        {
            this.addLabelRanges(xAxis, gapStartList, labelList);
        }
    }

    /**
     * Marks the points where the interval between consecutive displayed
     * aggregations changes.
     */
    private void addIntervalMarkers(String counter,
            ChartAxis xAxis, BuildFlags buildFlags)
    {
        // Only the aggregation times shown on the axis are kept. Wherever the step between
        // consecutive times differs from the step before it, a range label from the translated
        // STRINGS[54] spans the two times. Example: times at 0, 15, 30 and 90 minutes give steps
        // 15, 15 and 60, so one label spans 30 to 90.
        Date[] aggregations =
                buildFlags.getScenario().getAggregationTimes(
                counter);
        aggregations = filterDatesIn(xAxis.getValues(), aggregations);
        long lastDiff = -1;

        for (int i = 1; i < aggregations.length; i++)
        {
            // On the first step lastDiff is set to that step, so no label is ever placed between
            // the first two times.
            if (i == 1)
            {
                lastDiff = (aggregations[i].getTime() - aggregations[i - 1]
                        .getTime());
            }
            long diff = (aggregations[i].getTime() - aggregations[i - 1]
                    .getTime());
            if (diff != lastDiff)
            {
                xAxis.addRangeLabel(aggregations[i - 1],
                        aggregations[i], translator.translate(STRINGS[54]));
            }
            lastDiff = diff;
        }
    }

    /*
     * Returns the dates that are contained in allowed, in their order. The
     * returned array has the size of allowed.
     */
    private static Date[] filterDatesIn(List allowed,
            Date[] dates)
    {
        // Dates keep the order of the dates array, packed from index 0 in the order they match.
        Date[] collector = new Date[allowed.size()];
        int insert = 0;
        for (int i = 0; i < dates.length; i++)
        {
            if (allowed.contains(dates[i]))
            {
                collector[insert++] = dates[i];
            }
        }
        return collector;
    }

    /**
     * Adds a gap marker between start and tick when no visible series has a
     * sample at start; otherwise records start with a label.
     * 
     * @param counter
     * 
     * @param xAxis
     * @param buildFlags
     * @param gapStartList
     * @param labelList
     * @param start
     * @param tick
     */
    private void addSeriesMarker(String counter, ChartAxis xAxis,
            BuildFlags buildFlags, List<Date> gapStartList,
            List<String> labelList, Date start, Date tick)
    {
        boolean visitMarker;
        boolean dropMarker;
        int currentSeries;
        // Visible series of the counter are scanned for a sample at start, and hidden series are
        // skipped. Once some visible series has a sample at start and another lacks one, start is
        // recorded with the translated STRINGS[0] label and the method returns. Otherwise the
        // decision is made only when the last series is visible: all lacking gives a gap marker
        // from start to tick, and all having records start with an empty label.
        String gapWithNoNodeLabel = translator.translate(STRINGS[0]);

        dropMarker = true; // no visible series has a sample at start
        visitMarker = false; // some visible series has no sample at start

        for (currentSeries = 0; currentSeries < buildFlags.getScenario()
                .getSeriesNames(counter).length; currentSeries++)
        {
            String series = buildFlags.getScenario().getSeriesNames(counter)[currentSeries];

            final boolean isSeriesVisible = buildFlags
                    .getCounterPresentation(series).isVisible();

            final CounterData data = buildFlags
                    .getScenario().getCounterData(counter, series);

            if (isSeriesVisible)
            {
                int j = 0;
                while (j < data.getSampleCount())
                {
                    if (start.equals(data.getSampleTime(j)))
                    {
                        // Series was updated at 'start' time
                        dropMarker = false;
                        break;
                    }
                    j++;
                }
                // j equals the sample count only when the scan ended without finding start.
                if (j == data.getSampleCount())
                {
                    visitMarker = true;
                }
                // Both conditions mean the visible series disagree at start, which ends the method
                // with a labelled entry.
                if (dropMarker == false && visitMarker
                        && dropMarker == false)
                {
                    gapStartList.add(start);
                    labelList.add(gapWithNoNodeLabel);
                    return;
                }

                if (currentSeries == buildFlags.getScenario()
                        .getSeriesNames(counter).length - 1)
                {
                    if (dropMarker)
                    {
                        xAxis.addGapMarker(start, tick, ChartStyles.Anchor.TOP);
                    }
                    else
                    {
                        gapStartList.add(start);
                        // An empty label marks a point covered by every visible series;
                        // addLabelRanges places nothing for it.
                        labelList.add(""); // label used to know next one is same
                    }
                }
            }
        }
    }

    /**
     * Adds range labels for the recorded label positions.
     * 
     * @param xAxis
     *            The referrable chart x-axis
     * @param gapStartList
     *            List containing the dates where to place the labels
     * @param labelList
     *            List containing the labels
     */
    private void addLabelRanges(ChartAxis xAxis,
            List<Date> gapStartList,
            List<String> labelList)
    {
        // Only entries labelled with the translated STRINGS[71] start a range. A run of directly
        // following entries that carry the findNextMarker label is merged, so first is the run's
        // first date and last its last date.
        String gapWithNoNodeLabel = translator.translate(STRINGS[71]);
        for (int i = 0; i < gapStartList.size(); i++)
        {
            if (labelList.get(i).equals(gapWithNoNodeLabel))
            {
                Date first = gapStartList.get(i);
                Date last = first;

                int executeUntil = this.findNextMarker(labelList, i);
                if (executeUntil == -1)
                {
                    executeUntil = i;
                }
                else
                {
                    last = gapStartList.get(executeUntil);
                }

                /*
                 * First label
                 */
                if (i == 0)
                {
                    // The first entry gets an anchored label from last to the following entry, but
                    // only if that entry is no more than the gap threshold after last.
                    Date next = gapStartList.get(executeUntil + 1);

                    if (isGapBefore(last, next) == false)
                    {
                        xAxis.addAnchoredRangeLabel(last, next,
                                gapWithNoNodeLabel, ChartStyles.Anchor.TOP);
                    }
                    continue;
                }
                /*
                 * Last label
                 */
                if (i == (gapStartList.size() - 1))
                {
                    // The final entry gets a label from the previous entry up to it, unless it
                    // lies more than the threshold after that entry.
                    Date prev = gapStartList.get(i - 1);
                    if (exceedsGapThreshold(first, prev) == false)
                    {
                        xAxis.addRangeLabel(prev, first, gapWithNoNodeLabel);
                    }
                    continue;
                }

                // lookup points at the entry after the run, or stays on the run's last entry when
                // the run reaches the end of the list.
                int lookup = executeUntil;
                if ((executeUntil < gapStartList.size() - 1))
                {
                    lookup++;
                }
                Date next = gapStartList.get(lookup);
                Date prev = gapStartList.get(i - 1);

                // With threshold T: next close to last and first close to prev gives one label
                // prev..next; next close but prev far gives last..next; next far but prev close
                // gives prev..first; both far gives nothing.
                if (isGapBefore(last, next) == false)
                {
                    if (exceedsGapThreshold(first, prev) == false)
                    {
                        xAxis.addRangeLabel(prev, next, gapWithNoNodeLabel);
                    }
                    else
                    {
                        xAxis.addRangeLabel(last, next, gapWithNoNodeLabel);
                    }
                }
                else
                {
                    if (exceedsGapThreshold(first, prev) == false)
                    {
                        xAxis.addRangeLabel(prev, first, gapWithNoNodeLabel);
                    }
                }

                // Skips the merged run, so its later entries are not handled again.
                i = executeUntil;
            }
        }
    }

    /*
     * Returns the index of the last of the destination labels that directly
     * follow index i, or -1 if the next label is not one.
     */
    private int findNextMarker(List<String> arr,
            int i)
    {
        // Example: labels [A, D, D, B], where D is the translated STRINGS[55]: for i = 0 the loop
        // stops at index 3 and returns 2, while for i = 2 it returns -1.
        int returnIndex = -1;
        String destinationLabel = translator.translate(STRINGS[55]);
        for (int j = i + 1; j < arr.size() && arr.get(j).equals(destinationLabel); j++)
        {
            returnIndex = j;
        }
        return returnIndex;
    }

    /*
     * True if start is later than tick by more than the gap threshold
     */
    private boolean exceedsGapThreshold(Date start, Date tick)
    {
        // Example with a threshold of 1000 ms: start 5000 and tick 3500 differ by 1500, so the
        // result is true. A difference of exactly 1000 gives false.
        if (((start.getTime() - tick.getTime()) <= getGapThreshold()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /*
     * True if tick is later than start by more than the gap threshold
     */
    private boolean isGapBefore(Date start, Date tick)
    {
        // Same test as exceedsGapThreshold with the order reversed. A tick earlier than start
        // gives a negative difference and so always false.
        if (((tick.getTime() - start.getTime()) <= getGapThreshold()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /*
     * Gap threshold in milliseconds, read through the translator
     */
    private long getGapThreshold()
    {
        // Read again on every call. A translation that is not a whole number makes Long.parseLong
        // throw a NumberFormatException.
        long gapLimit = Long.parseLong(translator
                .translate(STRINGS[70]));
        return gapLimit;
    }

    /**
     * Creates the label panel shown below the chart and adjusts the data for
     * some chart types.
     * 
     * @param allData
     * 
     * @param buildFlags
     * @return the panel, or null if there is no data
     */
    @SuppressWarnings("unchecked")
    private Component createLabelPanel(DataSet allData,
            BuildFlags buildFlags)
    {
        // A null data set returns null. Otherwise the panel has an empty border of 65 pixels on
        // the left and 18 at the bottom, and is transparent so the chart background shows through.
        if (allData != null)
        {
            JPanel panel = new JPanel(new BorderLayout(0, 0));
            panel.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0));
            panel.setOpaque(false);

            // Chart ids are compared ignoring case. The first matching branch decides the panel
            // contents and how the data set is altered.
            if (buildFlags.getChartId().equalsIgnoreCase(
                    STRINGS[10]))
            {
                LabelWidget mainPanel = new LabelWidget();

                // target is the sum of the series named STRINGS[38], truncated to an int, and
                // total sums every series, target's included. usage is target / (total - target);
                // for example total 150 and target 50 give 50 / 100 = 0.5. When total equals
                // target, usage is 0 instead of a division by zero.
                DecimalFormat formatter = new DecimalFormat(STRINGS[22]);
                int target = 0;
                if (allData.findSeries(STRINGS[9]) != null)
                {
                    target = (int) allData.findSeries(STRINGS[38]).getSum();
                }

                double total = 0;
                for (DataSeries series : (List<DataSeries>) (List) allData.getSeries())
                {
                    total += series.getSum();
                }

                // If total - value is 0, then value = 0...
                double usage = total - target;
                usage = usage == 0 ? 0 : target / usage;

                mainPanel.setText(new StringBuilder()
                        .append(STRINGS[18])
                        .append(translator.translate(STRINGS[12]))
                        .append(STRINGS[29])
                        .append(STRINGS[40])
                        .append(target)
                        .append(STRINGS[21])
                        .append(STRINGS[7])
                        .append(STRINGS[46])
                        .append(STRINGS[1])
                        .append(translator.translate(STRINGS[32]))
                        .append(STRINGS[30])
                        .append(STRINGS[25])
                        .append(formatter.format(usage))
                        .append(STRINGS[3])
                        .append(STRINGS[47]).toString());

                panel.add(mainPanel, STRINGS[23]);
                // The series is removed only after its sum has gone into the label text, so it is
                // left out of the chart.
                allData.removeSeries(STRINGS[26]);
                return panel;
            }

            if (buildFlags.getChartId().equalsIgnoreCase(STRINGS[2]))
            {
                LabelWidget mainPanel = new LabelWidget();

                DecimalFormat formatter = new DecimalFormat("");
                double raw = 0;
                if (allData.findSeries(STRINGS[27]) != null)
                {
                    // raw is the sum of the series named STRINGS[8] and stays 0 when the checked
                    // series is absent.
                    raw = allData.findSeries(STRINGS[8]).getSum();
                }

                mainPanel.setText(new StringBuilder()
                        .append(STRINGS[19])
                        .append(translator.translate(STRINGS[16]))
                        .append(STRINGS[13])
                        .append(STRINGS[43])
                        .append(STRINGS[45])
                        .append(formatter.format(raw))
                        .append(" ")
                        .append(translator.translate(STRINGS[15]))
                        .append(STRINGS[24]).toString());

                panel.add(mainPanel, STRINGS[35]);
                // As in the branch above, the series is taken out of the chart once its value is
                // in the label.
                allData.removeSeries(STRINGS[11]);
                return panel;
            }

            if (buildFlags.getChartId().equalsIgnoreCase(STRINGS[41]))
            {
                // Series are handled in groups. Each group opens a new values list, adds up the
                // points of series with no node name, and closes with a series that has a node
                // name: that series divides the running values point by point and sets cellCount
                // back to 1, so the next series starts a new list.
                int cellCount = 1;
                List<Double> values = new ArrayList<Double>();
                List<DataSeries> collector = new ArrayList<DataSeries>();

                for (DataSeries series : (List<DataSeries>) (List) allData.getSeries())
                {
                    int j = series.getPointCount();

                    // Start a new value list
                    if (cellCount == 1)
                    {
                        values = new ArrayList<Double>();
                        cellCount = -1;
                    }

                    /*
                     * Fill up the current value with zeros to keep a 1-1
                     * correspondence
                     */
                    values.addAll(this.zeroSeries(series
                            .getPointCount() - values.size()));

                    /*
                     * Summarize up all values for each value set
                     */
                    if (series.getNodeName() == null)
                    {
                        // values is first padded to this series' point count. When it is already
                        // longer, the pad count is negative and nothing is added.
                        for (int x = 0; x < j; x++)
                        {
                            DataPoint data = (DataPoint) series.getPoints()
                                    .get(x);
                            values.set(x, values.get(x) + data.getValue());
                        }
                    }
                    else
                    {
                        for (int x = 0; x < j; x++)
                        {
                            DataPoint data = (DataPoint) series.getPoints()
                                    .get(x);
                            // Comparing bit patterns matches NO_VALUE exactly, including NaN,
                            // where == would fail. A NO_VALUE divisor makes the result NO_VALUE.
                            if (Double.doubleToLongBits(data.getValue()) == Double
                                    .doubleToLongBits(ChartStyles.NO_VALUE))
                            {
                                values.set(x,
                                        ChartStyles.NO_VALUE);
                                continue;
                            }
                            else if (data.getValue() != 0)
                            {
                                // Example: sums [2, 4] divided by node points [4, 0] give [0.5,
                                // 4]; a zero divisor leaves the value unchanged.
                                values.set(x,
                                        values.get(x) / data.getValue());
                            }
                        }
                        cellCount = 1;
                    }

                    // Save the summed series
                    DataSeries savableSeries = DataSeries
                            .create(series.getName(), series
                                    .getNodeName(), series.getXValues(), values);
                    savableSeries.setColor(series.getColor());
                    collector.add(savableSeries);
                }

                // And replace the older series with newer ones
                allData.clear();
                // The data set is cleared and refilled with the rebuilt series in their original
                // order.
                for (DataSeries series : collector)
                {
                    allData.addSeries(series);
                }
                return panel;
            }

            if (buildFlags.getChartId().equalsIgnoreCase(
                    STRINGS[42]))
            {
                // When the checked series is absent, the data is left as it is.
                if (allData.findSeries(STRINGS[28]) == null)
                {
                    return panel;
                }

                // A point with value 0 is put at the front of the series named STRINGS[5].
                allData.findSeries(STRINGS[5])
                        .getPoints().add(
                                0,
                                new DataPoint(
                                        "", new Double(0)));
                return panel;
            }

            if (buildFlags.getChartId().equalsIgnoreCase(STRINGS[14]))
            {
                LabelWidget mainPanel = new LabelWidget();

                int standby = 0;
                if (allData.findSeries(STRINGS[33]) != null)
                {
                    // The sum is truncated to an int before it is shown; standby stays 0 when the
                    // checked series is absent.
                    standby = (int) allData.findSeries(STRINGS[20])
                            .getSum();
                }

                mainPanel.setText(STRINGS[37]
                        + translator.translate(STRINGS[17]) + STRINGS[39]
                        + STRINGS[34] + STRINGS[36] + standby + STRINGS[44]
                        + STRINGS[6]);
                panel.add(mainPanel, STRINGS[4]);
                allData.removeSeries(STRINGS[31]);
            }
            // An unmatched chart id still returns the empty panel, so the chart is laid out with
            // it.
            return panel;
        }
        return null;
    }

    /**
     * Utility method to generate zero values for stacked charting.
     * 
     * @param size
     * @return
     */
    private List<Double> zeroSeries(int size)
    {
        // A size of zero or below gives an empty list.
        List<Double> listWithZeros = new ArrayList<Double>();
        for (int i = 0; i < size; i++)
        {
            listWithZeros.add(0.0);
        }
        return listWithZeros;
    }

    /**
     * Helper method for calculating the maximum value of the stacked area
     * chart. Will choose the highest summed value.
     * 
     * @param dataset
     * @return the maximum value
     */
    private double maxStackedValue(DataSet dataset)
    {
        // Pass one finds the longest series, so the sum array covers every index.
        int someNumber = 0;
        double maxValue = 0.0;

        for (DataSeries series : (List<DataSeries>) (List) dataset.getSeries())
        {
            if (someNumber < series.getYValues().size())
            {
                someNumber = series.getYValues().size();
            }
        }

        // array length = biggest series
        double[] summedSeries = new double[someNumber];

        for (DataSeries series : (List<DataSeries>) (List) dataset.getSeries())
        {
            for (int i = 0; i < series.getYValues().size(); i++)
            {
                Object obj = series.getYValues().get(i);
                if (obj instanceof Number)
                {
                    // Non-numeric y-values are skipped. Example: y lists [1, 2] and [3, -1, 4]
                    // give sums [4, 1, 4] and a maximum of 4. The maximum is checked after each
                    // addition, so partial sums count too: [5] and [-3] give 5, not 2.
                    summedSeries[i] += ((Number) obj).doubleValue();

                    /*
                     * The maximum starts at 0, so negative sums are not
                     * taken.
                     */
                    if (summedSeries[i] > maxValue)
                    {
                        maxValue = summedSeries[i];
                    }
                }
            }
        }

        return maxValue;
    }
}
