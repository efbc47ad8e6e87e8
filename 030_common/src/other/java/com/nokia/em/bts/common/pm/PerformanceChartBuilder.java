/*
 * Builds the Swing chart components, with optional legend panels, that show counter series of a
 * performance measurement group. Both public create methods call buildChart. It gets a
 * ChartDataSet from ChartDataBuilder, lets createLegendPanel reshape that data, and aligns series
 * labels. It then creates a line, column, clustered column or stacked area chart and marks time
 * gaps and interval changes on the category axis. The chart just built comes back through the
 * static currentChart field, so each create method reads that field only after buildChart returns.
 * A static initializer fills the string table texts and loads the message bundle that supplies
 * labels and the gap threshold.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.bts.common.core.ServerTime;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementGroup;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.ChartDataItem;
import com.nokia.widgets.chart.data.ChartDataSet;
import com.nokia.widgets.chart.data.ChartSeries;
import com.nokia.widgets.chart.renderers.ColumnRenderer;
import com.nokia.widgets.chart.renderers.StackedAreaRenderer;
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
 * Singleton reached through getInstance. It keeps the chart from the last primary and the last
 * secondary build, so each can be disposed before its replacement is built.
 */
public final class PerformanceChartBuilder {
    // decoded ahead of the lookup table and named by decode order; not read in this class
    private static final String thirteenthText;
    private static final String fourthText;
    private static final String seventhText;
    private static final String secondText;
    private static final String tenthText;
    private static final String ninthText;
    private static final String sixthText;
    private static final String twelfthText;
    private static final String eleventhText;
    private static final String firstText;
    private static final String fifthText;
    private static final String eighthText;
    private static final String fourteenthText;
    private static final String thirdText;
    /**
     * Chart most recently created inside buildChart. The create methods copy it into their own
     * field, and configureChart sets its preferred size through it.
     */
    private static Chart currentChart;
    /**
     * Created lazily by getInstance; the static initializer sets it to null.
     */
    private static PerformanceChartBuilder instance;
    /**
     * Message bundle for this class, read with keys taken from texts. It supplies axis titles,
     * range labels, legend text and the gap threshold.
     */
    private static MessageBundle messages;
    /**
     * Table of 72 strings filled by the static initializer. Chart ids, chart property names,
     * series names, layout constraints, format patterns and message keys are read from it by
     * index.
     */
    private static final String[] texts;
    /**
     * Chart from the last createPrimaryChart call; it is disposed at the start of the next such
     * call.
     */
    private Chart primaryChart;
    /**
     * Chart from the last createSecondaryChart call; it is disposed at the start of the next such
     * call, independently of the primary one.
     */
    private Chart secondaryChart;

    private PerformanceChartBuilder() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static PerformanceChartBuilder getInstance() {
        if (instance == null) {
            instance = new PerformanceChartBuilder();
        }
        return instance;
    }

    /**
     * Disposes the previous primary chart, builds a new chart and records it as the primary one.
     * It returns whatever buildChart returns, null included.
     */
    public JComponent createPrimaryChart(String groupId,
                                         String referenceCounterName,
                                         Date selectedDate,
                                         String designatedCounter,
                                         ChartConfig config) {
        if (primaryChart != null) {
            primaryChart.dispose();
        }
        // buildChart leaves the chart it creates in the static currentChart, so the call must come
        // before that field is copied on the next line.
        JComponent chartComponent = buildChart(groupId, referenceCounterName, selectedDate, designatedCounter, config);
        primaryChart = currentChart;
        return chartComponent;
    }

    /**
     * Same steps as createPrimaryChart, but tracked in secondaryChart. A primary and a secondary
     * chart can therefore exist at the same time and are replaced independently.
     */
    public JComponent createSecondaryChart(String groupId,
                                           String referenceCounterName,
                                           Date selectedDate,
                                           String designatedCounter,
                                           ChartConfig config) {
        if (secondaryChart != null) {
            secondaryChart.dispose();
        }
        JComponent chartComponent = buildChart(groupId, referenceCounterName, selectedDate, designatedCounter, config);
        secondaryChart = currentChart;
        return chartComponent;
    }

