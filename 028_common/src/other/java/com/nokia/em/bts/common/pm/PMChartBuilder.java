/*
 * Turns PM data model records into ChartSeries objects, with one DataPoint per counter or counter
 * group. There are three kinds of chart: a per-counter series over time, values at a single date,
 * and ratios from a chosen data source measured against a reference source looked up through
 * PMService. A map of CounterNode objects, keyed by counter ID, decides for each counter whether
 * it is visible, which group it joins, and its color and line style. Most results are then
 * reordered to follow that map's iteration order. When PMMainController.debugMode is set, most
 * loops stop after their first pass.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataRecord;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.ChartPoint;
import com.nokia.widgets.chart.data.ChartSeries;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.util.ColorUtil;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Builds charts for PM counter values.
 */
public final class PMChartBuilder {

    /**
     * Default color from ColorUtil, applied to every series built for one explicitly requested
     * counter ID.
     */
    private static final Color seriesColor;

    /**
     * Created lazily by getInstance. The class has no instance fields, so every call works only
     * from its arguments, the static tables and the runtime services.
     */
    private static PMChartBuilder instance;

    private static final String auxiliaryText;

    /**
     * Shared text table filled once at class load. Each entry has a role in the code: index 0 is
     * the SimpleDateFormat pattern for the comparison chart, indices 1 and 3 are counter IDs that
     * select the ratio formulas, index 2 names the reference data source, and index 4 separates a
     * counter name from its unit.
     */
    private static final String[] strings;

    static {
        auxiliaryText = decode("");
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        // Resolved once, so every single-counter chart shares the same Color instance.
        seriesColor = ColorUtil.getDefaultColor();
        instance = null;
    }

