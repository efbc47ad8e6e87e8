/*
 * Turns the performance data of a counter group into Swing chart components. Each public call
 * disposes the chart it made last time, then runs buildComponent, which picks a dataset from the
 * chart builder according to the arguments and creates a chart of the group's type. It then marks
 * timestamp gaps or interval changes on the time axis, formats the chart and can wrap it with an
 * information panel under it. buildComponent hands its chart back through the static chart field,
 * so a build must finish before its caller reads that field. Lookup strings and the translator are
 * set once in the static initializer, before any method runs.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.Messages;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.SampleSeries;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.ChartSettings;
import com.nokia.widgets.chart.data.ChartDataItem;
import com.nokia.widgets.chart.data.ChartDataSet;
import com.nokia.widgets.chart.data.ChartSeries;
import com.nokia.widgets.chart.renderers.AreaRenderer;
import com.nokia.widgets.chart.renderers.ColumnRenderer;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.InternationalFormatter;

/**
 * Final with a private constructor, so the only instance is the one getInstance hands out; the two
 * remembered charts live on that instance.
 */
public final class PmComponentFactory
{
    /**
     * Starts null and is filled on the first getInstance call; every later call returns the same
     * object.
     */
    private static PmComponentFactory pmComponentFactoryInstance = null;

    private static final String text73;

    private static final String text77;

    private static final String text75;

    private static final String text74;

    private static final String text84;

    private static final String text72;

    private static final String text79;

    private static final String text71;

    private static final String text78;

    private static final String text80;

    private static final String text83;

    private static final String text76;

    private static final String text82;

    private static final String text81;

    /**
     * Set at the end of the static initializer and used for each translated label, marker text and
     * gap threshold below.
     */
    private static Translator translator;

    /**
     * Holds the chart made by the latest buildComponent call, shared by both create methods; each
     * caller copies it into its own field right after the build returns.
     */
    private static Chart chart;

    /**
     * Indexed lookup table filled in the static initializer; the code uses its entries as group
     * names to compare against, series names, property keys, layout constraints, label fragments
     * and translator keys.
     */
    private static final String[] texts;

    private PmComponentFactory()
    {
    };

    /**
     * Creates the instance on first use and returns that same object on every call.
     */
    public static PmComponentFactory getInstance()
    {
        if (pmComponentFactoryInstance == null)
        {
            pmComponentFactoryInstance = new PmComponentFactory();
        }
        return pmComponentFactoryInstance;
    }

    /**
     * Chart last handed out by createPrimaryChart, kept so the next call can dispose it before
     * building another.
     */
    private Chart firstChart;

    /**
     * Same role as firstChart, but for createSecondaryChart, so the two chart slots can be
     * replaced independently.
     */
    private Chart secondChart;

    public JComponent createPrimaryChart(final String chartTitle,
                                         final String measArea,
                                         final Date dateFrom,
                                         final String counterName,
                                         final CounterGroup counterGroup)
    {
        // Frees the previous primary chart before a new one is built; on the first call there is
        // nothing to dispose.
        if (firstChart != null)
        {
            firstChart.dispose();
        }
        ChartSettings.setBatchMode(true);
        final JComponent component = buildComponent(chartTitle, measArea, dateFrom, counterName, counterGroup);
        ChartSettings.setBatchMode(false);
        // Takes whatever the static field holds after the build, so the next call to this method
        // disposes exactly this chart.
        firstChart = chart;
        return component;
    }

    public JComponent createSecondaryChart(final String chartTitle,
                                           final String measArea,
                                           final Date dateFrom,
                                           final String counterName,
                                           final CounterGroup counterGroup)
    {
        // Disposes only the secondary slot, leaving a chart made by createPrimaryChart untouched.
        if (secondChart != null)
        {
            secondChart.dispose();
        }
        ChartSettings.setBatchMode(true);
        final JComponent component = buildComponent(chartTitle, measArea, dateFrom, counterName, counterGroup);
        ChartSettings.setBatchMode(false);
        secondChart = chart;
        return component;
    }