    /**
     * Picks a data source from the arguments, builds and configures a chart, and returns either
     * the bare chart component or a panel holding the chart above its legend. Returns null when
     * the data set has no series or no chart was created.
     */
    private JComponent buildChart(String groupId,
                                  String referenceCounterName,
                                  Date selectedDate,
                                  String designatedCounter,
                                  ChartConfig config) {
        Component legendComponent = null;
        // A designated counter makes this a single-counter line chart. configureChart then skips
        // the title, description, stacking and label rotation settings for it.
        boolean isCounterSpecified = designatedCounter != null;
        ChartDataBuilder dataBuilder = ChartDataBuilder.getInstance();
        ChartDataSet data;
        MeasurementGroup measurementGroup = config.getMeasurementGroup();
        Map map = config.getSeriesSpecs();
        // Precedence of the data paths: a selected date first, then a designated counter, then the
        // chart id in texts[20], then all counters of the group. Only the date path and the
        // all-counter path build a legend.
        if (selectedDate != null) {
            data = dataBuilder.buildChartByDate(measurementGroup, map, selectedDate, referenceCounterName);
            // createLegendPanel can remove series from data or replace all of them. It therefore
            // runs before the emptiness check below and before any chart is built from the data.
            legendComponent = createLegendPanel(data, config);
        } else {
            if (isCounterSpecified) {
                data = dataBuilder.buildChart(measurementGroup, referenceCounterName, map, designatedCounter);
            } else if (config.getChartId().equalsIgnoreCase(texts[20])) {
                data = dataBuilder.buildConfiguredChart(map, config, referenceCounterName);
            } else {
                data = dataBuilder.buildChartForAll(measurementGroup, referenceCounterName, map);
                legendComponent = createLegendPanel(data, config);
            }
        }
        // No series means no chart. This includes the case where the legend step removed the only
        // series. The caller receives null.
        if (data.getSeries().isEmpty()) {
            return null;
        }
        // A hidden title yields null, which is then passed as the title argument of the chart
        // factory calls below.
        String chartTitle = config.isTitleHidden() ?
                null : config.getTitle((Object) groupId);
        boolean displayTitle = isCounterSpecified;
        if (displayTitle) {
            // The series spec is looked up with the designated counter as map key. Its group and
            // counter names, joined by joinKeys, form the chart title.
            ChartSeriesSpec series = (ChartSeriesSpec) map.get(designatedCounter);
            // Single-counter line chart without a legend; the value axis gets the label configured
            // for this counter.
            currentChart = ChartFactory.createLineChart(joinKeys(series.getGroupName(), series.getCounterName()), null, config.getCounterAxisLabel(designatedCounter), data, false, false);
            // Labels for changes in sampling interval are added only when ConnInfoChecker reports
            // that the client is not in offline mode.
            if (!ConnInfoChecker.isOfflineMode()) {
                markIrregularIntervals(referenceCounterName, currentChart.getAxis(2), config);
            }
        }
        // With skipFlag zero, only charts without a designated counter reach the type switch. A
        // counter chart keeps the line chart built above.
        if (PMMainController.skipFlag != 0 || !displayTitle) {
            // All series are aligned onto one sorted label list before any chart type receives
            // them, so every value stays paired with its label.
            data = padSeries(data);
            // With skipFlag zero, each case builds exactly one chart and leaves the switch. With a
            // nonzero skipFlag, a case continues into the cases after it.
            switch (config.getChartType()) {
                default:
                    break;

                case LINE:
                    currentChart = ChartFactory.createLineChart(chartTitle, config.getCategoryAxisLabel(), config.getValueAxisLabel(), data, config.isLegendVisible(), false);
                    // Line charts get gap markers between distant dates but no interval labels,
                    // because markIntervals is false.
                    addDateGaps(referenceCounterName, currentChart.getAxis(2), config, false);
                    if (PMMainController.skipFlag == 0) {
                        break;
                    }

                case COLUMN:
                    // The value axis maximum is set to the largest per-label sum over all series,
                    // so the tallest stacked column fits on the axis.
                    ColumnRenderer columnRenderer = new ColumnRenderer();
                    currentChart = ChartFactory.createColumnChart(chartTitle, config.getCategoryAxisLabel(), config.getValueAxisLabel(), data, columnRenderer, config.isLegendVisible(), false);
                    currentChart.getAxis(0).setMaximum(Double.valueOf(maxCumulativeValue(data)));
                    if (PMMainController.skipFlag == 0) {
                        break;
                    }

                case CLUSTERED_COLUMN:
                    currentChart = ChartFactory.createClusteredColumnChart(chartTitle, config.getCategoryAxisLabel(), config.getValueAxisLabel(), data, config.isLegendVisible(), false);
                    // Switches off the chart property named by texts[22] for clustered columns.
                    currentChart.setProperty(texts[22], false);
                    if (PMMainController.skipFlag == 0) {
                        break;
                    }

                case STACKED_AREA:
                    StackedAreaRenderer areaRenderer = new StackedAreaRenderer();
                    // Stacked area charts get both gap markers and interval labels: the
                    // addDateGaps call below passes true.
                    currentChart = ChartFactory.createAreaChart(chartTitle, config.getCategoryAxisLabel(), config.getValueAxisLabel(), data, areaRenderer, config.isLegendVisible(), false);

                    // add gaps
                    addDateGaps(referenceCounterName, currentChart.getAxis(2), config, true);

                    // Uses the same cumulative maximum as the column case, because area layers
                    // also stack their values.
                    currentChart.getAxis(0).setMaximum(Double.valueOf(maxCumulativeValue(data)));
                    // Switches off the chart property named by texts[23] for stacked areas.
                    currentChart.setProperty(texts[23], false);
                    break;
            }
        }
        if (currentChart != null) {
            // displayTitle is passed on so that configureChart leaves out the settings that apply
            // only to multi-series charts.
            configureChart(currentChart, data, displayTitle, config);
            if (legendComponent == null) {
                // Without a legend, only the chart's own component is returned.
                return currentChart.getComponent();
            }
            // Chart and legend share one BorderLayout panel without gaps. They are placed by the
            // constraint strings texts[21] and texts[19].
            WidgetPanel panel = new WidgetPanel(new BorderLayout(0, 0));
            panel.add(currentChart.getComponent(), texts[21]);
            panel.add(legendComponent, texts[19]);
            return panel;
        }
        return null;
    }

    /**
     * Joins group name and counter name with the separator texts[0]. The appended "" does not
     * change the result.
     */
    private String joinKeys(String groupName, String counterName) {
        return groupName + texts[0] + counterName + "";
    }

    // if series are differently sorted, labels in series may not be aligned with values and chart is wrong
    // padding shifts all values with correct labels and inserts missing labels with missing values
    private ChartDataSet padSeries(ChartDataSet data) {
        // Collects an aligned copy of every series in a new data set, keeping the order of the
        // input series.
        ChartDataSet dataSetToPaint = new ChartDataSet();
        for (ChartSeries series : (List<ChartSeries>) (List) data.getSeries()) {
            // The reference label list is recomputed from data for each series before that series
            // is aligned.
            ChartSeries alignedSeries = alignSeries(sortedValues(data), series);
            dataSetToPaint.addSeries(alignedSeries);
            // With a nonzero skipFlag, only the first series is kept.
            if (PMMainController.skipFlag == 0) continue;
            return dataSetToPaint;
        }
        return dataSetToPaint;
    }

    /**
     * Returns the series as is when its item count already equals the reference size. Otherwise it
     * inserts each reference label the series lacks at that label's reference position, with
     * ChartConstants.MISSING_VALUE at the same index, so labels and values stay parallel.
     */
    private ChartSeries alignSeries(List constantLines, ChartSeries series) {
        if (series.getItemCount() == constantLines.size()) {
            return series;
        }
        List labels = series.getCategories();
        List values = series.getValues();
        for (int j = 0; j < constantLines.size(); j++) {
            // Labels already present keep their values. Example: reference d1, d2, d3 and a series
            // with labels d1, d3 and values 5, 7. Step j=1 inserts d2, so the values become 5,
            // missing, 7.
            if (!labels.contains(constantLines.get(j))) {
                labels.add(j, constantLines.get(j));
                values.add(j, ChartConstants.MISSING_VALUE);
            }
            if (PMMainController.skipFlag != 0) break;
        }
        // The padded series keeps the name, key and style of the original.
        ChartSeries paddedSeries = ChartSeries.create(series.getName(), series.getKey(), labels, values);
        paddedSeries.setStyle(series.getStyle());
        return paddedSeries;
    }

