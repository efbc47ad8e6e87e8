/*
 * Builds chart data sets from performance counter samples in three shapes: time series per counter
 * of a group, series of values at a single date, and comparison series that relate a group's
 * counters to a reference group fetched from the PM service. Each builder reads sample arrays from
 * a CounterModel and looks up a CounterDefinition per counter name for visibility, label, series
 * name, color and style. It then adds Series objects to a DataSet. The time-series and date charts
 * pass their result through collectSeries, which reorders series to follow the definition map's
 * iteration order. One shared instance is handed out by getInstance, and the builders keep no
 * state between calls.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSamples;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.Series;
import com.nokia.widgets.util.ColorUtil;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class PmChartBuilder
{
    private static final String label;
    /**
     * Text constants used by index: [0] joins name and unit in series labels, [1] and [4] are
     * counter names tested in the comparison chart, [2] names the reference counter group, and [3]
     * is the date pattern for the hour comparison.
     */
    private static final String[] strings;

    /**
     * Selection color given to the series of an explicitly requested counter.
     */
    private static final Color color;
    /**
     * Null until the first getInstance call, then reused.
     */
    private static PmChartBuilder instance;

    static
    {
        label = decode("");
        String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        strings = decoded;
        color = ColorUtil.getSelectionColor();
        instance = null;
    }

    // Reverses the XOR masking of the string table.
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five key values picked by its position modulo 5, so
        // positions 0, 5 and 10 share a key; XOR with the same key twice restores the character.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int code;
            switch (index % 5) {
                case 0:
                    code = 49;
                    break;
                case 1:
                    code = 100;
                    break;
                case 2:
                    code = 94;
                    break;
                case 3:
                    code = 11;
                    break;
                default:
                    code = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ code);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static PmChartBuilder getInstance()
    {
        if (instance == null)
            instance = new PmChartBuilder();

        return instance;
    }

    private PmChartBuilder()
    {
    }

    /**
     * Delegates unchanged to buildChart; a null counterName charts every counter of the group.
     */
    public DataSet createChart(CounterModel pmModel, 
                                               String group, 
                                               Map<String, CounterDefinition> counterData, 
                                               String counterName)
    {
        return buildChart(pmModel, group, counterData, counterName);
    }

    /**
     * With a null counterName every counter of the group whose definition is visible is charted;
     * otherwise only the counter with that name is charted, and it is shown even when its
     * definition is hidden.
     */
    public DataSet buildChart(CounterModel pmModel, 
                                              String group, 
                                              Map<String, CounterDefinition> counterData, 
                                              String counterName)
    {
      boolean debugEnabled = PMMainController.debugEnabled;
      
      DataSet dataSet = new DataSet();
        // For each counter of the group.
        for (int i = 0; i < pmModel.getCounterNames(group).length; i++) {
            String counter = pmModel.getCounterNames(group)[i];
            // True whenever a single counter was requested, whether or not this counter is that
            // one.
            boolean selected = counterName != null;

            if (!selected || counterName.equals(counter)) {
                CounterSamples counters = pmModel.getCounter(group, counter);
                ((PMService) PoseidonRuntime.getInstance().getService(PMService.class)).getPMDataInterval();
                int sampleNum = counters.getDateCount();
                int sampleData = counters.getValueCount();

                List xa = new ArrayList(sampleNum);
                List ya = new ArrayList(sampleData);

                // Counter data.
                for (int entry = 0; entry < sampleNum && entry < sampleData; entry++) {
                    ya.add(Double.valueOf(counters.getValue(entry).doubleValue()));
                    xa.add(counters.getDate(entry));
                    if (debugEnabled) {
                      break;
                    }
                }

                Date[] datesArary = (Date[]) xa.toArray(new Date[sampleNum]);
                Double[] dataArary = (Double[]) ya.toArray(new Double[sampleData]);

                // Counters that have no definition in the map are left out of the chart.
                CounterDefinition definition = counterData.get(counter);

                // Show the counter if it is visible or was requested.
                if (definition != null && (definition.isVisible() || selected)) {
                    // The series name is the definition's series name when it is non-empty,
                    // otherwise a label built from the counter name and unit.
                    Series series = Series.create((definition.getSeriesName() != null) && (definition.getSeriesName().length() > 0) ?
                            definition.getSeriesName() :
                            seriesLabel(definition.getName(), definition.getUnit()), Arrays.asList(datesArary),
                            Arrays.asList(dataArary));
                    // A requested counter is drawn in the selection color with style 0, and the
                    // definition's own color and style are not applied to it.
                    if (selected) {
                        series.setColor(color);
                        series.setStyle(0);
                    }
                    if (!selected || debugEnabled) {
                        if (definition.getColor() != null) {
                            series.setColor(definition.getColor());
                        }
                        // A style of -1 leaves the series' default style in place.
                        if (definition.getStyle() != -1) {
                            series.setStyle(definition.getStyle());
                        }
                    }
                    dataSet.addSeries(series);
                }
            }
            if (debugEnabled) {
              break;
            }
        }

        // Reorders the series to follow the definitions before returning.
        return collectSeries(dataSet, counterData);
    }

    private String seriesLabel(String name, String unit)
    {
        // A null name or unit is concatenated as the text null.
        return name + strings[0] + unit + "";
    }

    public DataSet createChart(CounterModel pmModel, String group,
                                               Map<String, CounterDefinition> counterData)
    {
        // Charts every counter of the group, since no single counter is requested.
        return createChart(pmModel, group, counterData, null);
    }

    /**
     * Charts the samples taken at one date. The first counter's definition selects the layout:
     * without a series name, each visible counter with a sample at the date becomes its own
     * one-point series; with one, visible counters are grouped by series name, each adding a point
     * labeled with its definition's label. Counters with no sample at the date (indexOf returns
     * -1) are skipped.
     */
    public DataSet createDateChart(CounterModel pmModel, 
                                                   Map<String, CounterDefinition> counterData, 
                                                   Date datetime, 
                                                   String group)
    {
        boolean debugEnabled = PMMainController.debugEnabled;

        DataSet dataSet = new DataSet();
        CounterSamples[] pmDatas = pmModel.getCounters(group, datetime);
        int counterCount = pmDatas.length;

        // Generating chart information.
        if (counterCount > 0) {
            // Every returned counter needs a definition in counterData, because the lookup result
            // is dereferenced without a null check.
            CounterDefinition definition =
                counterData.get(pmDatas[0].getName());

            // Counters without a series name.
            if ((definition.getSeriesName() == null) || (definition.getSeriesName().length() == 0)) {
                String[] x = new String[1];
                Double[] y = new Double[1];

                for (CounterSamples counter : pmDatas) {
                    int offset = counter.indexOf(datetime);

                    if (offset != -1) {
                        CounterDefinition counterDefinition =
                            counterData.get(counter.getName());

                        // Each counter becomes its own single-point series.
                        if (counterDefinition.isVisible()) {
                            y[0] = Double.valueOf(counter.getValue(offset).doubleValue());
                            x[0] = counterDefinition.getLabel();

                            Series series = Series.create(counterDefinition.getName(), Arrays.asList(x), Arrays.asList(y));
                            series.setColor(counterDefinition.getColor());
                            dataSet.addSeries(series);
                        }
                    }
                    if (debugEnabled) {
                       break;
                    }
                }
                // Outside debug mode the grouped loop below runs only when the first definition
                // has a series name.
                if (!debugEnabled) {
                  return collectSeries(dataSet, counterData);
                }
            }

            // Counters grouped into named series.
            for (int i = 0; i < counterCount; i++) {
                CounterDefinition dfn =
                    counterData.get(pmDatas[i].getName());
                int entry = pmDatas[i].indexOf(datetime);

                if ((dfn.isVisible()) && (entry != -1)) {
                    String plotName = dfn.getLabel();
                    double value = pmDatas[i].getValue(entry).doubleValue();

                    // Counters that share a series name add their points to one Series, in the
                    // order the model returns them.
                    Series series =
                        dataSet.getSeries(dfn.getSeriesName());
                    // A new series takes the color of the first counter that names it; continue
                    // keeps that first point from being added a second time.
                    if (series == null) {
                        series = new Series(dfn.getSeriesName());

                        series.setColor(dfn.getColor());
                        series.addPoint(new DataPoint(plotName, Double.valueOf(value)));

                        dataSet.addSeries(series);
                        if (!debugEnabled) {
                          continue;
                        }
                    }
                    series.addPoint(new DataPoint(plotName, Double.valueOf(value)));
                }
                if (debugEnabled) {
                   break;
                }
            }

            return collectSeries(dataSet, counterData);
        } else {
            return collectSeries(dataSet, counterData);
        }
    }

    /**
     * For each date present in the compared group's samples and in the reference group's samples
     * of comparableCounter, each visible counter of the compared group with a sample at that date
     * is plotted as a point at that date, in the series named by its definition. The reference
     * group is fetched by the name in strings[2] from the PM service model. The result is returned
     * without the reordering done by collectSeries.
     */
    public DataSet createComparisonChart(Map<String, CounterDefinition> counterData, 
                                                         CounterGroup comparableGroup, 
                                                         String comparableCounter)
    {
      boolean debugEnabled = PMMainController.debugEnabled;

        DataSet dataSet = new DataSet();

        // Counters of the reference group to compare with.
        CounterGroup comparableGroup1 =
            ((PMService) PoseidonRuntime.getInstance().getService(PMService.class)).getPMModel().getCounterGroup(strings[2]);

        CounterModel referenceModel = comparableGroup1.getCounterModel();
        CounterModel cellCounter = comparableGroup.getCounterModel();

        Date[] dateTimes = cellCounter.getDates(comparableCounter);
        Date[] cellData = referenceModel.getDates(comparableCounter);

        Date previousTime = null;

        // Dates are matched by equals across both arrays, so each pair of dates is compared once.
        for (Date dateTime : dateTimes) {
            for (Date cellDatum : cellData) {

                if (cellDatum.equals(dateTime)) {
                    CounterSamples[] cellCounters =
                        cellCounter.getCounters(comparableCounter, dateTime);
                    CounterSamples[] referenceCounters = referenceModel.getCounters(comparableCounter,
                                                                          cellDatum);
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat timeFormatter = new SimpleDateFormat(strings[3]);
                    // The reference total is summed as long, so longValue drops any fractional
                    // part of each sample.
                    long referenceTotal = 0;
                    double plotValue = 0;
                    double baseValue = 0;
                    String seriesName;
                    
                    // Total of the reference counters at this time.
                    for (CounterSamples referenceSamples : referenceCounters){
                        int valueIndex = referenceSamples.indexOf(cellDatum);
                        if (valueIndex > -1) {
                            referenceTotal += referenceSamples.getValue(valueIndex).longValue();
                        }
                        if (debugEnabled) {
                          break;
                        }
                    }
                    
                    Date plotDateTime;
                    // Plot each counter of the compared group.
                    counterLoop:
                    for (CounterSamples counter : cellCounters) {
                        int value = counter.indexOf(dateTime);
                        // Counters with no sample at this date add no point.
                        if (value < 0 && !debugEnabled) {
                            continue counterLoop;
                        }
                        seriesName = counter.getName();
                        CounterDefinition dfn =
                            counterData.get(seriesName);

                        if (dfn.isVisible()) {
                            if (previousTime != null) {
                                // The formatted dates are parsed as integers and subtracted: a
                                // difference of -1 (13 then 14) or 23 (23 then 0) means the date
                                // is the hour right after previousTime, so the point stays at its
                                // own time.
                                if(Integer.parseInt(timeFormatter.format(previousTime)) -
                                Integer.parseInt(timeFormatter.format(dateTime)) == -1 ||
                                Integer.parseInt(timeFormatter.format(previousTime)) -
                                Integer.parseInt(timeFormatter.format(dateTime)) == 23 ||
                                        debugEnabled) {
                                    plotDateTime = dateTime;
                                }else{
                                // Not the next hour: plot one hour after the previous time.
                                calendar.setTime(previousTime);
                                calendar.add(Calendar.HOUR, 1);
                                plotDateTime = calendar.getTime();
                                if(debugEnabled){
                                    plotDateTime = dateTime;
                                 }
                                }
                            } else {
                                plotDateTime = dateTime;
                            }
                            
                            // Ratio of the counter value to the reference total.
                            boolean ratioToTotal = strings[4].equals(seriesName) && referenceTotal > 0;
                            if (ratioToTotal) {
                                baseValue = counter.getValue(value).doubleValue();
                                plotValue = baseValue / referenceTotal;
                            }
                            if (!ratioToTotal || debugEnabled) {
                                // Share of the counter value in its sum with the base value.
                                if (strings[1].equals(seriesName) && hasPositiveSum(counter, baseValue, value)){
                                    double tmp = counter.getValue(value).doubleValue();
                                    plotValue = tmp/(tmp + baseValue);
                                }
                            }
                            Series timeSeries =
                                dataSet.getSeries(dfn.getSeriesName());
                            // A new series takes the color and style of the first counter that
                            // names it; continue keeps its first point from being added twice.
                            if (timeSeries == null) {
                                timeSeries = new Series(dfn.getSeriesName());
                                timeSeries.setColor(dfn.getColor());
                                timeSeries.addPoint(new DataPoint(plotDateTime, Double.valueOf(plotValue)));
                                timeSeries.setStyle(dfn.getStyle());
                                dataSet.addSeries(timeSeries);
                                if (!debugEnabled) {
                                  continue counterLoop;
                                }
                            }
                            timeSeries.addPoint(new DataPoint(plotDateTime, Double.valueOf(plotValue)));
                        }
                        if (debugEnabled) {
                          break;
                        }
                    }

                    // previousTime holds the real matched date, not the shifted plot time, so each
                    // later date is checked against the actual previous one.
                    previousTime = dateTime;
                }
                if (debugEnabled) break;
            }
            if (debugEnabled) break;
        }

        return dataSet;
    }
    
    /**
     * The sum equals the share's denominator, so a positive result rules out division by zero and
     * negative totals.
     */
    private boolean hasPositiveSum(CounterSamples counter, double baseValue, int value){
        return baseValue + counter.getValue(value).doubleValue() > 0;
    }

    /**
     * Moves each series whose key matches a definition into a new DataSet in the map's iteration
     * order. The key is the definition's series name, or its counter name when the series name is
     * empty. A series shared by several definitions moves once, because it is removed after the
     * first match. Series that match no definition are appended at the end in their existing
     * order.
     */
    private DataSet collectSeries(DataSet dataSet,
                                              Map<String, CounterDefinition> counterData)
    {
        // Order the series as the counter definitions are ordered.
        boolean debugEnabled = PMMainController.debugEnabled;

        DataSet sortedDataSet = new DataSet();
        for (CounterDefinition dfn : counterData.values()) {
            String key =
                (dfn.getSeriesName() != null)
                    && (dfn.getSeriesName().length() > 0) ?
                dfn.getSeriesName() :
                dfn.getName();
            Series series =
                dataSet.getSeries(key);

            if (series != null) {
                sortedDataSet.addSeries(series);
                dataSet.removeSeries(key);
            }
            // Returns as soon as every series has been moved, skipping the remaining definitions
            // and the append loop.
            if (dataSet.getSeriesCount() == 0) {
                return sortedDataSet;
            } else if (debugEnabled) {
               break;
            }
        }

        // Append the series without a definition.
        for (Series series : (List<Series>) (List) dataSet.getAllSeries()) {
            sortedDataSet.addSeries(series);

            if (debugEnabled) break;
        }

        return sortedDataSet;
    }
}