    /**
     * Gets its result in three stages: choose and fetch a dataset, create a chart for it, then
     * format the chart and add the info panel if one was made. Returns null when the dataset has
     * no series or no chart was created.
     */
    private JComponent buildComponent(final String chartTitle,
                                      final String measArea,
                                      final Date dateFrom,
                                      final String counterName,
                                      final CounterGroup counterGroup)
    {
        Component panel = null;
        // A non-null counter name selects a per-counter line chart, both for the dataset choice
        // and for the chart type chosen later.
        final boolean isCategory = counterName != null;
        final PmChartBuilder chartBuilder = PmChartBuilder.getInstance();
        final PerformanceData chartDomain = counterGroup.getPerformanceData();
        final Map<String, CounterDefinition> groupCounters = counterGroup.getCounters();
        ChartDataSet chartData;
        // The branches are tried in this order, so a start date wins over a counter name, and a
        // counter name wins over the group-name match; only the first and last branches build an
        // info panel.
        if (dateFrom != null)
        {
            chartData = chartBuilder.createDateChart(chartDomain, groupCounters, dateFrom,
                measArea);
            // createInfoPanel may remove or rewrite series in chartData, so it runs before the
            // empty-series check and before the chart is created from the data.
            panel = createInfoPanel(chartData, counterGroup);
        }
        else if (isCategory)
        {
            chartData = chartBuilder
                .createChart(chartDomain, measArea, groupCounters, counterName);
        }
        else if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[64]))
        {
            chartData = chartBuilder.createComparisonChart(groupCounters, counterGroup, measArea);
        }
        else
        {
            chartData = chartBuilder.createChart(chartDomain, measArea, groupCounters);
            panel = createInfoPanel(chartData, counterGroup);
        }
        // No series means nothing to plot, so the caller gets null; the static chart field is not
        // touched on this path.
        if (chartData.getSeries().isEmpty())
        {
            return null;
        }
        // A hidden title passes null to the chart factory; otherwise the group derives the title
        // from the given chartTitle.
        final String title = counterGroup.isTitleHidden() ? null: counterGroup.getTitle(chartTitle);
        if (isCategory)
        {
            final CounterDefinition counterDef = groupCounters.get(counterName);
            // The chart title joins the counter's name and unit; the title computed above is not
            // used on this path.
            final String description = joinLabel(counterDef.getName(), counterDef.getUnit());
            PmComponentFactory.chart = ChartFactory.createLineChart(description, null,
                counterGroup.getYAxisLabel(counterName), chartData, false, false);
            // Interval-change markers go on axis 2, the axis that formatChart later fills with the
            // x values, and only while not connected.
            if (!ConnInfo.isConnected())
            {
                labelIntervalChanges(measArea, PmComponentFactory.chart.getAxis(2), counterGroup);
            }
        }
        else
        {
            // Padding lines every series up to the same set of x values, so stacked and clustered
            // renderers get values at matching positions.
            chartData = normalizeSeries(chartData);
            final ChartType chartType = counterGroup.getChartType();
            switch (chartType)
            {
            case LINE:
            {
                PmComponentFactory.chart = ChartFactory.createLineChart(title, counterGroup.getXAxisLabel(),
                    counterGroup.getYAxisLabel(), chartData, counterGroup.isLegendVisible(), false);
                // The false flag marks only plain gaps; the stacked gap-mark collection is skipped
                // for line charts.
                markGaps(measArea, PmComponentFactory.chart.getAxis(2), counterGroup, false);
                break;
            }
            case COLUMN:
            {
                final ColumnRenderer renderer = new ColumnRenderer();
                PmComponentFactory.chart = ChartFactory.createRenderedChart(title, counterGroup.getXAxisLabel(),
                    counterGroup.getYAxisLabel(), chartData, renderer, counterGroup.isLegendVisible(), false);
                // Axis 0 is capped at the highest column total, so stacked columns fit without
                // extra headroom.
                PmComponentFactory.chart.getAxis(0).setMaximum(Double.valueOf(computeStackedMax(chartData)));
                break;
            }
            case CLUSTERED_COLUMN:
            {
                PmComponentFactory.chart = ChartFactory.createClusteredChart(title, counterGroup.getXAxisLabel(),
                    counterGroup.getYAxisLabel(), chartData, counterGroup.isLegendVisible(), false);
                PmComponentFactory.chart.setProperty(PmComponentFactory.texts[66], false);
                break;
            }
            case STACKED_AREA:
            {
                final AreaRenderer renderer = new AreaRenderer();
                PmComponentFactory.chart = ChartFactory.createRenderedChart(title, counterGroup.getXAxisLabel(),
                    counterGroup.getYAxisLabel(), chartData, renderer, counterGroup.isLegendVisible(), false);
                // Stacked areas pass true so gaps are also gathered into gap marks and drawn with
                // labels after the scan.
                markGaps(measArea, PmComponentFactory.chart.getAxis(2), counterGroup, true);
                PmComponentFactory.chart.getAxis(0).setMaximum(Double.valueOf(computeStackedMax(chartData)));
                PmComponentFactory.chart.setProperty(PmComponentFactory.texts[65], false);
                break;
            }
            // Chart types not listed here create no new chart in this method.
            default:
                break;
            }
        }
        // The chart in the static field is formatted, then returned alone or placed in a
        // border-layout form panel with the info panel, each under its own constraint from texts.
        if (PmComponentFactory.chart != null)
        {
            formatChart(PmComponentFactory.chart, chartData, isCategory, counterGroup);
            FormPanel formPanel;
            if (panel == null)
            {
                return PmComponentFactory.chart.getComponent();
            }
            else
            {
                formPanel = new FormPanel(new BorderLayout(0, 0));
                formPanel.add(PmComponentFactory.chart.getComponent(), PmComponentFactory.texts[68]);
                formPanel.add(panel, PmComponentFactory.texts[67]);
                return formPanel;
            }
        }

        return null;
    }

    /**
     * Builds a label as main, then a separator from texts, then additional; the trailing empty
     * string adds nothing.
     */
    private String joinLabel(final String main,
                             final String additional)
    {
        return main + PmComponentFactory.texts[69] + additional + "";
    }

    /**
     * Builds a new dataset in the same series order, with each series padded to the full list of x
     * values. The x list is collected again for every series.
     */
    private ChartDataSet normalizeSeries(
        final ChartDataSet chartData)
    {
        final ChartDataSet resultChartData = new ChartDataSet();
        for (Iterator<ChartSeries> it = chartData.getSeries().iterator(); it.hasNext();)
        {
            final ChartSeries s = it.next();
            final List<Object> xAxisChartViewList = collectXValues(chartData);
            ChartSeries tmpSeries = padSeries(xAxisChartViewList, s);
            resultChartData.addSeries(tmpSeries);
        }
        return resultChartData;
    }

    /**
     * Returns the series unchanged when its item count already equals the axis size. Otherwise, at
     * each axis position whose x value it lacks, it inserts that x value and
     * ChartConstants.MISSING_VALUE at that index. Example: axis [a, b, c] and series x [a, c] with
     * y [1, 3] become x [a, b, c] with y [1, MISSING, 3]. The name, category and style are kept.
     */
    private ChartSeries padSeries(final List<Object> xAxisChartViewList,
                                  final ChartSeries s)
    {
        ChartSeries tmpSeries;
        final int size = xAxisChartViewList.size();
        if (s.getItemCount() == size)
        {
            tmpSeries = s;
        }
        else
        {
            List<Object> xValues = s.getXValues();
            List<Object> yValues = s.getYValues();
            for (int pos = 0; pos < xAxisChartViewList.size(); pos++)
            {
                // Inserting at pos keeps the new value at the same index as on the axis, because
                // earlier positions have already been filled by this point.
                if (!xValues.contains(xAxisChartViewList.get(pos)))
                {
                    xValues.add(pos, xAxisChartViewList.get(pos));
                    yValues.add(pos, ChartConstants.MISSING_VALUE);
                }
            }
            tmpSeries = ChartSeries.create(s.getName(), s.getCategory(), xValues, yValues);
            tmpSeries.setStyle(s.getStyle());
        }
        return tmpSeries;
    }

    /**
     * Returns the dataset's x values sorted for padding, built by repeatedly taking the smallest
     * remaining value.
     */
    private List<Object> collectXValues(
        final ChartDataSet chartData)
    {
        final List<Object> xAxisValues = chartData.getXValues();
        final List<Object> list = new ArrayList<Object>(xAxisValues.size());
        final Iterator<?> it = chartData.getXValues().iterator();
        while (it.hasNext())
        {
            final Object o = it.next();
            // Each Date element of the iteration pulls the earliest date still in xAxisValues,
            // removes it there and appends it, so the list grows in ascending order; example: [t3,
            // t1, t2] yields [t1, t2, t3].
            if (o instanceof Date)
            {
                Date earliest = (Date) xAxisValues.get(0);
                for (int pos = 1; pos < xAxisValues.size(); pos++)
                {
                    if (earliest.after((Date) xAxisValues.get(pos)))
                        earliest = (Date) xAxisValues.get(pos);
                }
                xAxisValues.remove(earliest);
                list.add(earliest);
            }
            if (o instanceof Double)
            {
                Double smallest = (Double) xAxisValues.get(0);
                for (int pos = 1; pos < xAxisValues.size(); pos++)
                {
                    if (smallest.compareTo((Double) xAxisValues.get(pos)) > 0)
                        smallest = (Double) xAxisValues.get(pos);
                    xAxisValues.remove(smallest);
                    list.add(smallest);
                }
            }
        }
        return list;
    }

    /**
     * Applies shared display settings, configures axis 2 from the dataset's x values, applies
     * group-specific limits and properties, and fixes the preferred size. The isCounter flag, true
     * for per-counter charts, skips the group-level range, marker, stacked and rotation settings.
     */
    private void formatChart(
        final Chart component,
        final ChartDataSet chartData,
        final boolean isCounter,
        final CounterGroup counterGroup)
    {
        final DateFormat dateFormat = DateFormats.getDateTimeFormat();
        component.setProperty(PmComponentFactory.texts[51], Boolean.TRUE);
        final ChartAxis xAxisChartView = component.getAxis(2);
        xAxisChartView.setValues(chartData.getXValues());
        // Only the type of the first x value is checked, so a time axis is assumed to hold dates
        // at every position.
        if (xAxisChartView.getValues().get(0) instanceof Date)
        {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                PmComponentFactory.texts[54]);
            // The tick formatter and the start and end labels use the time zone from Messages,
            // which keeps them consistent with the zone name in the axis title.
            simpleDateFormat.setTimeZone(Messages.getTimeZone());
            final InternationalFormatter attribute = new InternationalFormatter(
                simpleDateFormat);
            xAxisChartView.setFormatter(attribute);
            // The tick interval comes from the PMService found at runtime, not from the group.
            xAxisChartView.setInterval(((PMService) PoseidonRuntime.getInstance().getService(PMService.class))
                .getIntervalInX());
            dateFormat.setTimeZone(Messages.getTimeZone());
            // Start and end labels show the first and last axis values, which are in ascending
            // order when the data went through normalizeSeries.
            xAxisChartView.setStartLabel(dateFormat.format(xAxisChartView.getValues().get(0)));
            xAxisChartView.setEndLabel(dateFormat.format(xAxisChartView.getValues().get(xAxisChartView.getValues()
                .size() - 1)));
            xAxisChartView.setTitle(PmComponentFactory.translator
                .getString(PmComponentFactory.texts[59])
                + PmComponentFactory.texts[50]
                + Messages.getTimeZoneName(Messages.getTimeZone())
                + "");
        }
        // The interval from the group is stored in a chart property, next to a second property
        // fixed at 1.
        int xInterval = resolveInterval(chartData, counterGroup);
        component.setProperty(PmComponentFactory.texts[53], xInterval);
        component.setProperty(PmComponentFactory.texts[52], 1);
        // For one group, matched by name from texts, the lower bound of axis 0 is fixed at -120.0
        // instead of following the data.
        if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[61]))
        {
            component.getAxis(0).setMinimum(Double.valueOf(-120.0));
        }
        // Sets the size through the static chart field; the only caller passes that same chart as
        // component.
        PmComponentFactory.chart.getComponent().setPreferredSize(new Dimension(750, 400));
        if (!isCounter)
        {
            if (counterGroup.getRangeProperty() != null)
            {
                component.setProperty(PmComponentFactory.texts[63],
                    counterGroup.getRangeProperty());
            }
            if (counterGroup.getMarkerProperty() != null)
            {
                component.setProperty(PmComponentFactory.texts[58], true);
                component.setProperty(PmComponentFactory.texts[56],
                    counterGroup.getMarkerProperty());
            }
            if (counterGroup.getChartType() == ChartType.STACKED_AREA)
            {
                // Stacked-area charts get an extra property set to 3, on top of the renderer
                // settings made when the chart was created.
                component.setProperty(PmComponentFactory.texts[60], 3);
            }
            if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[62])
                || counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[57])
                || counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[55]))
            {
                // Three groups, matched by name, tilt their x labels by 45 degrees.
                xAxisChartView.setLabelRotation(45);
            }
        }
    }

    /**
     * Returns the group's configured X interval; the dataset is not consulted.
     */
    private int resolveInterval(
        final ChartDataSet chartData,
        final CounterGroup counterGroup)
    {
        return counterGroup.getXInterval();
    }

    /**
     * Compares each pair of neighbouring timestamps for the area against the gap threshold, which
     * is in milliseconds, like getTime. A step larger than the threshold, with both ends on the
     * axis, gets a TOP marker between them. Example: timestamps at 0, 60000 and 300000 ms with a
     * threshold of 120000 mark only 60000 to 300000. For stacked charts, other steps whose later
     * end is on the axis feed collectGapMarks, and the collected lists are drawn at the end.
     */
    private void markGaps(
        final String measurementArea,
        final ChartAxis xAxisChartView,
        final CounterGroup counterGroup,
        final boolean isStacked)
    {
        final Date[] abscissa = counterGroup.getPerformanceData().getTimestamps(measurementArea);
        final List<Date> gapDates = new ArrayList<Date>();
        final List<String> gapIdentifiers = new ArrayList<String>();
        for (int i = 1; i < abscissa.length; i++)
        {
            if (abscissa[i].getTime() - abscissa[i - 1].getTime() > getGapThreshold()
                && xAxisChartView.getValues().contains(abscissa[i]))
            {
                if (xAxisChartView.getValues().contains(abscissa[i - 1]))
                {
                    xAxisChartView.addMarker(abscissa[i - 1], abscissa[i],
                        ChartConstants.MarkerPosition.TOP);
                }
            }
            // Collect gap marks for stacked charts
            else if (isStacked && xAxisChartView.getValues().contains(abscissa[i]))
            {
                // The first axis value, matched by reference, is checked once as a gap start, and
                // gapDates prevents it from being collected twice.
                if (xAxisChartView.getValues().get(0) == abscissa[i - 1]
                    && gapDates.contains(abscissa[i - 1]) == false)
                {
                    collectGapMarks(measurementArea, xAxisChartView,
                        counterGroup, gapDates, gapIdentifiers, abscissa[i - 1], abscissa[i]);
                }
                // Each later timestamp is checked as the start of a span ending at the next
                // timestamp; the last one passes a null end.
                if (i < abscissa.length - 1)
                {
                    collectGapMarks(measurementArea, xAxisChartView,
                        counterGroup, gapDates, gapIdentifiers, abscissa[i], abscissa[i + 1]);
                }
                else if (xAxisChartView.getValues().contains(abscissa[i]))
                {
                    collectGapMarks(measurementArea, xAxisChartView,
                        counterGroup, gapDates, gapIdentifiers, abscissa[i], null);
                }
            }
        }

        // Mark gap area using collected list of gap marks
        if (isStacked)
        {
            applyGapMarks(xAxisChartView, gapDates, gapIdentifiers);
        }
    }

    /**
     * Adds a labelled marker wherever the spacing between shown timestamps changes. Example: dates
     * at 0, 15, 30 and 90 minutes give steps 15, 15 and 60, so one marker goes from 30 to 90.
     * Seeding previousGap from the first step means the first step never triggers a marker.
     */
    private void labelIntervalChanges(
        final String measurementArea,
        final ChartAxis xAxisChartView,
        final CounterGroup counterGroup)
    {
        final Date[] abscissa = filterDates(
            xAxisChartView.getValues(), counterGroup.getPerformanceData().getTimestamps(measurementArea));
        long previousGap = -1;
        for (int i = 1; i < abscissa.length; i++)
        {
            if (i == 1)
            {
                previousGap = abscissa[i].getTime() - abscissa[i - 1].getTime();
            }
            long interval = abscissa[i].getTime() - abscissa[i - 1].getTime();
            if (interval != previousGap)
            {
                xAxisChartView.addMarker(abscissa[i - 1], abscissa[i],
                    PmComponentFactory.translator
                        .getString(PmComponentFactory.texts[48]));
            }
            previousGap = interval;
        }
    }

    /**
     * Keeps the timestamps found among the axis values, in timestamp order, packed at the front of
     * an array sized to the axis list; slots past the last match stay null.
     */
    private static Date[] filterDates(
        final List<Object> xAxisChartViewList,
        final Date[] abscissa)
    {
        final Date[] filteredDates = new Date[xAxisChartViewList.size()];
        int counter = 0;
        for (int j = 0; j < abscissa.length; j++)
        {
            if (xAxisChartViewList.contains(abscissa[j]))
            {
                filteredDates[counter++] = abscissa[j];
            }
        }
        return filteredDates;
    }

    /**
     * Scans the enabled counters of each object in the area for a sample taken at dateStart. Both
     * flags carry over from one object to the next: isDateMissing is cleared once any enabled
     * object has the date, and deviceExists is set once any enabled object lacks it. When both
     * hold, dateStart is recorded with the translated identifier and the method returns at once.
     */
    private void collectGapMarks(
        final String measurementArea,
        final ChartAxis xAxisChartView,
        final CounterGroup counterGroup,
        final List<Date> gapDates,
        final List<String> gapIdentifiers,
        final Date dateStart,
        final Date dateEnd)
    {
        boolean isDateMissing = true;
        boolean deviceExists = false;
        final String gapIdentifier = PmComponentFactory.translator
            .getString(PmComponentFactory.texts[47]);
        for (int k = 0; k < counterGroup.getPerformanceData().getObjectNames(measurementArea).length; k++)
        {
            final String devName = counterGroup.getPerformanceData().getObjectNames(measurementArea)[k];
            final boolean isCounterEnabled = counterGroup.getCounter(devName).isEnabled();
            final SampleSeries counterData = counterGroup.getPerformanceData().getSamples(measurementArea,
                devName);
            if (isCounterEnabled)
            {
                boolean foundDate = false;
                int i = 0;
                while (i < counterData.getSampleCount() && foundDate == false)
                {
                    if (dateStart.equals(counterData.getTimestamp(i)))
                    {
                        isDateMissing = false;
                        foundDate = true;
                    }
                    else
                    {
                        i++;
                    }
                }
                // The search stopping at the sample count means this object has no sample at
                // dateStart.
                if (i == counterData.getSampleCount())
                {
                    deviceExists = true;
                }
                if (!isDateMissing && deviceExists)
                {
                    // Collect marked gap
                    gapDates.add(dateStart);
                    gapIdentifiers.add(gapIdentifier);
                    return;
                }
                // Collect unmarked gap
                if (k == counterGroup.getPerformanceData()
                    .getObjectNames(measurementArea).length - 1)
                {
                    if (isDateMissing)
                    {
                        // If no enabled object had the date, the span is drawn at once as a TOP
                        // marker; dateEnd can be null for the last timestamp.
                        xAxisChartView.addMarker(dateStart, dateEnd, ChartConstants.MarkerPosition.TOP);
                    }
                    else
                    {
                        // Otherwise the date is recorded with an empty identifier, which the
                        // matching in applyGapMarks treats differently from the translated ones.
                        gapDates.add(dateStart);
                        gapIdentifiers.add("");
                    }
                }
            }
        }
    }

    /**
     * Walks the parallel date and identifier lists built by collectGapMarks and turns runs of
     * entries into labelled markers. For an entry whose identifier matches, findMarkerIndex finds
     * the end of the run that follows, giving the span from and to. Special cases handle the first
     * and last entries; middle entries extend the marker to the neighbours before and after,
     * depending on the threshold checks. Afterwards i jumps to the end of the run, so run members
     * are not handled again.
     */
    private void applyGapMarks(
        final ChartAxis xAxisChartView,
        final List<Date> gapDates,
        final List<String> gapIdentifiers)
    {
        final String gapIdentifier = PmComponentFactory.translator
            .getString(PmComponentFactory.texts[71]);
        for (int i = 0; i < gapDates.size(); i++)
        {
            if (gapIdentifiers.get(i).equals(gapIdentifier))
            {
                Date from = gapDates.get(i);
                Date to = from;
                int lastMarkerPos = findMarkerIndex(gapIdentifiers, i);
                if (lastMarkerPos != -1)
                {
                    to = gapDates.get(lastMarkerPos);
                }
                else
                {
                    lastMarkerPos = i;
                }
                // Border gap statements
                if (i == 0)
                {
                    // For the first entry the marker runs from the end of the run to the entry
                    // after it, and is skipped when the step forward exceeds the threshold;
                    // example: a threshold of 100 ms with to at 1000 and end at 1050 gives 50, so
                    // the marker is added.
                    Date end = gapDates.get(lastMarkerPos + 1);
                    if (isGapReversed(to, end))
                    {
                        continue;
                    }
                    xAxisChartView.addMarker(to, end, gapIdentifier,
                        ChartConstants.MarkerPosition.TOP);
                    continue;
                }
                if (i == gapDates.size() - 1)
                {
                    // For the last entry the marker runs from the previous date to this one, and
                    // is skipped when the step back exceeds the threshold.
                    Date start = gapDates.get(i - 1);
                    if (isGapBetween(from, start))
                    {
                        continue;
                    }
                    xAxisChartView.addMarker(start, from, gapIdentifier);
                    continue;
                }
                int lastMakerEndPos;
                // Find end value
                if (lastMarkerPos < gapDates.size() - 1)
                {
                    lastMakerEndPos = lastMarkerPos;
                    lastMakerEndPos++;
                }
                else
                {
                    lastMakerEndPos = lastMarkerPos;
                }
                Date end = gapDates.get(lastMakerEndPos);
                Date start = gapDates.get(i - 1);
                // Mid gap statement
                if (isGapReversed(to, end) == false)
                {
                    if (isGapBetween(from, start) == false)
                    {
                        xAxisChartView.addMarker(start, end, gapIdentifier);
                    }
                    else
                    {
                        xAxisChartView.addMarker(to, end, gapIdentifier);
                    }
                }
                else if (isGapBetween(from, start) == false)
                {
                    xAxisChartView.addMarker(start, from, gapIdentifier);
                }
                i = lastMarkerPos;
            }
        }
    }

    /**
     * Returns the index of the last entry in the unbroken run, after startPos, of entries equal to
     * the translated identifier, or -1 if the next entry differs or there is none. Example:
     * identifiers [X, Y, Y, Z] with startPos 0, where Y matches, give 2.
     */
    private int findMarkerIndex(
        final List<String> gapIdentifiers,
        final int startPos)
    {
        int result = -1;
        final String identifier = PmComponentFactory.translator
            .getString(PmComponentFactory.texts[49]);
        for (int y = startPos + 1; y < gapIdentifiers.size(); y++)
        {
            if (gapIdentifiers.get(y).equals(identifier) == false)
            {
                break;
            }
            result = y;
        }
        return result;
    }

    /**
     * True when from is later than to by more than the threshold; equal times or a difference at
     * or under the threshold give false.
     */
    private boolean isGapBetween(
        final Date from,
        final Date to)
    {
        final long diff = from.getTime() - to.getTime();
        if (diff <= getGapThreshold())
        {
            return false;
        }
        return true;
    }

    /**
     * Mirror of isGapBetween: true when to is later than from by more than the threshold.
     */
    private boolean isGapReversed(
        final Date from,
        final Date to)
    {
        final long diff = to.getTime() - from.getTime();
        if (diff <= getGapThreshold())
        {
            return false;
        }
        return true;
    }

    /**
     * Parses the translated threshold text as milliseconds on every call; non-numeric text makes
     * Long.parseLong throw NumberFormatException.
     */
    private long getGapThreshold()
    {
        return Long.parseLong(PmComponentFactory.translator
            .getString(PmComponentFactory.texts[70]));
    }

    /**
     * Returns null only for a null dataset; otherwise it returns a transparent panel, empty or
     * holding a summary label, and may rewrite chartData according to the group name. Because
     * buildComponent calls this before creating the chart, removed or rewritten series change what
     * gets plotted.
     */
    private Component createInfoPanel(
        final ChartDataSet chartData,
        final CounterGroup counterGroup)
    {
        if (chartData != null)
        {
            final JPanel panel = new JPanel(new BorderLayout(0, 0));
            // The empty border leaves 65 pixels on the left and 18 at the bottom around the label.
            panel.setBorder(BorderFactory
                .createEmptyBorder(0, 65, 18, 0));
            panel.setOpaque(false);
            if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[33]))
            {
                final FormLabel availabilityLabel = new FormLabel();
                final DecimalFormat df = new DecimalFormat(PmComponentFactory.texts[30]);
                // The ratio printed is unavailable / (total - unavailable), where the total sums
                // every series; example: total 24 and unavailable 2 give 2 / 22, about 0.0909,
                // before formatting. A zero denominator prints 0.0 instead of dividing.
                int unavailableHours = 0;
                double hoursTotal = 0;
                if (chartData.findSeries(PmComponentFactory.texts[4]) != null)
                {
                    unavailableHours = (int) chartData.findSeries(PmComponentFactory.texts[14]).getTotal();
                }
                for (final ChartSeries s : (List<ChartSeries>) chartData.getSeries())
                {
                    hoursTotal += s.getTotal();
                }
                availabilityLabel
                    .setText(
                        PmComponentFactory.texts[46]
                            + PmComponentFactory.translator
                                .getString(PmComponentFactory.texts[45])
                            + PmComponentFactory.texts[32]
                            + PmComponentFactory.texts[38]
                            + unavailableHours
                            + PmComponentFactory.texts[17]
                            + PmComponentFactory.texts[26]
                            + PmComponentFactory.texts[10]
                            + PmComponentFactory.texts[3]
                            + PmComponentFactory.translator
                                .getString(PmComponentFactory.texts[27])
                            + PmComponentFactory.texts[22]
                            + PmComponentFactory.texts[12]
                            + df.format(
                                hoursTotal - unavailableHours == 0 ? 0.0d
                                    : unavailableHours
                                        / (hoursTotal - unavailableHours))
                            + PmComponentFactory.texts[13]
                            + PmComponentFactory.texts[31]);

                panel.add(availabilityLabel, PmComponentFactory.texts[19]);
                // The series summed for the label is then dropped from the dataset so it is not
                // drawn.
                chartData.removeSeries(PmComponentFactory.texts[18]);
                return panel;
            }

            if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[39]))
            {
                final FormLabel dlThroughputLabel = new FormLabel();
                final DecimalFormat df = new DecimalFormat("");
                double downlinkThroughputTime = 0;
                if (chartData.findSeries(PmComponentFactory.texts[2]) != null)
                {
                    downlinkThroughputTime = chartData.findSeries(PmComponentFactory.texts[20]).getTotal();
                }
                dlThroughputLabel
                    .setText(
                        PmComponentFactory.texts[11]
                            + PmComponentFactory.translator
                                .getString(PmComponentFactory.texts[40])
                            + PmComponentFactory.texts[7]
                            + PmComponentFactory.texts[35]
                            + PmComponentFactory.texts[29]
                            + df.format(downlinkThroughputTime)
                            + " "
                            + PmComponentFactory.translator
                                .getString(PmComponentFactory.texts[37])
                            + PmComponentFactory.texts[16]);
                panel.add(dlThroughputLabel,
                    PmComponentFactory.texts[24]);
                chartData.removeSeries(PmComponentFactory.texts[6]);
                return panel;
            }
            // Turns series into running values: a series without a category adds its y values into
            // sumLTE at each index, and a series with a category divides the running values by its
            // own y values. Zeros are skipped and missing values carry MISSING_VALUE through.
            // After a categorised series the next series starts a new running list. Example: A [2,
            // 4] and B [1, 1] without category, then C [3, 0] with one, give A [2, 4], B [3, 5], C
            // [1, 5]. No label is added for this group.
            if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[8]))
            {
                boolean firstRun = true;
                List<Double> sumLTE = new ArrayList<Double>();
                List<ChartSeries> listOfResults = new ArrayList<ChartSeries>();
                for (final ChartSeries s : (List<ChartSeries>) chartData.getSeries())
                {
                    final int xLength = s.getItemCount();
                    if (firstRun)
                    {
                        firstRun = false;
                        sumLTE = new ArrayList<Double>();
                    }
                    // Pads the running list with zeros up to the current series length, so
                    // indexing by i stays in range.
                    sumLTE.addAll(createZeroList(s.getItemCount() - sumLTE.size()));

                    if (s.getCategory() == null)
                    {
                        for (int i = 0; i < xLength; i++)
                        {
                            final ChartDataItem yValue = (ChartDataItem) s.getItems().get(i);
                            sumLTE.set(i, sumLTE.get(i) + yValue.getYValue());
                        }
                    }
                    else
                    {
                        for (int i = 0; i < xLength; i++)
                        {
                            final ChartDataItem yValue = (ChartDataItem) s.getItems().get(i);
                            if (Double.doubleToLongBits(yValue.getYValue()) == Double
                                .doubleToLongBits(ChartConstants.MISSING_VALUE
                                    .doubleValue()))
                            {
                                sumLTE.set(i, ChartConstants.MISSING_VALUE);
                            }
                            else
                            {
                                if (yValue.getYValue() != 0)
                                {
                                    sumLTE.set(i, sumLTE.get(i) / yValue.getYValue());
                                }
                            }
                        }
                        firstRun = true;
                    }
                    // Each series is replaced by one with the same name, category, x values and
                    // style, carrying the running values as they stand after this series.
                    final ChartSeries padded = ChartSeries.create(s.getName(), s.getCategory(), s
                            .getXValues(), sumLTE);
                    padded.setStyle(s.getStyle());
                    listOfResults.add(padded);
                }
                // Series are swapped only after the loop, so the iteration over getSeries is not
                // disturbed while the results are built.
                chartData.removeAllSeries();
                for (ChartSeries result : listOfResults)
                {
                    chartData.addSeries(result);
                }
                return panel;
            }
            if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[21]))
            {
                if (chartData.findSeries(PmComponentFactory.texts[36]) == null)
                {
                    return panel;
                }
                // Inserts a leading zero item at index 0 of one series, shifting its existing
                // items right by one.
                chartData.findSeries(PmComponentFactory.texts[23])
                    .getItems().add(0, new ChartDataItem("", new Double(0)));
                return panel;
            }
            if (counterGroup.getName().equalsIgnoreCase(PmComponentFactory.texts[0]))
            {
                final FormLabel iflowBandwidth = new FormLabel();

                int startupTime = 0;
                if (chartData.findSeries(PmComponentFactory.texts[43]) != null)
                {
                    // The series total is cast to int, dropping any fraction before it is shown in
                    // the label.
                    startupTime = (int) chartData.findSeries(PmComponentFactory.texts[15]).getTotal();
                }
                iflowBandwidth.setText(PmComponentFactory.texts[25]
                    + PmComponentFactory.translator
                        .getString(PmComponentFactory.texts[44])
                    + PmComponentFactory.texts[28]
                    + PmComponentFactory.texts[34]
                    + PmComponentFactory.texts[41]
                    + startupTime
                    + PmComponentFactory.texts[1]
                    + PmComponentFactory.texts[42]);

                panel.add(iflowBandwidth, PmComponentFactory.texts[5]);
                chartData.removeSeries(PmComponentFactory.texts[9]);
            }
            return panel;
        }
        return null;
    }

    /**
     * Returns listSize zero values; a zero or negative size gives an empty list. Example: a 5-item
     * series with a 3-entry running list adds 2 zeros.
     */
    private List<Double> createZeroList(
        final int listSize)
    {
        final List<Double> zeroList = new ArrayList<Double>();
        for (int i = 0; i < listSize; i++)
        {
            zeroList.add(0.0d);
        }
        return zeroList;
    }

    /**
     * Finds the tallest stacked column. The longest series sets the array size, each index sums
     * the Number y values across series, and the highest sum seen while adding becomes the result.
     * Example: series [1, 2] and [3, 1] sum to [4, 3], giving 4. With no series or no numeric
     * values the result is 0.
     */
    private double computeStackedMax(
        final ChartDataSet chartData)
    {
        double max = 0;
        int size = 0;
        for (Iterator<ChartSeries> it = chartData.getSeries()
            .iterator(); it.hasNext();)
        {
            final ChartSeries series = it.next();
            if (size < series.getYValues().size())
            {
                size = series.getYValues().size();
            }
        }
        final double[] sums = new double[size];

        for (Iterator<ChartSeries> it = chartData.getSeries()
            .iterator(); it.hasNext();)
        {
            final ChartSeries series = it.next();
            for (int i = 0; i < series.getYValues().size(); i++)
            {
                final Object v = series.getYValues().get(i);
                if (v instanceof Number)
                {
                    final Number number = (Number) v;
                    sums[i] += number.doubleValue();
                    if (sums[i] > max)
                    {
                        max = sums[i];
                    }
                }
            }
        }
        return max;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            // The key depends only on the position modulo 5, so the character at index 7 uses the
            // same key as the one at index 2.
            switch (index % 5)
            {
            case 0:
                key = 26;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 37;
                break;
            default:
                key = 121;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets decoded strings share one instance with equal string constants elsewhere.
        return new String(chars).intern();
    }

    static
    {
        text71 = decode("");
        text72 = decode("");
        text73 = decode("");
        text74 = decode("");
        text75 = decode("");
        text76 = decode("");
        text77 = decode("");
        text78 = decode("");
        text79 = decode("");
        text80 = decode("");
        text81 = decode("");
        text82 = decode("");
        text83 = decode("");
        text84 = decode("");
        // The encoded table is decoded entry by entry, keeping its order, so each texts index
        // refers to the same position here.
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            decoded[index] = decode(encoded[index]);
        }
        texts = decoded;
        // The translator is looked up for this class only after texts is set, as the last step of
        // class initialization.
        PmComponentFactory.translator = TranslatorFactory.getInstance()
            .getTranslator(PmComponentFactory.class);
    }
}