    // return sorted list of labels in all series
    private List sortedValues(ChartDataSet data) {
        // Selection sort over the data set's labels. Each pass takes the smallest entry still left
        // in dates, removes it and appends it, so 3.0, 1.0, 2.0 come out as 1.0, 2.0, 3.0.
        List dates = data.getCategories();
        List sorted = new ArrayList(dates.size());
        for (Object obj : data.getCategories()) {
            // Dates are compared with after and Doubles with compareTo. The type of the element
            // being iterated decides which cast is applied to the entries of dates. Elements of
            // any other type add nothing to the result.
            if (obj instanceof Date) {
                Date minValue = (Date) dates.get(0);
                for (int i = 1; i < dates.size(); i++) {
                    if (minValue.after((Date) dates.get(i))) {
                        minValue = (Date) dates.get(i);
                    }
                    if (PMMainController.skipFlag != 0) {
                        break;
                    }
                }
                // remove drops only one equal entry per pass, so a duplicated label appears in the
                // result as often as in the input.
                dates.remove(minValue);
                sorted.add(minValue);
            }
            if (obj instanceof Double) {
                Double minValue = (Double) dates.get(0);
                for (int i = 1; i < dates.size(); i++) {
                    if (minValue.compareTo((Double) dates.get(i)) > 0) {
                        minValue = (Double) dates.get(i);
                    }
                    if (PMMainController.skipFlag != 0) break;
                }
                dates.remove(minValue);
                sorted.add(minValue);
            }
            if (PMMainController.skipFlag != 0) break;
        }
        return sorted;
    }

    /**
     * Applies axis formatting, size and chart-specific properties to a chart created in
     * buildChart; data supplies the category labels.
     */
    private void configureChart(Chart chart, ChartDataSet data, boolean displayTitleList, ChartConfig config) {
        DateFormat dft = DateFormats.getDateTimeFormat();
        // Sets the property named by texts[8] to true on every chart.
        chart.setProperty(texts[8], Boolean.TRUE);
        ChartAxis axis = chart.getAxis(2);

        // The category axis, index 2, receives the data set's labels. For multi-series charts
        // these have already been padded by padSeries.
        axis.setCategories(data.getCategories());

        // The first label decides the formatting for the whole axis. Date labels get date
        // formatting; other labels keep the axis defaults.
        if (axis.getCategories().get(0) instanceof Date) {
            // Tick labels use the pattern texts[13] in the server time zone, so times appear as
            // server time whatever the client's zone is.
            SimpleDateFormat formatter = new SimpleDateFormat(texts[13]);
            formatter.setTimeZone(ServerTime.currentTimeZone());
            axis.setLabelFormatter(new InternationalFormatter(formatter));
            // The spacing between tick labels comes from the PMService registered with
            // PoseidonRuntime.
            axis.setLabelInterval(((PMService) PoseidonRuntime.getInstance().getService(PMService.class)).getIntervalInX());

            // Start and end labels show the first and last category in the full date-time format,
            // also in server time.
            dft.setTimeZone(ServerTime.currentTimeZone());
            axis.setStartLabel(dft.format(axis.getCategories().get(0)));
            axis.setEndLabel(dft.format(axis.getCategories().get(axis.getCategories().size() - 1)));
            // The axis title is a message, the separator texts[9] and the server zone offset from
            // ServerTime.formatOffset.
            axis.setTitle(messages.getString(texts[14]) + texts[9] + ServerTime.formatOffset(ServerTime.currentTimeZone()) + "");
        }

        // The bar width is written to the property texts[5], and texts[12] is set to 1, for every
        // chart type.
        int barWidth = getBarWidth(data, config);
        chart.setProperty(texts[5], barWidth);
        chart.setProperty(texts[12], 1);

        // For the chart id texts[11], the value axis starts at -120.
        if (config.getChartId().equalsIgnoreCase(texts[11])) {
            chart.getAxis(0).setMinimum(Double.valueOf(-120D));
        }

        // Sized through currentChart, which is the same object as chart when buildChart makes this
        // call; the preferred size is 750 by 400 pixels.
        currentChart.getComponent().setPreferredSize(new Dimension(750, 400));

        // The settings below apply only to charts without a designated counter.
        if (!displayTitleList) {
            // Title and description are set only when the config supplies them. A description also
            // sets the flag texts[10] to true.
            if (config.getChartTitle() != null) {
                chart.setProperty(texts[17], config.getChartTitle());
            }

            if (config.getDescription() != null) {
                chart.setProperty(texts[10], true);
                chart.setProperty(texts[16], config.getDescription());
            }

            if (config.getChartType() == ChartType.STACKED_AREA) {
                // Stacked area charts get the value 3 on the property texts[18].
                chart.setProperty(texts[18], 3);
            }

            // Tick labels are rotated by 45 degrees for the three chart ids texts[7], texts[15]
            // and texts[6].
            if (config.getChartId().equalsIgnoreCase(texts[7]) ||
                    config.getChartId().equalsIgnoreCase(texts[15]) || config.getChartId().equalsIgnoreCase(texts[6])) {
                axis.setLabelRotation(45);
            }

        }
    }

    /**
     * Returns the maximum bar width from the config as is; data plays no part in the result.
     */
    private int getBarWidth(ChartDataSet data, ChartConfig config) {
        int barWidth = config.getMaxBarWidth();
        return barWidth;
    }

    // labels each place where the spacing between consecutive shown dates changes
    private void markIrregularIntervals(String referenceCounterName, ChartAxis axisX, ChartConfig config) {
        // Compares only the group's dates that are also axis categories, in the group's order.
        // filterDates sizes the array by the number of axis categories.
        Date dates[] = filterDates(axisX.getCategories(), config.getMeasurementGroup().getDates(referenceCounterName));
        // The first gap seeds previousGap, so the first pair is never labelled. Every later pair
        // is labelled when its gap differs from the gap before it. Example: times 0, 10, 20, 35,
        // 50 give gaps 10, 10, 15, 15, so only the pair 20 to 35 is labelled.
        long previousGap = -1L;
        for (int i = 1; i < dates.length; i++) {
            if (i == 1) {
                previousGap = dates[i].getTime() - dates[i - 1].getTime();
            }
            long gap = dates[i].getTime() - dates[i - 1].getTime();
            if (gap != previousGap) {
                // The range label spans the pair where the spacing changes; its text is the
                // message for texts[71].
                axisX.addRangeLabel(dates[i - 1], dates[i], messages.getString(texts[71]));
            }
            previousGap = gap;
            if (PMMainController.skipFlag != 0) break;
        }
    }

