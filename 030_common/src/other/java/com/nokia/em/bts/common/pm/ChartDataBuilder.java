/*
 * Builds chart models from performance-measurement counter data for display. There are three kinds
 * of chart: one time series per counter of a measurement type, one chart of the counter values at
 * a single timestamp, and ratio series comparing a selected binding's group against a reference
 * binding's group on the dates both share. Every builder looks up each counter's ChartSeriesSpec
 * by counter name to decide its visibility, label, colour and style. The per-counter and by-date
 * builders finish by passing their chart through collectSeries, which orders the series by the
 * spec map. String constants are kept encoded and decoded once in the static initializer.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.Chart;
import com.nokia.widgets.chart.data.ChartPoint;
import com.nokia.widgets.chart.data.ChartSeries;
import com.nokia.widgets.util.ColorUtils;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ChartDataBuilder {
	private static final Color highlightColor;
	private static ChartDataBuilder instance;
	private static final String labelKey;
	private static final String[] TEXTS;

	static {
		labelKey = decode("");
		String[] texts = new String[5];
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		TEXTS = texts;
		highlightColor = ColorUtils.getHighlightColor();
		instance = null;
	}
	
	private ChartDataBuilder() {
	}
	/**
	 * Lazily creates the single shared instance on first call, with no locking.
	 */
	public static ChartDataBuilder getInstance() {
		if(instance == null) {
			instance = new ChartDataBuilder();
		}
		return instance;
	}

	

	public Chart buildChart(MeasurementGroup group, String measurementType, Map<String, ChartSeriesSpec> chartSeries, String counter) {
		return buildChartSeries(group, measurementType, chartSeries, counter);
	}

	/**
	 * A null counter builds one series per visible counter; a non-null counter restricts the loop
	 * to that one name and draws it highlighted even if its spec is marked invisible.
	 */
	public Chart buildChartSeries(MeasurementGroup group,
			String measurementType, Map<String, ChartSeriesSpec> chartSeries, String counter) {
		Chart chart = new Chart();
		CounterSeries counterSerie = null;
		for (String cntrName : group.getCounterNames(measurementType)) {
			if (counter != null && !counter.equals(cntrName)) {
				continue;
			}
			counterSerie = group.getCounterSeries(measurementType,cntrName);
			((PMService)PoseidonRuntime.getInstance().getService(PMService.class)).getPMDataInterval();
			int dataLength = counterSerie.getDateCount();
			int valuesLength =  counterSerie.getValueCount();
			
			final List<Date> dates = new ArrayList<Date>(dataLength);
			final List<Double> y = new ArrayList<Double>(valuesLength);
			// Only as many date/value pairs as the shorter of the two counts are copied, so with
			// 10 dates and 8 values just 8 points are read.
			for (int i = 0; i < dataLength && i < valuesLength; i++) {
				y.add(Double.valueOf(counterSerie.getValue(i).doubleValue()));
				dates.add((Date)counterSerie.getDate(i));
			}
			final Date[] dateArray = dates.toArray(new Date[dataLength]);
			final Double[] yArray = y.toArray(new Double[valuesLength]);
			
			ChartSeriesSpec currentDisplayConfig=chartSeries.get(cntrName);
			// The pairs are gathered before this check, so a counter without a spec, or a hidden
			// one in the all-counters case, is skipped only after its data has been read.
			if (currentDisplayConfig == null || !(currentDisplayConfig.isVisible() || counter!=null)) {
				continue;
			}
			String label;
			// A non-empty group name wins as the series label; otherwise the label is name,
			// separator and suffix, and collectSeries later looks up grouped series by group name.
			if (currentDisplayConfig.getGroupName() != null && currentDisplayConfig.getGroupName().length() > 0 ) {
				label = currentDisplayConfig.getGroupName();
			} else {
				label = joinLabel(currentDisplayConfig.getName(), currentDisplayConfig.getLabelSuffix());
			}
			ChartSeries chartSerie = ChartSeries.create(label, 
					Arrays.asList(dateArray), 
					Arrays.asList(yArray));
			if(counter!=null) {
				chartSerie.setColor(highlightColor);
				chartSerie.setStyle(0);
			} else {
				if(currentDisplayConfig.getColor() != null) {
					chartSerie.setColor(currentDisplayConfig.getColor());
				}
				// A style of -1 means none was configured and the series keeps its default style.
				if(currentDisplayConfig.getStyle() != -1) {
					chartSerie.setStyle(currentDisplayConfig.getStyle());
				}
			
			}
			chart.addSeries(chartSerie);
		}
		return collectSeries(chart, chartSeries);
	}

	private String joinLabel(String name, String suffix) {
		return name + TEXTS[0] + suffix;
	}
	
	/**
	 * Same as buildChart with no counter filter.
	 */
	public Chart buildChartForAll(MeasurementGroup group,
			String measurementType, Map<String, ChartSeriesSpec> chartSeries) {
		return buildChart(group, measurementType, chartSeries, null);
	}
	
	public Chart buildChartByDate(MeasurementGroup group, Map<String, ChartSeriesSpec> chartSeries, Date timestamp, 
			String warningCounter) {
		
		Chart chart = new Chart();
		CounterSeries counter = null;
		// An empty result leaves the chart empty; otherwise the first counter's spec alone decides
		// which of the two layouts below is used.
		CounterSeries[] countersAtSelectedDay = group.getCounterSeriesAt(warningCounter, timestamp);
		final int countersTotal = countersAtSelectedDay.length;
		if (countersTotal > 0) {
			counter = countersAtSelectedDay[0];
			ChartSeriesSpec currentDisplayConfig=
					chartSeries.get(counter.getName());

			if (currentDisplayConfig.getGroupName() == null || currentDisplayConfig.getGroupName().length() == 0) {
				// the same one-element arrays back every series created here
				String[] labels = new String[1];
				Double[] warnings = new Double[1];
				for(CounterSeries cntr: countersAtSelectedDay) {
					
					// Counters without a sample at the timestamp are skipped.
					int warningIdx = cntr.indexOf(timestamp);
					if(warningIdx != -1) {
						currentDisplayConfig=chartSeries.get(cntr.getName());
						if(currentDisplayConfig.isVisible()) {
							warnings[0] = cntr.getValue(warningIdx).doubleValue();
							labels[0] = currentDisplayConfig.getCategoryLabel();
							ChartSeries chartSerie = ChartSeries.create(currentDisplayConfig.getName(),
									Arrays.asList(labels), 
									Arrays.asList(warnings));
							chartSerie.setColor(currentDisplayConfig.getColor());
							chart.addSeries(chartSerie);
						}
					}
				}
			} else {
				// Grouped layout: counters sharing a group name become points of one series,
				// created with the first counter's colour and each point labelled by its category
				// label.
				for(int i = 0; i < countersTotal; i++) {
					currentDisplayConfig=
							chartSeries.get(countersAtSelectedDay[i].getName());

					int warningIdx = countersAtSelectedDay[i].indexOf(timestamp);
					if(!currentDisplayConfig.isVisible() || warningIdx == -1)
						continue;

					String label = currentDisplayConfig.getCategoryLabel();
					double warning = countersAtSelectedDay[i].getValue(warningIdx).doubleValue();
					ChartSeries chartSerie =
							chart.getSeries(currentDisplayConfig.getGroupName());
					if(chartSerie == null) {
						chartSerie =
								new ChartSeries(
										currentDisplayConfig.getGroupName());
						chartSerie.setColor(currentDisplayConfig.getColor());
						chartSerie.addPoint(new ChartPoint(label, Double.valueOf(warning)));
						chart.addSeries(chartSerie);
					} else {
						chartSerie.addPoint(new ChartPoint(label, Double.valueOf(warning)));
					}
				}
			}
		}

		return collectSeries(chart, chartSeries);
	}
	
	/*
	 * Builds a ratio chart of the binding's counters against the reference group's totals
	 */
	public Chart buildComparisonChart(Map<String, ChartSeriesSpec> chartSeries, Binding currentBinding, String measurementType) {
		Chart comparisonChart = new Chart();
		CounterSeries[] selectedGroupCounters = null;
		CounterSeries[] previousGroupCounters = null;
		PMService svc = (PMService)PoseidonRuntime.getInstance().getService(PMService.class);
		// The reference group comes from a binding looked up by a fixed name in the service's
		// model.
		MeasurementGroup referenceGroup = svc.getPMModel().getBinding(TEXTS[4]).getMeasurementGroup();
		MeasurementGroup selectedGroup = currentBinding.getMeasurementGroup();
		Date[] selectedGroupDates = selectedGroup.getDates(measurementType);
		Date[] referenceGroupDates =referenceGroup.getDates(measurementType);


		Date prevDate = null;


		// Every pair of dates is compared, so only dates present in both groups produce points;
		// prevDate moves forward only on such matches.
		for (Date selectedDate : selectedGroupDates) {
			for (Date updatedDate : referenceGroupDates) {
				if (updatedDate.equals(selectedDate)) {
					selectedGroupCounters = selectedGroup.getCounterSeriesAt(measurementType, selectedDate);
					previousGroupCounters = referenceGroup.getCounterSeriesAt(measurementType, updatedDate);

					Calendar cal = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(TEXTS[1]);
					double ratio = 0, coefficient = 0;
					long referenceTotal = 0;
					// The reference values at the date are summed as longs to form the denominator
					// of the first ratio.
					for (CounterSeries cell : previousGroupCounters) {
						int  idex = cell.indexOf(updatedDate);
						if (idex > -1) {
							referenceTotal += cell.getValue(idex).longValue();
						}
					}
					//Chart counters
					for (CounterSeries counter : selectedGroupCounters) {

						int idx = counter.indexOf(selectedDate);
						if (idx >=0) {
							String currentCounterName = counter.getName();
							ChartSeriesSpec currentDisplayConfig = chartSeries.get(currentCounterName);
							if (!currentDisplayConfig.isVisible()) {
								continue;
							}

							Date timestamp = null;
							// When the two dates, formatted with the stored pattern and parsed as
							// integers, differ by -1 or 23, the point is placed at the selected
							// date; otherwise it is placed one hour after the previous matched
							// date.
							if (prevDate != null) {
								if(Integer.parseInt(sdf.format(prevDate)) - Integer.parseInt(sdf.format(selectedDate)) == -1 || 
										(Integer.parseInt(sdf.format(prevDate)) - Integer.parseInt(sdf.format(selectedDate)) == 23)) {
									timestamp = selectedDate;
								} else {
									cal.setTime(prevDate);
									cal.add(Calendar.HOUR, 1);
									timestamp = cal.getTime();
								}

							} else {
								timestamp = selectedDate;
							}

							// For the first named counter the ratio is value over reference total
							// (50 over 200 gives 0.25), and that value is kept as coefficient; for
							// the second it is value over value plus coefficient (10 with
							// coefficient 30 gives 0.25). If neither branch runs, the previous
							// ratio is reused.
							if(TEXTS[2].equals(currentCounterName)&& referenceTotal > 0) {
								
								coefficient = counter.getValue(idx).doubleValue();
								ratio = (double) coefficient / referenceTotal;
								
							} else if(TEXTS[3].equals(currentCounterName) && hasPositiveSum(counter, coefficient, idx)) {
								double counterValue = counter.getValue(idx).doubleValue();
								ratio = (double)counterValue / (counterValue + coefficient);
							}
							

							// Points are accumulated into one series per group name, and the first
							// point's spec sets the colour and style.
							ChartSeries chartSerie =
									comparisonChart.getSeries(currentDisplayConfig.getGroupName());
							if (chartSerie == null) {
								chartSerie = new ChartSeries(currentDisplayConfig.getGroupName());
								chartSerie.setColor(currentDisplayConfig.getColor());
								chartSerie.addPoint(new ChartPoint(timestamp, Double.valueOf(ratio)));
								chartSerie.setStyle(currentDisplayConfig.getStyle());
								comparisonChart.addSeries(chartSerie);
							} else {
								chartSerie.addPoint(new ChartPoint(timestamp, Double.valueOf(ratio)));
							}
						}
					}
					prevDate = selectedDate;
				}
			}
		}
		return comparisonChart;
	}
	
	
	/**
	 * True when the stored coefficient plus the counter's value at idx is positive, so the
	 * following division has a non-zero denominator.
	 */
	private boolean hasPositiveSum(CounterSeries counter,  double ratio, int idx) {
		double value = counter.getValue(idx).doubleValue();
		return ratio + value > 0;
	}

	/* Puts the configured series first, in configuration order, followed by the remaining ones */
	private Chart collectSeries(Chart chart, Map<String, ChartSeriesSpec> chartSeries){
		final Chart chartToFill = new Chart();
		// Specs are taken in the map's iteration order and matched by group name, or by name when
		// there is none; each matched series is removed from the source chart so a group shared by
		// several specs is added once.
		for(ChartSeriesSpec config: chartSeries.values()) {
			String configLabel = ((config.getGroupName() == null || config.getGroupName().length() ==0)?config.getName():config.getGroupName());
			ChartSeries currentChartSerie = chart.getSeries(configLabel);
			if(currentChartSerie != null) {
				chartToFill.addSeries(currentChartSerie);
				chart.removeSeries(configLabel);
			}
			// Stops early once every series has been placed.
			if(chart.getSeriesCount() == 0)
				return chartToFill;
		}
		// Series no spec matched are appended in the chart's own order.
		for(ChartSeries currentChartSerie: (List<ChartSeries>) (List) chart.getAllSeries()) {
			chartToFill.addSeries(currentChartSerie);
		}
		return chartToFill;
	}

	/* Reverses the XOR applied to the string constants */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
		// every five characters, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
