/*
 * Turns performance-counter histories into chart data in three forms: a time series per counter, a
 * snapshot of all counters at one timestamp, or a ratio comparison against a reference selection.
 * Each builder reads counters from a PMHistory and looks up the matching LeafData in the supplied
 * map. That leaf decides whether a counter is shown and how its series is named, coloured and
 * styled, and the builder adds the series to a fresh ChartData. The time-series and snapshot
 * builders finish through appendRemaining, which puts the series in the map's iteration order. One
 * instance is shared through getInstance, and the lookup texts are unmasked by decode when the
 * class loads.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounter;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMHistory;
import com.jalsalor.widgets.chart.data.ChartData;
import com.jalsalor.widgets.chart.data.ChartPoint;
import com.jalsalor.widgets.chart.data.ChartSeries;
import com.jalsalor.widgets.util.ColorUtil;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public final class PerformanceChartBuilder {

	private Logger logger = Logger.getLogger(PerformanceChartBuilder.class);
	private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(PerformanceChartBuilder.class);
	/**
	 * Colour given to the series of an explicitly requested leaf in buildFilteredChart, in place
	 * of that leaf's own colour.
	 */
	private static final Color highlightColor = ColorUtil.getHighlightColor();
	
	private static PerformanceChartBuilder instance = null;
		
	private PerformanceChartBuilder()
	{
		
	}
	
	public static PerformanceChartBuilder getInstance()
	{
		// The instance is created lazily on the first call and reused for every later call.
		if (instance == null)
			instance = new PerformanceChartBuilder();
		
		return instance;
	}
	
	public ChartData buildChart(PMHistory selectedNbapNode, String counterName, Map<String, LeafData> series, String leafNode)
	{
		return buildFilteredChart(selectedNbapNode, counterName, series, leafNode);
	}
	
	
	/**
	 * Charts every key of counterName that has a LeafData entry; when leafNode is non-null, only
	 * the key equal to it is charted, and it is highlighted even if not selected.
	 */
	public ChartData buildFilteredChart(PMHistory selectedNbapNode, String counterName, Map<String, LeafData> series, String leafNode)
	{
		ChartData resultChart = new ChartData();
		
		for (String counter : selectedNbapNode.getKeys(counterName))
		{
			// True whenever a leaf was requested, not only on the first pass; with the check
			// below, every counter that reaches the chart is then the requested leaf.
			boolean isFirst  = leafNode != null; 
			
			if(isFirst && !leafNode.equals(counter))
				continue;
			PMCounter pmCounter = selectedNbapNode.getCounter(counterName,counter);

			((PMMainController)PoseidonRuntime.getInstance().getService(PMMainController.class)).getMinimumInterval();
			int sizeOfInts = pmCounter.getIntervalCount();
			
			int numDataElem =pmCounter.getValueCount();
			List xValues = new ArrayList(sizeOfInts);
			List yValues = new ArrayList(numDataElem);
			
			// Only min(intervalCount, valueCount) samples become points: for example 24 intervals
			// and 20 values give 20 time/value pairs.
			for(int k=0; k < sizeOfInts; k++)
			{
				if (k < numDataElem)
				{
					yValues.add(pmCounter.getValue(k).doubleValue());
					xValues.add(pmCounter.getTime(k));
				}
				
			}
		
			Date[] dateArray = (Date[]) xValues.toArray(new Date[sizeOfInts]);
			Double[] valueArray = (Double[]) yValues.toArray(new Double[numDataElem]);
			
			LeafData leafData = series.get(counter);
			// Counters without a map entry are skipped, and an unselected leaf is drawn only when
			// it is the requested leafNode.
			if( leafData == null || !(leafData.isSelected() || isFirst))
				continue;
			
			// The series is keyed by the group name when non-empty, else by the leaf name;
			// appendRemaining uses this same key to reorder series.
			ChartSeries theSeries = ChartSeries.create(
					(leafData != null && leafData.getGroupName() != null && leafData.getGroupName().length() > 0) ? 
							leafData.getGroupName() : leafData.getName() ,
					Arrays.asList(dateArray),
					Arrays.asList(valueArray));
			
			// A highlighted leaf always gets style 0; other leaves override the chart defaults
			// only when a colour is set (non-null) or the style is not -1.
			if(isFirst)
			{
				theSeries.setColor(highlightColor);
				theSeries.setStyle(0);
			}
			else
			{
				if(leafData.getColor() != null)
				{
					theSeries.setColor(leafData.getColor());
					
				}
				if(leafData.getStyle() != -1)
					theSeries.setStyle(leafData.getStyle());
			}
			resultChart.addSeries(theSeries);
		}
		return appendRemaining(resultChart, series);
	}
	
	/**
	 * Without a leaf filter, every selected counter with a map entry is charted.
	 */
	public ChartData buildChart(PMHistory selectedNbapNode, String counterName, Map<String, LeafData> series)
	{
		return buildChart(selectedNbapNode, counterName, series, null);		
	}
	
    /**
     * Builds a chart of the counter values at the given time stamp.
     */
    public ChartData buildChartAtDate(PMHistory selectedNbapNode, Map<String, LeafData> series,  Date timeStamp, String counterName)
    {
    	ChartData resultChart = new ChartData();
        PMCounter[] allCounters =  selectedNbapNode.getCounters(counterName, timeStamp);
        // check each counter for a matching timestamp.
        int allCountersLength = allCounters.length;
        if (allCountersLength > 0)
        {
        	// The first counter's leaf picks the mode for all counters: with no group name, each
        	// counter becomes its own single-point series with its label as x; otherwise, points
        	// are collected into one series per group name.
        	LeafData sampleLeaf = series.get(allCounters[0].getName());
        	if( sampleLeaf.getGroupName() == null || sampleLeaf.getGroupName().length() == 0)
        	{
	        	Double[] yValues = new Double[1];
	        	String[] xValues = new String[1];
	        	for (PMCounter pmCounter:allCounters)
		        {
		        	// indexOf returns -1 when this counter has no sample at the timestamp, and
		        	// such counters are left out.
		        	int pos = pmCounter.indexOf(timeStamp);
		        	
		        	if (pos != -1)
		        	{
		        		LeafData leafData = series.get(pmCounter.getName());
		        		if(leafData.isSelected())
		        		{
		        			yValues[0] = pmCounter.getValue(pos).doubleValue();
			        		xValues[0] = leafData.getLabel();
			        		
			        		ChartSeries newSeries =
			        				ChartSeries.create(
			        						leafData.getName() ,
			        						Arrays.<String>asList(xValues),
			        						Arrays.<Double>asList(yValues));
			        		
			        		newSeries.setColor(leafData.getColor());
			        		resultChart.addSeries(newSeries);
		        		}
		        	}
		        }
	        	return appendRemaining(resultChart, series);
        	}
        	
        	// Grouped mode: the first selected leaf of a group creates the series and fixes its
        	// colour; later leaves of the same group only add (label, value) points.
        	for (int i = 0; i < allCountersLength; i++)
	        {
	        	LeafData leafData = series.get(allCounters[i].getName());
	        	int pos = allCounters[i].indexOf(timeStamp);
	        	if(!leafData.isSelected() || pos == -1) continue;
	        	
	        	String xVal = leafData.getLabel();
	        	double yVal = allCounters[i].getValue(pos).doubleValue();
	        	
	        	ChartSeries aSeries = resultChart.getSeries(leafData.getGroupName());
	        	if(aSeries == null)
	        	{
		        	aSeries = new ChartSeries(leafData.getGroupName());
		        	aSeries.setColor(leafData.getColor());
		        	aSeries.addPoint(new ChartPoint(xVal, yVal));
		        	resultChart.addSeries(aSeries);
	        	}
	        	else
	        		aSeries.addPoint(new ChartPoint(xVal, yVal));
	        }
        }
        return appendRemaining(resultChart, series);
    }
	
    /**
     * Plots, for every date found in both the current and the reference history, each selected
     * counter's value as a ratio, grouped into one series per group name.
     */
    public ChartData buildComparisonChart(Map<String, LeafData> series, ChartConfig currentSelection, String counterName)
	{
    	ChartData resultSerie = new ChartData();
		// The reference history is the model's selection named by texts[1], read from the
		// PMMainController service.
		PMHistory referenceHistory = ((PMMainController)PoseidonRuntime.getInstance().getService(PMMainController.class)).getPMModel().getSelection(texts[1]).getHistory();

		PMHistory selectedNbapNode = currentSelection.getHistory();
		Date[] comparisonDates = selectedNbapNode.getDates(counterName);

		PMCounter[] allCounters;
		//Get the dates of the reference selection
		Date[] rawDates = referenceHistory.getDates(counterName);
		Date prevDate = null;
        //Handle every date that both the selection and the reference contain
		for (Date date: comparisonDates)
		{
			// Dates are matched by equality with a nested scan, so the work done for each date
			// only happens for dates present in both histories.
			for (Date currentDate:rawDates)
				{
					if (currentDate.equals(date))
					{
						allCounters = selectedNbapNode.getCounters(counterName, date);
						PMCounter[] allCounters2 = referenceHistory.getCounters(counterName, currentDate);
                        // Sums every reference counter that has a sample at this date, with each
                        // value truncated to long: reference values 40 and 60 give a total of 100.
                        long referenceTotal = 0;
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat(texts[3]);
                        double counterValue = 0;
                        double firstCounterValue = 0;

                        for (PMCounter c1:allCounters2)
                        {
                            int index = c1.indexOf(currentDate);
                            if (index > -1)
                            {
                                referenceTotal += c1.getValue(index).longValue();
                            }
                        }

						for ( PMCounter aCounter : allCounters)
						{
							int pos = aCounter.indexOf(date);

							if(pos >= 0)
							{
								LeafData leafData = series.get(aCounter.getName());
								if(!leafData.isSelected()) continue;
				
								Date printDate = date;
								//Dates that directly follow the previous hour keep their own time,
								//otherwise the value is plotted one hour after the previous date
								if (prevDate != null && (!(Integer.parseInt(sdf.format(prevDate))-Integer.parseInt(sdf.format(date)) == -1)
										&&!(Integer.parseInt(sdf.format(prevDate))-Integer.parseInt(sdf.format(date)) == 23)))
								{
									cal.setTime(prevDate);
									cal.add(Calendar.HOUR, 1);
									printDate = cal.getTime();
								}
								
								// The texts[0] counter is divided by the reference total (25 / 100
								// gives 0.25), and its raw value is kept for the texts[2] counter
								// at the same date. If texts[2] comes first, firstCounterValue is
								// still 0 and its ratio becomes 1.
								if(texts[0].equals(aCounter.getName()) && referenceTotal > 0)
								{
                                    // Ratio between this counter and the reference total
                                    firstCounterValue = aCounter.getValue(pos).doubleValue();
                                    counterValue = firstCounterValue / referenceTotal;
								}
								else if(texts[2].equals(aCounter.getName())
                                        && hasPositiveSum(aCounter, firstCounterValue, pos))
                                {
									// Ratio between this counter and its sum with the first counter
                                    double result = aCounter.getValue(pos).doubleValue();
                                    // With a first value of 30 and this value 10, the plotted
                                    // ratio is 10 / (30 + 10) = 0.25.
                                    counterValue = result / (firstCounterValue + result);
								}

								ChartSeries aSeries = resultSerie.getSeries(leafData.getGroupName());
								
								if(aSeries == null)
								{
							    	aSeries = new ChartSeries(leafData.getGroupName());
							    	aSeries.setColor(leafData.getColor());
				                    aSeries.addPoint(new ChartPoint(printDate, counterValue));
							    	aSeries.setStyle(leafData.getStyle());
				                    resultSerie.addSeries(aSeries);
                                }
                                else
                                    aSeries.addPoint(new ChartPoint(printDate, counterValue));

				            }
				        }
						// prevDate advances only on dates found in both histories, so the one-hour
						// shift is measured from the last plotted date.
						prevDate = date;
					}
				}

		}
		// This chart is returned without appendRemaining, so its series stay in the order in which
		// they were first created.
		return resultSerie;
	}

    private boolean hasPositiveSum(PMCounter counter, double currentValue, int index)
    {
        // Keeps the denominator of the second ratio above zero, so the division cannot be by zero
        // or by a negative sum.
        return counter.getValue(index).doubleValue()+ currentValue > 0;
    }

    /**
     * Orders the series like the entries of the map and appends the series left over.
     */
    private ChartData appendRemaining(ChartData resultChart,Map<String, LeafData> series)
    {
        // Walks the map's leaves and moves each series found under the leaf's key into tmpChart; a
        // key repeated by several leaves moves only once.
        ChartData tmpChart = new ChartData();
    	for (LeafData leafData : series.values())
        {
        	String key = (leafData.getGroupName() != null && leafData.getGroupName().length() > 0)? leafData.getGroupName() : leafData.getName();
            ChartSeries aSeries = resultChart.getSeries(key);
        	if(aSeries != null)
            {
            	tmpChart.addSeries(aSeries);
            	resultChart.removeSeries(key);
            }
        	// Stops as soon as every series has been moved; with an empty input chart, this
        	// returns the empty chart after the first leaf.
        	if(resultChart.getSeriesCount() == 0) return tmpChart;
        } 	
        
        // Series whose key matches no leaf are appended after the ordered ones, in their original
        // order.
        for (ChartSeries aSeries : (List<ChartSeries>) (List) resultChart.getSeriesList())
        	tmpChart.addSeries(aSeries);
        return tmpChart;
    }
	
	/*
	 * Masked string constants.
	 */
	private static final String texts[] = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
			};

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		// Each char is XORed with a key that cycles through five fixed values by position, so
		// positions 0 and 5 use the same key. Because XOR is its own inverse, applying the routine
		// again restores the input, and the result is interned.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 26;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 17;
					break;
				default:
					key = 83;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