    // marks gaps between dates and, when asked, collects and adds interval labels
    private void addDateGaps(String referenceCounterName, ChartAxis axisX, ChartConfig config, boolean markIntervals) {
        // Walks consecutive pairs of the group's dates for the reference counter. A pair does
        // anything only when its later date is an axis category.
        Date dates[] = config.getMeasurementGroup().getDates(referenceCounterName);
        List<Date> irregularIntervals = new ArrayList<>();
        ArrayList<String> intalsLabels = new ArrayList<>();
        for (int i = 1; i < dates.length; i++) {
            step:
            {
                // A gap above the threshold between two dates that are both on the axis becomes a
                // range marker at the top, and that pair gets no interval handling. If the earlier
                // date is not on the axis, the pair is skipped entirely.
                if (dates[i].getTime() - dates[i - 1].getTime() > getGapThreshold() && axisX.getCategories().contains(dates[i])) {
                    if (!axisX.getCategories().contains(dates[i - 1])) {
                        break step;
                    }
                    axisX.addRangeMarker(dates[i - 1], dates[i], ChartConstants.LabelPosition.TOP);
                    if (PMMainController.skipFlag == 0) {
                        break step;
                    }
                }
                // Smaller gaps, when intervals are wanted, go to addMarkers. It checks the current
                // date against the next one, or against null for the last date.
                if (markIntervals && axisX.getCategories().contains(dates[i])) {
                    // == compares references, so the opening pair is examined only when the axis
                    // holds the very same Date instance as the group. irregularIntervals stops
                    // that start date from being recorded twice.
                    if (axisX.getCategories().get(0) == dates[i - 1] && !irregularIntervals.contains(dates[i - 1])) {
                        addMarkers(referenceCounterName, axisX, config, irregularIntervals, intalsLabels, dates[i - 1], dates[i]);
                    }
                    // With skipFlag zero, a date that has a successor is handled once and the step
                    // ends. Only the last date reaches the call with a null end date.
                    if (i < dates.length - 1) {
                        addMarkers(referenceCounterName, axisX, config, irregularIntervals, intalsLabels, dates[i], dates[i + 1]);
                        if (PMMainController.skipFlag == 0) {
                            break step;
                        }
                    }
                    if (axisX.getCategories().contains(dates[i])) {
                        addMarkers(referenceCounterName, axisX, config, irregularIntervals, intalsLabels, dates[i], null);
                    }
                }
            }
            if (PMMainController.skipFlag != 0) break;
        }

        // Labels are added only after every pair has been checked, because addLabels merges
        // neighbouring entries of the complete list.
        if (markIntervals) {
            addLabels(axisX, irregularIntervals, intalsLabels);
        }
    }

    /**
     * Copies, in source order, each date that occurs in constantLines into an array as long as
     * constantLines; slots after the last match stay null. With a nonzero skipFlag, only the first
     * date is examined.
     */
    private static Date[] filterDates(List constantLines, Date dates[]) {
        Date dt[] = new Date[constantLines.size()];
        int j = 0;
        for (int i = 0; i < dates.length; i++) {
            if (constantLines.contains(dates[i])) {
                dt[j++] = dates[i];
            }
            if (PMMainController.skipFlag == 0) continue;
            break;
        }

        return dt;
    }

    /**
     * For one start date, decides whether the checked counters disagree about having a sample
     * there. It records the outcome in the parallel lists irregularIntervals and intalsLabels, or
     * draws a marker.
     */
    private void addMarkers(String referenceCounterName, ChartAxis axisX,
                            ChartConfig config, List<Date> irregularIntervals, List<String> intalsLabels,
                            Date startDate, Date endDate) {
        // skipMessage stays true until some checked counter has a sample at startDate.
        // missingIntervals becomes true once some checked counter lacks one, and neither flag is
        // reset between counters.
        boolean skipMessage = true;
        boolean missingIntervals = false;
        String dayLabel = messages.getString(texts[1]);
        // The counter names are fetched again on every use, and unchecked counters are ignored
        // completely.
        for (int j = 0; j < config.getMeasurementGroup().getCounterNames(referenceCounterName).length; j++) {

            String string = config.getMeasurementGroup().getCounterNames(referenceCounterName)[j];
            boolean isChecked = config.getCounter(string).isChecked();
            CounterSeries cntSeries = config.getMeasurementGroup().getCounterSeries(referenceCounterName, string);

            if (isChecked) {
                boolean isDateExists = false;
                int i = 0;
                // Linear search through the counter's samples. With skipFlag zero, a match leaves
                // i below the size, so only a full miss makes i equal the size; an empty series
                // counts as a miss.
                while (i < cntSeries.getSize() && !isDateExists) {
                    if (startDate.equals(cntSeries.getDate(i))) {
                        skipMessage = false;
                        isDateExists = true;
                        if (PMMainController.skipFlag == 0) break;
                    }
                    i++;
                    if (PMMainController.skipFlag != 0) break;
                }

                if (i == cntSeries.getSize()) {
                    missingIntervals = true;
                }
                // A mixed result records startDate with the message for texts[1] and ends the
                // method. Example: counters A and B are checked, A has a sample at startDate and B
                // has none; at j=1 both flags are set and the date is recorded.
                if (!skipMessage && missingIntervals) {
                    irregularIntervals.add(startDate);
                    intalsLabels.add(dayLabel);
                    if (PMMainController.skipFlag == 0) return;
                }
                // Runs only when the last counter is checked. If no checked counter had the date,
                // a top marker spans startDate to endDate, which is null for the group's last
                // date. Otherwise the date is recorded with an empty label.
                if (j == config.getMeasurementGroup().getCounterNames(referenceCounterName).length - 1) {
                    if (skipMessage) {
                        axisX.addRangeMarker(startDate, endDate, ChartConstants.LabelPosition.TOP);
                    }
                    if (!skipMessage || PMMainController.skipFlag != 0) {
                        irregularIntervals.add(startDate);
                        intalsLabels.add("");
                    }
                }
            }
            if (PMMainController.skipFlag != 0) break;
        }
    }