    /**
     * Restores a stored text whose characters are XOR-masked with a rotating five-value key.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        int index = 0;
        // The mask is chosen by position modulo 5, so the key repeats every five characters. For
        // example, index 7 gives 7 % 5 = 2 and mask 119, and index 10 wraps back to mask 24.
        do {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // The result is interned, so equal texts produced here share one String instance.
        return new String(chars).intern();
    }

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private PMChartBuilder() {
    }

    /**
     * Returns singleton instance of an chart builder.
     * @return singleton instance of an chart builder
     */
    public static PMChartBuilder getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new PMChartBuilder();
        }
        return instance;
    }

    /**
     * Creates the data series values based on data models and map of counters.
     * @param dataModel PM data model
     * @param categoryName Category name
     * @return data series values
     */
    public ChartSeries buildSeriesChart(final PMDataModel dataModel,
                                        final String categoryName,
                                        final Map<String, CounterNode> counters,
                                        final String counterID) {
        // Delegates unchanged to buildChart with the same four arguments.
        return buildChart(dataModel, categoryName, counters, counterID);
    }

    /**
     * Creates the data series values based on data models and map of counters.
     * @param dataModel PM data model
     * @param categoryName Category name
     * @param counterID Counter identifier
     * @return data series values
     */
    public ChartSeries buildChart(final PMDataModel dataModel,
                                  final String categoryName,
                                  final Map<String, CounterNode> counters,
                                  final String counterID) {
        final ChartSeries series = new ChartSeries();
        // Walks every counter name of the category in the model's order. Each counter that passes
        // the filters adds at most one DataPoint.
        for (int counterIndex = 0; counterIndex < dataModel.getCounterNames(categoryName).length; counterIndex++) {
            final String counterName = dataModel.getCounterNames(categoryName)[counterIndex];
            // A null counterID selects every counter in the category. A non-null one restricts the
            // chart to the counter with exactly that name.
            if (counterID == null || counterID.equals(counterName)) {
                final PMDataRecord dataRecord = dataModel.getRecord(categoryName, counterName);
                ((PMService) PoseidonRuntime.getInstance().getService(PMService.class))
                        .getPMDataInterval();
                int arraySize = dataRecord.getDateCount();
                final int valuesSize = dataRecord.getValueCount();

                final List<Date> dates = new ArrayList<Date>(arraySize);
                final List<Double> values = new ArrayList<Double>(valuesSize);

                // Pairs dates with values only up to the shorter of the two counts. For example, a
                // record with 10 dates and 8 values yields 8 points.
                for (int i = 0; i < arraySize && i < valuesSize; i++) {
                    final double counterValue = dataRecord.getValue(i).doubleValue();
                    values.add(Double.valueOf(counterValue));
                    dates.add(dataRecord.getDate(i));
                    if (PMMainController.debugMode) {
                        break;
                    }
                }
                final Date[] xValues = dates.toArray(new Date[arraySize]);
                final Double[] yValues = values.toArray(new Double[valuesSize]);
                final CounterNode counter = counters.get(counterName);
                // Counters missing from the map are skipped. A hidden counter is still charted
                // when it was asked for by ID, so a requested single counter always shows.
                if (counter != null && (counter.isVisible() || counterID != null)) {
                    String seriesName = null;
                    // A non-empty group name becomes the series name. Otherwise the name is the
                    // counter name joined with its unit by joinLabel.
                    if (counter.getGroupName() != null && counter.getGroupName().length() > 0) {
                        seriesName = counter.getGroupName();
                    } else {
                        seriesName = joinLabel(counter.getName(), counter.getUnit());
                    }
                    final DataPoint dataPoint = DataPoint.create(seriesName, Arrays.asList(xValues),
                            Arrays.asList(yValues));
                    // A single requested counter gets the shared default color and line style 0,
                    // so it looks the same whichever counter it is.
                    if (counterID != null) {
                        dataPoint.setColor(seriesColor);
                        dataPoint.setLineStyle(0);
                    }
                    // In the all-counters case, the counter's own color replaces the default
                    // unless it is null, and its line style replaces the default unless it is -1.
                    // In debug mode these overrides also run after the single-counter defaults.
                    if (counterID == null || PMMainController.debugMode) {
                        if (counter.getColor() != null) {
                            dataPoint.setColor(counter.getColor());
                        }
                        if (counter.getLineStyle() != -1) {
                            dataPoint.setLineStyle(counter.getLineStyle());
                        }
                    }
                    series.add(dataPoint);
                }
            }
            if (PMMainController.debugMode) {
                break;
            }
        }
        // Reorders the collected series to follow the iteration order of the counter map.
        final ChartSeries chartSeries = collectChartSeries(series, counters);
        return chartSeries;
    }

    private String joinLabel(final String label, final String unit) {
        // The unit is added after the separator as text, so a null unit shows up as the word null
        // in the label.
        return label + strings[4] + unit + "";
    }

    /**
     * Creates the data series values based on, and map of counters.
     * @param dataModel PM data model
     * @param categoryName Category name
     * @return data series values
     */
    public ChartSeries buildSimpleChart(final PMDataModel dataModel,
                                        final String categoryName,
                                        final Map<String, CounterNode> counters) {
        // Passing a null counterID makes buildChart include every visible counter in the category.
        final ChartSeries series = buildSeriesChart(dataModel, categoryName, counters, null);
        return series;
    }

    /**
     * Creates the data series values based on, and map of counters.
     * @param dataModel PM data model
     * @param categoryName Category name
     * @param date Date for which the data is requested
     * @return data series values
     */
    public ChartSeries buildChartForDate(final PMDataModel dataModel,
                                         final Map<String, CounterNode> counters,
                                         final Date date,
                                         final String categoryName) {
        final ChartSeries series = new ChartSeries();
        // Fetches only the records of this category that are tied to the given date. An empty
        // result skips straight to an empty, reordered series.
        final PMDataRecord[] records = dataModel.getRecords(categoryName, date);
        if (records.length > 0) {
            // The first record's counter alone decides the layout. Without a group name, each
            // counter becomes its own DataPoint. With one, counters that share a group name are
            // merged into one DataPoint.
            final CounterNode counterNode = counters.get(records[0].getCounterId());
            if (counterNode.getGroupName() == null || counterNode.getGroupName().length() == 0) {
                final String[] xValues = new String[1];
                final Double[] yValues = new Double[1];
                for (PMDataRecord record : records) {
                    // indexOf returns -1 when this record has no value for the date, and such
                    // records add nothing.
                    final int indx = record.indexOf(date);
                    if (indx != -1) {
                        final CounterNode counter = counters.get(record.getCounterId());
                        if (counter.isVisible()) {
                            yValues[0] = record.getValue(indx).doubleValue();
                            // Each DataPoint holds a single point: the counter's label on the x
                            // axis and its value at the date on the y axis.
                            xValues[0] = counter.getLabel();
                            final DataPoint dataPoint = DataPoint.create(counter.getName(),
                                    Arrays.asList(xValues),
                                    Arrays.asList(yValues));
                            final Color styleColor = counter.getColor();
                            dataPoint.setColor(styleColor);
                            series.add(dataPoint);
                        }
                    }
                    if (PMMainController.debugMode) {
                        break;
                    }
                }
                if (!PMMainController.debugMode) {
                    // In the ungrouped case this returns here, so the grouped loop below runs only
                    // for grouped data or in debug mode.
                    return collectChartSeries(series, counters);
                }
            }
            for (int i = 0; i < records.length; i++) {
                final CounterNode counter = counters.get(records[i].getCounterId());
                final int indx = records[i].indexOf(date);
                if (counter.isVisible()) {
                    if (indx != -1) {
                        final String xValue = counter.getLabel();
                        final double yValue = records[i].getValue(indx).doubleValue();
                        // Looks for an existing DataPoint for the group. Every visible counter in
                        // the same group adds one labelled point to that shared DataPoint.
                        DataPoint dataPoint = series.findByName(counter.getGroupName());
                        if (dataPoint == null) {
                            dataPoint = new DataPoint(counter.getGroupName());
                            final Color styleColor = counter.getColor();
                            dataPoint.setColor(styleColor);
                            dataPoint.addPoint(new ChartPoint(xValue, Double.valueOf(yValue)));
                            series.add(dataPoint);
                            if (!PMMainController.debugMode) {
                                continue;
                            }
                        }
                        dataPoint.addPoint(new ChartPoint(xValue, Double.valueOf(yValue)));
                    }
                }
                if (PMMainController.debugMode) {
                    break;
                }
            }
        }
        final ChartSeries chartSeries = collectChartSeries(series, counters);
        return chartSeries;
    }

    /**
     * Creates the data series values based on, and map of counters.
     * @param compareAgainst data source to compare against
     * @param categoryName Category name
     * @return data series values
     */
    public ChartSeries buildComparisonChart(final Map<String, CounterNode> counters,
                                            final PMDataSourceHolder compareAgainst,
                                            final String categoryName) {
        final ChartSeries series = new ChartSeries();
        final PMService pmService = ((PMService) PoseidonRuntime.getInstance().getService(PMService.class));
        // The reference model comes from the PM model's data source named by strings[2], and it is
        // compared against the caller's source.
        final PMDataModel asset1DataModel = pmService.getPMModel().getDataSource(strings[2]).getDataModel();
        final PMDataModel asset2DataModel = compareAgainst.getDataModel();
        Date prevDate = null;
        final Date[] asset2Dates = asset2DataModel.getDates(categoryName);
        final Date[] asset1Dates = asset1DataModel.getDates(categoryName);
        // The nested loops keep only dates that appear in both models. Each match is processed
        // once per equal pair, in the order of the compared source's dates.
        for (final Date date2 : asset2Dates) {
            for (final Date date1 : asset1Dates) {
                if (date1.equals(date2)) {
                    final PMDataRecord[] asset2Records =
                            asset2DataModel.getRecords(categoryName, date2);
                    final PMDataRecord[] asset1Records =
                            asset1DataModel.getRecords(categoryName, date1);
                    final Calendar tempCalendar = Calendar.getInstance();
                    final SimpleDateFormat iso = new SimpleDateFormat(strings[0]);
                    // These totals are reset for every matched date. The sum adds up the reference
                    // source's values at that date, each cut to a long before it is added.
                    long sum = 0L;
                    double asset2Value = 0;
                    double cccTotal = 0;
                    double cccBTotal = 0;
                    for (final PMDataRecord record : asset1Records) {
                        final int indexCCCTotal = record.indexOf(date1);
                        if (indexCCCTotal > -1) {
                            sum += record.getValue(indexCCCTotal).longValue();
                        }
                        if (PMMainController.debugMode) {
                            break;
                        }
                    }
                    for (final PMDataRecord record : asset2Records) {
                        final int indx = record.indexOf(date2);
                        // With a matching date, only records whose counters are visible in the map
                        // contribute a point.
                        if (indx >= 0 || PMMainController.debugMode) {
                            final String counterID = record.getCounterId();
                            final CounterNode counterNode = counters.get(counterID);
                            if (counterNode.isVisible()) {
                                Date currentIter = date2;
                                if (prevDate != null) {
                                    final int currentDt = Integer.parseInt(iso.format(prevDate));
                                    final int iteratorDt = Integer.parseInt(iso.format(date2));
                                    // The && binds tighter than ||. When the difference between
                                    // the previous and current formatted dates is neither -1 nor
                                    // 23, the point is placed one hour after the previous matched
                                    // date instead of at date2. For example, 5 and 6 give -1 and
                                    // keep date2, while 5 and 8 give -3 and use the previous date
                                    // plus one hour.
                                    if (currentDt - iteratorDt != -1 && currentDt - iteratorDt != 23 || PMMainController.debugMode) {
                                        tempCalendar.setTime(prevDate);
                                        tempCalendar.add(Calendar.HOUR, 1);
                                        currentIter = tempCalendar.getTime();
                                        if (PMMainController.debugMode) {
                                            currentIter = date2;
                                        }
                                    }
                                } else {
                                    currentIter = date2;
                                }
                                // The labeled block lets the first formula skip the second. For
                                // the strings[1] counter the value is its own value divided by the
                                // reference sum, for example 30 / 120 = 0.25. For the strings[3]
                                // counter it is that value divided by itself plus cccTotal, for
                                // example 10 / (10 + 30) = 0.25.
                                ratio: {
                                    if ((strings[1]).equals(counterID) && sum > 0) {
                                        cccTotal = record.getValue(indx).doubleValue();
                                        asset2Value = cccTotal / sum;
                                        if (!PMMainController.debugMode) {
                                            break ratio;
                                        }
                                    }
                                    // cccTotal is set only by an earlier strings[1] record for the
                                    // same date, otherwise it is still 0. So when this record
                                    // comes first, any positive value gives a ratio of 1.
                                    if ((strings[3])
                                            .equals(counterID)
                                            && isPositiveSum(record, cccTotal, indx)) {
                                        cccBTotal = record.getValue(indx).doubleValue();
                                        asset2Value = cccBTotal / (cccBTotal + cccTotal);
                                    }
                                }
                                // Visible counters that match neither formula reuse the last
                                // computed asset2Value for this date, or 0 if none was computed.
                                // Points are grouped into DataPoints by the counter's group name.
                                DataPoint dataPoint = series.findByName(counterNode.getGroupName());
                                if (dataPoint == null) {
                                    dataPoint = new DataPoint(counterNode.getGroupName());
                                    final Color styleColor = counterNode.getColor();
                                    dataPoint.setColor(styleColor);
                                    dataPoint
                                            .addPoint(new ChartPoint(currentIter, Double.valueOf(asset2Value)));
                                    final int lineStyle = counterNode.getLineStyle();
                                    dataPoint.setLineStyle(lineStyle);
                                    series.add(dataPoint);
                                    if (!PMMainController.debugMode) {
                                        continue;
                                    }
                                }
                                dataPoint.addPoint(new ChartPoint(currentIter, Double.valueOf(asset2Value)));
                            }
                        }
                        if (PMMainController.debugMode) {
                            break;
                        }
                    }
                    // Only matched dates update prevDate, so the one-hour rule always compares
                    // against the last date that was charted.
                    prevDate = date2;
                }
                if (PMMainController.debugMode) {
                    break;
                }
            }
            if (PMMainController.debugMode) {
                return series;
            }
        }
        // Unlike the other builders, this result is returned in creation order and is not passed
        // through collectChartSeries.
        return series;
    }

    private boolean isPositiveSum(
            final PMDataRecord record, 
            final double sum, 
            final int index) {
        // Guards the second ratio's denominator. For example, a sum of 0 with a value of 0 returns
        // false, so no division by zero occurs.
        return sum + record.getValue(index).doubleValue() > 0;
    }

    /**
     * Orders the series by the order of the counters; series without a matching counter follow at the end.
     * @param series the unified chart series
     * @param counters the counters
     * @return the ordered chart series
     */
    private ChartSeries collectChartSeries(
            final ChartSeries series, final Map<String, CounterNode> counters) {
        // Builds a new series in the order of the counter map's iteration. Each match is removed
        // from the input series, so the caller's series is changed by this call.
        final ChartSeries dataSeries = new ChartSeries();
        for (final CounterNode counter : counters.values()) {
            String counterKey = null;
            // The lookup key is the group name when it is non-empty and the counter name
            // otherwise. This lets all counters of one group resolve to the same DataPoint.
            if (counter.getGroupName() != null && counter.getGroupName().length() > 0) {
                counterKey = counter.getGroupName();
            } else {
                counterKey = counter.getName();
            }
            final DataPoint dataPoint = series.findByName(counterKey);
            if (dataPoint != null) {
                dataSeries.add(dataPoint);
                series.remove(counterKey);
            }
            // Once every DataPoint has been moved across, the rest of the counters do not need to
            // be checked.
            if (series.size() == 0) {
                return dataSeries;
            }
            if (PMMainController.debugMode) {
                break;
            }
        }
        // DataPoints with no matching counter key keep their original relative order and are
        // appended after the ordered ones.
        for (final DataPoint dataPoint : (List<DataPoint>) (List) series.getDataPoints()) {
            dataSeries.add(dataPoint);
            if (PMMainController.debugMode) {
                break;
            }
        }
        return dataSeries;
    }
}