    // turns the collected interval labels into labelled ranges on the axis
    private void addLabels(ChartAxis axisX, List<Date> startDates, List<String> intalsLabels) {
        String dayLabel = messages.getString(texts[4]);
        for (int i = 0; i < startDates.size(); i++) {
            entry:
            if (intalsLabels.get(i).equals(dayLabel)) {
                Date startDate = startDates.get(i);
                Date endDate = startDate;
                // With a run, endDate is the run's last date. Without one, endDate is startDate
                // and endLabel is i.
                int endLabel = findNextMarker(intalsLabels, i);
                if (endLabel != -1) {
                    endDate = startDates.get(endLabel);
                    if (PMMainController.skipFlag != 0) {
                        endLabel = i;
                    }
                } else {
                    endLabel = i;
                }

                // First entry: a top-positioned label reaches from endDate to the entry after the
                // run, unless that gap exceeds the threshold.
                if (i == 0) {
                    Date potentialDate = startDates.get(endLabel + 1);
                    if (isGapSmaller(endDate, potentialDate)) {
                        break entry;
                    }
                    axisX.addPositionedRangeLabel(endDate, potentialDate, dayLabel, ChartConstants.LabelPosition.TOP);
                    if (PMMainController.skipFlag == 0) {
                        break entry;
                    }
                }

                // Last entry: a label reaches from the previous entry to this one, unless that gap
                // exceeds the threshold.
                if (i == startDates.size() - 1) {
                    Date potentialDate = startDates.get(i - 1);
                    if (isGapLarger(startDate, potentialDate)) {
                        break entry;
                    }
                    axisX.addRangeLabel(potentialDate, startDate, dayLabel);
                    if (PMMainController.skipFlag == 0) {
                        break entry;
                    }
                }
                // The next neighbour is the entry after the run, but never beyond the last entry.
                int nextLabel = endLabel;
                if (endLabel < startDates.size() - 1) {
                    nextLabel++;
                }
                Date potentialDate = startDates.get(nextLabel);
                Date potentialDate2 = startDates.get(i - 1);
                // Middle entry. If both neighbour gaps are within the threshold, one label spans
                // previous to next. If only the forward gap is, the label spans end to next. If
                // only the backward gap is, it spans previous to start. Example with threshold
                // 100, previous 0, start 50, next 300: 250 exceeds 100 and 50 does not, so the
                // label spans 0 to 50.
                ranges:
                {
                    if (!isGapSmaller(endDate, potentialDate)) {
                        if (!isGapLarger(startDate, potentialDate2)) {
                            axisX.addRangeLabel(potentialDate2, potentialDate, dayLabel);
                            if (PMMainController.skipFlag == 0) {
                                break ranges;
                            }
                        }
                        axisX.addRangeLabel(endDate, potentialDate, dayLabel);
                        if (PMMainController.skipFlag == 0) {
                            break ranges;
                        }
                    }
                    if (!isGapLarger(startDate, potentialDate2)) {
                        axisX.addRangeLabel(potentialDate2, startDate, dayLabel);
                    }
                }
                // Jumping to the run's end, plus the loop increment, keeps the absorbed entries
                // from being processed on their own.
                i = endLabel;
            }
            if (PMMainController.skipFlag == 0) continue;
            break;
        }

    }

    /**
     * Returns the index of the last entry in the unbroken run after index whose value equals the
     * message for texts[2], or -1 when there is no such entry directly after index. Example:
     * entries x, m, m, y with m that message, from index 0, give 2.
     */
    private int findNextMarker(List<String> intalsLabels, int index) {
        int position = -1;
        String str = messages.getString(texts[2]);
        for (int i = index + 1; i < intalsLabels.size() && intalsLabels.get(i).equals(str); i++) {
            position = i;
            if (PMMainController.skipFlag == 0) continue;
            break;
        }
        return position;
    }

    /**
     * True only when startDate lies more than the threshold after endDate. Smaller, equal or
     * negative differences give false.
     */
    private boolean isGapLarger(Date startDate, Date endDate) {
        long gap = startDate.getTime() - endDate.getTime();
        if (gap <= getGapThreshold()) return false;
        return true;
    }

    /**
     * True only when endDate lies more than the threshold after startDate; the subtraction runs
     * the other way from isGapLarger.
     */
    private boolean isGapSmaller(Date startDate, Date endDate) {
        long gap = endDate.getTime() - startDate.getTime();
        if (gap <= getGapThreshold()) return false;
        return true;
    }

    /**
     * Read from the message for texts[3] on every call and compared with Date.getTime differences,
     * so it counts milliseconds. Long.parseLong throws NumberFormatException when the text is not
     * a whole number.
     */
    private long getGapThreshold() {
        return Long.parseLong(messages.getString(texts[3]));
    }

    /**
     * Builds the legend panel and, for some chart ids, reshapes data with summary series removed
     * or derived series added. Null data gives null. Otherwise the panel is returned, with
     * skipFlag zero after the first matching id branch, and it stays empty for ids without a
     * branch.
     */
    private Component createLegendPanel(final ChartDataSet data, ChartConfig config) {
        if (data == null) {
            return null;
        }
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        // Inset 65 pixels on the left and 18 at the bottom; setOpaque(false) lets the parent's
        // background show through.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0));
        panel.setOpaque(false);
        if (config.getChartId().equalsIgnoreCase(texts[61])) {
            FormLabel formLabel = new FormLabel();
            DecimalFormat format = new DecimalFormat(texts[59]);
            double totalValue = 0D;
            int failureValue = 0;
            // The failure count is the sum of series texts[65], read only if series texts[70]
            // exists, and truncated to int.
            if (data.findSeries(texts[70]) != null) {
                failureValue = (int) (data.findSeries(texts[65]).getValueSum());
            }

            // The total adds up every series, the one about to be removed included.
            for (ChartSeries series : (List<ChartSeries>) (List) data.getSeries()) {
                totalValue += series.getValueSum();
                if (PMMainController.skipFlag != 0) break;
            }
            // The ratio is failure / (total - failure), or 0 when that denominator is 0. Example:
            // total 110 and failure 10 give 10 / 100 = 0.1, formatted with the pattern texts[59].
            formLabel.setText(texts[39] + messages.getString(texts[47]) + texts[54] + texts[69] + failureValue + texts[55]
                    + texts[60] + texts[46] + texts[25] + messages.getString(texts[66]) + texts[50] + texts[52]
                    + format.format(totalValue - failureValue == 0.0 ? 0.0 : failureValue / (totalValue - failureValue))
                    + texts[56] + texts[40]);
            panel.add(formLabel, texts[41]);
            // The series texts[57] is taken out of data, so the chart no longer draws it.
            data.removeSeries(texts[57]);
            if (PMMainController.skipFlag == 0) {
                return panel;
            }
        }

        if (config.getChartId().equalsIgnoreCase(texts[30])) {
            FormLabel formLabel = new FormLabel();
            DecimalFormat format = new DecimalFormat("");
            double totalValue = 0D;
            // The total is the sum of series texts[36] if series texts[42] exists, otherwise 0;
            // afterwards series texts[29] is removed from data.
            if (data.findSeries(texts[42]) != null) {
                totalValue = data.findSeries(texts[36]).getValueSum();
            }
            formLabel.setText(texts[62] + messages.getString(texts[28]) + texts[68] + texts[34] + texts[38]
                    + format.format(totalValue) + " " + messages.getString(texts[35]) + texts[43]);
            panel.add(formLabel, texts[24]);
            data.removeSeries(texts[29]);
            if (PMMainController.skipFlag == 0) {
                return panel;
            }
        }

        // series without a key are summed up; each keyed series then divides the sums by its own values
        if (config.getChartId().equalsIgnoreCase(texts[45])) {
            // firstVisit starts a fresh accumulator at the first series and again after every
            // keyed series. Each keyed series therefore divides only the sums of the unkeyed
            // series since the previous keyed one.
            boolean firstVisit = true;
            List ratioSeries = new ArrayList();
            List newSeries = new ArrayList();
            for (ChartSeries series : (List<ChartSeries>) (List) data.getSeries()) {
                int seriesSize = series.getItemCount();
                if (firstVisit) {
                    firstVisit = false;
                    ratioSeries = new ArrayList();
                }
                // Pads the accumulator with zeros up to this series' length. When the accumulator
                // is already longer, the difference is negative and createZeros adds nothing.
                ratioSeries.addAll(createZeros(series.getItemCount() - ratioSeries.size()));

                accumulate:
                {
                    // Series without a key add their value at each position.
                    if (series.getKey() == null) {
                        for (int pos = 0; pos < seriesSize; pos++) {
                            ChartDataItem element = (ChartDataItem) series.getItems().get(pos);
                            ratioSeries.set(pos, (Double) ratioSeries.get(pos) + element.getDoubleValue());
                            if (PMMainController.skipFlag != 0) break;
                        }
                        if (PMMainController.skipFlag == 0) {
                            break accumulate;
                        }
                    }
                    for (int pos = 0; pos < seriesSize; pos++) {
                        ChartDataItem element = (ChartDataItem) series.getItems().get(pos);

                        // Comparing bit patterns matches the missing-value marker even if it is
                        // NaN, where == would always be false. A missing divisor makes that
                        // position missing.
                        if (Double.doubleToLongBits(element.getDoubleValue()) == Double.doubleToLongBits(ChartConstants.MISSING_VALUE.doubleValue())) {
                            ratioSeries.set(pos, ChartConstants.MISSING_VALUE);
                        } else {
                            // A zero divisor leaves the accumulated sum unchanged. Example:
                            // unkeyed [2, 4] and [1, 2] sum to [3, 6]; a keyed [3, 0] then yields
                            // [1.0, 6.0].
                            if (element.getDoubleValue() != 0.0D) {
                                ratioSeries.set(pos, (Double) ratioSeries.get(pos) / element.getDoubleValue());
                            }
                        }
                        if (PMMainController.skipFlag != 0) break;
                    }

                    firstVisit = true;
                }
                // Every series, keyed or not, is replaced by one with its own name, key,
                // categories and style and the accumulator list as values.
                ChartSeries newSeriesElement = ChartSeries.create(series.getName(), series.getKey(), series.getCategories(), ratioSeries);

                newSeriesElement.setStyle(series.getStyle());
                newSeries.add(newSeriesElement);
                if (PMMainController.skipFlag != 0) break;
            }

            // All original series are dropped before the derived ones are added back in the same
            // order.
            data.removeAllSeries();

            for (ChartSeries series : (List<ChartSeries>) newSeries) {
                data.addSeries(series);
                if (PMMainController.skipFlag != 0) break;
            }
            if (PMMainController.skipFlag == 0) {
                return panel;
            }
        }

        if (config.getChartId().equalsIgnoreCase(texts[31])) {
            // Without series texts[37], data is left untouched.
            if (data.findSeries(texts[37]) == null) {
                return panel;
            }
            // Otherwise an item with value 0 is inserted at the front of series texts[27].
            data.findSeries(texts[27]).getItems().add(0, new ChartDataItem("", new Double(0D)));
            if (PMMainController.skipFlag == 0) {
                return panel;
            }
        }

        if (config.getChartId().equalsIgnoreCase(texts[63])) {
            FormLabel formLabel = new FormLabel();
            int totalValue = 0;
            if (data.findSeries(texts[58]) != null) {
                // The total is the sum of series texts[49], truncated to int, read only if series
                // texts[58] exists; afterwards series texts[26] is removed from data.
                totalValue = (int) (data.findSeries(texts[49]).getValueSum());
            }

            formLabel.setText(texts[67] + messages.getString(texts[32]) + texts[64] + texts[33] + texts[44]
                    + totalValue + texts[53] + texts[51]);
            panel.add(formLabel, texts[48]);

            data.removeSeries(texts[26]);
        }
        return panel;
    }

    /**
     * Returns a list of zerosNum zeros; zero or a negative count gives an empty list.
     */
    private List<Double> createZeros(int zerosNum) {
        List<Double> zeros = new ArrayList<>();
        for (int i = 0; i < zerosNum; i++) {
            zeros.add(Double.valueOf(0.0D));
            if (PMMainController.skipFlag != 0) break;
        }

        return zeros;
    }

    // if all series are sum up, what is the maximum value that final chart column may reach
    private double maxCumulativeValue(ChartDataSet data) {
        // Two passes. The first finds the longest series length to size an array of per-position
        // sums; the second adds each Number value into its position. Example: [1, 4] and [2, 1, 5]
        // give sums 3, 5, 5, so the result is 5. Non-Number values are skipped, and the result is
        // never below 0.
        double maxCumulativeVal = 0D;
        int maxExponent = 0;
        for (ChartSeries series : (List<ChartSeries>) (List) data.getSeries()) {
            if (maxExponent < series.getValues().size()) {
                maxExponent = series.getValues().size();
            }
            if (PMMainController.skipFlag != 0) break;
        }
        double maxValues[] = new double[maxExponent];

        for (ChartSeries series : (List<ChartSeries>) (List) data.getSeries()) {
            for (int i = 0; i < series.getValues().size(); i++) {
                Object element = series.getValues().get(i);
                if (element instanceof Number) {
                    maxValues[i] += ((Number) element).doubleValue();
                    if (maxValues[i] > maxCumulativeVal) {
                        maxCumulativeVal = maxValues[i];
                    }
                }
                if (PMMainController.skipFlag != 0) break;
            }
            if (PMMainController.skipFlag != 0) break;
        }

        return maxCumulativeVal;
    }

    // decodes the string table; each character is XORed with the key cycle 79, 45, 59, 115, 70
    static {
        // Slots for texts; each index is filled exactly once by the switch below.
        String[] lookupStrings = new String[72];
        // Slots for the fourteen named fields that are assigned at the end of this block.
        String[] leadingStrings = new String[14];
        int nextIndex = 0;
        String encoded = "";
        // Decoding starts at index 71. The fourteen leading strings come first, then index -1
        // through the default case, then 0 to 70.
        int strIndex = 71;
        decoding:
        while (true) {
            int current = strIndex;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int offset = 0;
            boolean checkDone = length > 1;
            // The inner loop alternates between changing one character and testing whether all
            // characters are done; checkDone says a test is due. A string longer than one
            // character starts with a test.
            while (true) {
                if (!checkDone) {
                    int key;
                    // The key depends only on offset mod 5, so offset 7 uses the same key as
                    // offset 2.
                    switch (offset % 5) {
                        case 0:
                            key = 79;
                            break;
                        case 1:
                            key = 45;
                            break;
                        case 2:
                            key = 59;
                            break;
                        case 3:
                            key = 115;
                            break;
                        default:
                            key = 70;
                            break;
                    }
                    chars[offset] = (char) (chars[offset] ^ key);
                    offset++;
                    checkDone = true;
                    continue;
                }
                if (length <= offset) {
                    // Interned, so equal decoded strings share one instance.
                    String temp = new String(chars).intern();
                    switch (current) {
                        // Cases 0 to 69 all store at nextIndex, set nextIndex to case + 2 and move
                        // on to case + 1. Case k therefore fills slot k + 1.
                        case 0:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 2;
                            encoded = "";
                            strIndex = 1;
                            continue decoding;
                        case 1:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 3;
                            encoded = "";
                            strIndex = 2;
                            continue decoding;
                        case 2:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 4;
                            encoded = "";
                            strIndex = 3;
                            continue decoding;
                        case 3:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 5;
                            encoded = "";
                            strIndex = 4;
                            continue decoding;
                        case 4:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 6;
                            encoded = "";
                            strIndex = 5;
                            continue decoding;
                        case 5:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 7;
                            encoded = "";
                            strIndex = 6;
                            continue decoding;
                        case 6:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 8;
                            encoded = "";
                            strIndex = 7;
                            continue decoding;
                        case 7:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 9;
                            encoded = "";
                            strIndex = 8;
                            continue decoding;
                        case 8:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 10;
                            encoded = "";
                            strIndex = 9;
                            continue decoding;
                        case 9:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 11;
                            encoded = "";
                            strIndex = 10;
                            continue decoding;
                        case 10:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 12;
                            encoded = "";
                            strIndex = 11;
                            continue decoding;
                        case 11:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 13;
                            encoded = "";
                            strIndex = 12;
                            continue decoding;
                        case 12:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 14;
                            encoded = "";
                            strIndex = 13;
                            continue decoding;
                        case 13:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 15;
                            encoded = "";
                            strIndex = 14;
                            continue decoding;
                        case 14:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 16;
                            encoded = "";
                            strIndex = 15;
                            continue decoding;
                        case 15:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 17;
                            encoded = "";
                            strIndex = 16;
                            continue decoding;
                        case 16:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 18;
                            encoded = "";
                            strIndex = 17;
                            continue decoding;
                        case 17:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 19;
                            encoded = "";
                            strIndex = 18;
                            continue decoding;
                        case 18:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 20;
                            encoded = "";
                            strIndex = 19;
                            continue decoding;
                        case 19:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 21;
                            encoded = "";
                            strIndex = 20;
                            continue decoding;
                        case 20:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 22;
                            encoded = "";
                            strIndex = 21;
                            continue decoding;
                        case 21:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 23;
                            encoded = "";
                            strIndex = 22;
                            continue decoding;
                        case 22:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 24;
                            encoded = "";
                            strIndex = 23;
                            continue decoding;
                        case 23:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 25;
                            encoded = "";
                            strIndex = 24;
                            continue decoding;
                        case 24:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 26;
                            encoded = "";
                            strIndex = 25;
                            continue decoding;
                        case 25:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 27;
                            encoded = "";
                            strIndex = 26;
                            continue decoding;
                        case 26:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 28;
                            encoded = "";
                            strIndex = 27;
                            continue decoding;
                        case 27:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 29;
                            encoded = "";
                            strIndex = 28;
                            continue decoding;
                        case 28:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 30;
                            encoded = "";
                            strIndex = 29;
                            continue decoding;
                        case 29:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 31;
                            encoded = "";
                            strIndex = 30;
                            continue decoding;
                        case 30:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 32;
                            encoded = "";
                            strIndex = 31;
                            continue decoding;
                        case 31:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 33;
                            encoded = "";
                            strIndex = 32;
                            continue decoding;
                        case 32:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 34;
                            encoded = "";
                            strIndex = 33;
                            continue decoding;
                        case 33:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 35;
                            encoded = "";
                            strIndex = 34;
                            continue decoding;
                        case 34:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 36;
                            encoded = "";
                            strIndex = 35;
                            continue decoding;
                        case 35:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 37;
                            encoded = "";
                            strIndex = 36;
                            continue decoding;
                        case 36:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 38;
                            encoded = "";
                            strIndex = 37;
                            continue decoding;
                        case 37:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 39;
                            encoded = "";
                            strIndex = 38;
                            continue decoding;
                        case 38:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 40;
                            encoded = "";
                            strIndex = 39;
                            continue decoding;
                        case 39:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 41;
                            encoded = "";
                            strIndex = 40;
                            continue decoding;
                        case 40:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 42;
                            encoded = "";
                            strIndex = 41;
                            continue decoding;
                        case 41:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 43;
                            encoded = "";
                            strIndex = 42;
                            continue decoding;
                        case 42:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 44;
                            encoded = "";
                            strIndex = 43;
                            continue decoding;
                        case 43:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 45;
                            encoded = "";
                            strIndex = 44;
                            continue decoding;
                        case 44:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 46;
                            encoded = "";
                            strIndex = 45;
                            continue decoding;
                        case 45:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 47;
                            encoded = "";
                            strIndex = 46;
                            continue decoding;
                        case 46:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 48;
                            encoded = "";
                            strIndex = 47;
                            continue decoding;
                        case 47:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 49;
                            encoded = "";
                            strIndex = 48;
                            continue decoding;
                        case 48:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 50;
                            encoded = "";
                            strIndex = 49;
                            continue decoding;
                        case 49:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 51;
                            encoded = "";
                            strIndex = 50;
                            continue decoding;
                        case 50:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 52;
                            encoded = "";
                            strIndex = 51;
                            continue decoding;
                        case 51:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 53;
                            encoded = "";
                            strIndex = 52;
                            continue decoding;
                        case 52:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 54;
                            encoded = "";
                            strIndex = 53;
                            continue decoding;
                        case 53:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 55;
                            encoded = "";
                            strIndex = 54;
                            continue decoding;
                        case 54:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 56;
                            encoded = "";
                            strIndex = 55;
                            continue decoding;
                        case 55:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 57;
                            encoded = "";
                            strIndex = 56;
                            continue decoding;
                        case 56:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 58;
                            encoded = "";
                            strIndex = 57;
                            continue decoding;
                        case 57:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 59;
                            encoded = "";
                            strIndex = 58;
                            continue decoding;
                        case 58:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 60;
                            encoded = "";
                            strIndex = 59;
                            continue decoding;
                        case 59:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 61;
                            encoded = "";
                            strIndex = 60;
                            continue decoding;
                        case 60:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 62;
                            encoded = "";
                            strIndex = 61;
                            continue decoding;
                        case 61:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 63;
                            encoded = "";
                            strIndex = 62;
                            continue decoding;
                        case 62:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 64;
                            encoded = "";
                            strIndex = 63;
                            continue decoding;
                        case 63:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 65;
                            encoded = "";
                            strIndex = 64;
                            continue decoding;
                        case 64:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 66;
                            encoded = "";
                            strIndex = 65;
                            continue decoding;
                        case 65:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 67;
                            encoded = "";
                            strIndex = 66;
                            continue decoding;
                        case 66:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 68;
                            encoded = "";
                            strIndex = 67;
                            continue decoding;
                        case 67:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 69;
                            encoded = "";
                            strIndex = 68;
                            continue decoding;
                        case 68:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 70;
                            encoded = "";
                            strIndex = 69;
                            continue decoding;
                        case 69:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 71;
                            encoded = "";
                            strIndex = 70;
                            continue decoding;
                        // Case 70 fills slot 71, the last one, and leaves the loop.
                        case 70:
                            lookupStrings[nextIndex] = temp;
                            break decoding;
                        // Cases 71 to 84 fill leading slots 0 to 13 in order. Case 84 sets the
                        // index to -1, which leads to the default case.
                        case 71:
                            leadingStrings[0] = temp;
                            encoded = "";
                            strIndex = 72;
                            continue decoding;
                        case 72:
                            leadingStrings[1] = temp;
                            encoded = "";
                            strIndex = 73;
                            continue decoding;
                        case 73:
                            leadingStrings[2] = temp;
                            encoded = "";
                            strIndex = 74;
                            continue decoding;
                        case 74:
                            leadingStrings[3] = temp;
                            encoded = "";
                            strIndex = 75;
                            continue decoding;
                        case 75:
                            leadingStrings[4] = temp;
                            encoded = "";
                            strIndex = 76;
                            continue decoding;
                        case 76:
                            leadingStrings[5] = temp;
                            encoded = "";
                            strIndex = 77;
                            continue decoding;
                        case 77:
                            leadingStrings[6] = temp;
                            encoded = "";
                            strIndex = 78;
                            continue decoding;
                        case 78:
                            leadingStrings[7] = temp;
                            encoded = "";
                            strIndex = 79;
                            continue decoding;
                        case 79:
                            leadingStrings[8] = temp;
                            encoded = "";
                            strIndex = 80;
                            continue decoding;
                        case 80:
                            leadingStrings[9] = temp;
                            encoded = "";
                            strIndex = 81;
                            continue decoding;
                        case 81:
                            leadingStrings[10] = temp;
                            encoded = "";
                            strIndex = 82;
                            continue decoding;
                        case 82:
                            leadingStrings[11] = temp;
                            encoded = "";
                            strIndex = 83;
                            continue decoding;
                        case 83:
                            leadingStrings[12] = temp;
                            encoded = "";
                            strIndex = 84;
                            continue decoding;
                        case 84:
                            leadingStrings[13] = temp;
                            encoded = "";
                            strIndex = -1;
                            continue decoding;
                        // Default fills slot 0, since nextIndex is still 0, and starts the main
                        // table at index 0 with nextIndex 1.
                        default:
                            lookupStrings[nextIndex] = temp;
                            nextIndex = 1;
                            encoded = "";
                            strIndex = 0;
                            continue decoding;
                    }
                }
                // The test found characters left, so the next iteration changes the next one.
                checkDone = false;
            }
        }
        // The table is published only after all 72 slots are filled.
        texts = lookupStrings;
        instance = null;
        // Bundle looked up for this class. Every message key read from texts resolves through it.
        messages = MessageBundleFactory.getInstance().getBundle(PerformanceChartBuilder.class);
        // The leading strings are copied into their fields in decode order.
        firstText = leadingStrings[0];
        secondText = leadingStrings[1];
        thirdText = leadingStrings[2];
        fourthText = leadingStrings[3];
        fifthText = leadingStrings[4];
        sixthText = leadingStrings[5];
        seventhText = leadingStrings[6];
        eighthText = leadingStrings[7];
        ninthText = leadingStrings[8];
        tenthText = leadingStrings[9];
        eleventhText = leadingStrings[10];
        twelfthText = leadingStrings[11];
        thirteenthText = leadingStrings[12];
        fourteenthText = leadingStrings[13];
    }
}
