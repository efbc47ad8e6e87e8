/*
 * Turns cached PM time series into chart datasets for three views: a time chart per series, a
 * ratio chart comparing a history model with the current model on dates both share, and a snapshot
 * of one date laid out by category. One lazily created instance is shared. Each series is looked
 * up in a map of ChartSeries options that decides whether it is shown, its label, its colour and
 * its style. The time and snapshot views end by reordering series to follow the option map's
 * iteration order, while the comparison view keeps creation order.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMSeries;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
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
 * Builds chart-ready datasets from cached PM metrics and applies shared chart options.
 */
public final class PerformanceChartBuilder2
{
    /**
     * Decoded once at class load, like the other static string tables.
     */
    private static final String title = decode("");
    
    
    /**
     * Read by index: 0 and 2 name the two series handled by the ratio chart, 1 is the date pattern
     * for the hour check, 3 names the chart config holding the current model, and 4 is the
     * separator between name and qualifier in labels.
     */
    private static final String[] lookupStrings =
        {
            decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    /**
     * Applied to the series in buildChartData whenever a single series is requested.
     */
    private static final Color chartColor = ColorUtil.getHighlightColor();
    

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to get a builder.
     */
    private static PerformanceChartBuilder2 instance = null;
    private PerformanceChartBuilder2()
    {
    }


    /**
     * Returns the shared builder instance.
     * @return shared chart builder instance
     */
    public static PerformanceChartBuilder2 getInstance()
    {
        if (null == instance)
        {
            instance = new PerformanceChartBuilder2();
        }
        return instance;
    }


    /**
     * Same as {@link #buildChartData(PMData, String, Map, String)}.
     * @param pmData cached PM time series
     * @param title chart title
     * @param pmOptions selected series definitions
     * @param selectedSeries currently highlighted series
     * @return chart dataset
     */
    public ChartData toChartData(
            PMData pmData, String title,
            Map<String, ChartSeries> pmOptions, String selectedSeries)
    {
        return buildChartData(pmData, title, pmOptions, selectedSeries);
    }


    /**
     * Builds chart data for the supplied PM model and highlights the selected series.
     * @param pmData cached PM time series
     * @param title chart title
     * @param pmOptions selected series definitions
     * @param selectedSeries currently highlighted series
     * @return chart dataset
     */
    public ChartData buildChartData(
            PMData pmData, String title,
            Map<String, ChartSeries> pmOptions, String selectedSeries)
    {
        // A non-null selectedSeries restricts the loop to that one name and also lets it through
        // below even when its option is not selected.
        boolean highlightSelected = (selectedSeries != null);
        ChartData dataset = new ChartData();
        

        for (int i = 0; i < pmData.getSeriesNames(title).length; i++)
        {
            String displayTitle = pmData.getSeriesNames(title)[i];
            if ((selectedSeries == null) || (selectedSeries.equals(displayTitle)))
            {
                PMSeries currentSeries = pmData.getSeries(title, displayTitle);
                (
                    (PMService) PoseidonRuntime
                        .getInstance()
                            .getService(PMService.class))
                    .getPMDataInterval();
               
                // Dates and values are counted separately and the two counts may differ.
                int setNumberOfDatasets = currentSeries.getDateCount();
                int setNumberOfInstances = currentSeries.getValueCount();

                List<Date> days = new ArrayList<Date>(setNumberOfDatasets);
                List<Double> values = new ArrayList<Double>(setNumberOfInstances);

                // Stops at the shorter of the two counts, so with 10 dates and 8 values only the
                // first 8 pairs are copied.
                for(int k=0; k < setNumberOfDatasets && k < setNumberOfInstances; k++) 
                {
                    values.add(currentSeries.getValue(k).doubleValue());
                    java.util.Date curDate = currentSeries.getDate(k);
                    days.add(curDate);
                }

                // The array keeps the original count as its size. With 10 dates and 8 copied pairs
                // it has 10 slots, and the last two stay null.
                Date[] newDatasets = 
                    (java.util.Date[]) days.toArray(new Date[setNumberOfDatasets]);
              
                Double[] newInstances = (Double[]) values.toArray(new Double[setNumberOfInstances]);

                // only enabled series, unless a single series is requested
                ChartSeries chartSeries = pmOptions.get(displayTitle);
                // A name with no option entry is dropped whether or not it was requested.
                if ((chartSeries != null)
                        && ((chartSeries.isSelected()) || (highlightSelected)))
                {
                    String dataSetTitle = displayTitle;
                    // A non-empty group name becomes the series title; otherwise the title is
                    // built from the option's name and qualifier.
                    if (chartSeries.getGroupName() != null
                            && chartSeries.getGroupName().length()>0) {
                        dataSetTitle = chartSeries.getGroupName();
                    } else {
                        dataSetTitle =
                                buildLabel(chartSeries.getName(), chartSeries.getQualifier());
                    }
                    DataSeries values2 = 
                            DataSeries.create(dataSetTitle,
                                                     Arrays.asList(newDatasets),
                                                     Arrays.asList(newInstances));
                    // This branch ignores the option's own colour and style.
                    if ((selectedSeries != null))
                    {
                        // highlight and adjust the selected series
                        values2.setColor(chartColor);
                        values2.setStyle(0);
                    }
                    else
                    {
                        // customize the series, if the option has a specific style
                        if (chartSeries.getColor() != null)
                        {
                            values2.setColor(chartSeries.getColor());
                        }
                        // A style of -1 leaves the series' default style in place.
                        if (chartSeries.getStyle() != -1)
                        {
                            values2.setStyle(chartSeries.getStyle());
                        }
                    }
                    dataset.addSeries(values2);
                }
            }
        }


        // Reorders the collected series to follow the option map before returning.
        return collectChartData(dataset, pmOptions);
    }
  
    private String buildLabel(String titleM, String titleF){
       // Joins name, separator and qualifier; StringBuilder appends a null name or qualifier as
       // the text null.
       StringBuilder builder=new StringBuilder();
       builder.append(titleM).append(lookupStrings[4]).append(titleF).append("");
       return builder.toString();
    }

    /**
     * Creates chart data without selection highlighting.
     * @param pmData cached PM time series
     * @param title chart title
     * @param pmOptions selected series definitions
     * @return chart dataset
     */
    public ChartData toChartDataUnfiltered(
            PMData pmData, String title,
            Map<String, ChartSeries> pmOptions)
    {
        // With null, every series name is visited and only each option's selected flag decides
        // what is shown, with each option's own colour and style.
        return toChartData(pmData, title, pmOptions, null);
    }


    /**
     * Builds a ratio dataset from the history model of the given config, using the
     * totals of the current model for the same dates.
     * @param options selected series definitions
     * @param config chart config storing the historical model
     * @param title chart title
     * @return chart dataset
     */
    public ChartData buildComparisonChartData(Map<String, ChartSeries> options, ChartConfig config, String title)
    {    	
        ChartData dataset = new ChartData();
    	
        // The totals always come from the config named by lookupStrings[3] in the PM service's
        // model, whatever config is passed in.
        PMData currentModel = ((PMService)PoseidonRuntime.getInstance().getService(PMService.class)).getPMModel().getChartConfig(lookupStrings[3]).getPMData();
        PMData historyModel = config.getPMData();
    	
        // Dates are paired by equals in nested loops, so only dates present in both models produce
        // points.
        Date[] historyDays = historyModel.getDates(title);
        Date[] currentDays = currentModel.getDates(title);
        Date lastTimeStamp = null;
        
    	for(Date historyDay : historyDays)
    	{
    		for(Date currentDay : currentDays)
    		{
	    		if(currentDay.equals(historyDay))
	    		{
	        		PMSeries[] historyDataSets = historyModel.getSeriesAt(title, historyDay);
	        		PMSeries[] currentDataSets = currentModel.getSeriesAt(title, currentDay);

	        		// A new Calendar and formatter are made for each matched date.
	        		Calendar cal = Calendar.getInstance();
	        		
	        		SimpleDateFormat formatYyyyMMddHh = new SimpleDateFormat(lookupStrings[1]);
	        		// total of the current values at this date
	        		long sum = 0;
	        		// Sums the value of every current series at this date, truncating each to
	        		// long; series lacking the date are skipped. Example: 40.7 and 60 give 100.
	        		for (PMSeries currentDataSet : currentDataSets)
	        		{
	        			int index = currentDataSet.indexOf(currentDay);
	        			if (0 <= index)
	        			{
	        				sum +=  currentDataSet.getValue(index).longValue();	        				
	        			}
	        		}

	        		// These persist across the history series of one date. instance2, set by the
	        		// lookupStrings[0] series, is reused by the lookupStrings[2] series, so series
	        		// order matters. A selected series that enters neither branch plots whatever
	        		// instance last held.
	        		double instance=0;
	        		double instance2=0;
	        		double instance3=0;
	        		
	        		for(PMSeries historyDataSet : historyDataSets)
	        		{
	        			int index = historyDataSet.indexOf(historyDay);	        			
	        			if (index<0)
	        				continue;
	        			String title2 = historyDataSet.getName();
	        			ChartSeries chartSeries = options.get(title2);
	
	        			// skip options that are not selected
	        			if (!chartSeries.isSelected())
	                        continue;
	
	        			// Values are decided once per matched date, because lastTimeStamp only
	        			// changes after all series. The first matched date uses its own value.
	        			// Later dates keep their own value only when the difference of the two
	        			// formatted numbers is -1 or 23; otherwise they are placed one hour after
	        			// the previous matched date.
	        			Date timestamp;
	        			if (lastTimeStamp == null)
	        				timestamp = historyDay;
	        			else if((Integer.parseInt(formatYyyyMMddHh.format(lastTimeStamp)) - Integer.parseInt(formatYyyyMMddHh.format(historyDay)))  == -1|| (Integer.parseInt(formatYyyyMMddHh.format(lastTimeStamp)) - Integer.parseInt(formatYyyyMMddHh.format(historyDay)))  == 23) 
	        				timestamp = historyDay;
	        			else 
	        			{
	        			    cal.setTime(lastTimeStamp); 
	        			    cal.add(java.util.Calendar.HOUR, 1);
	        			    timestamp = cal.getTime();
	        			}
	        			
	        			// Share of this series in the current total, e.g. 25 against a sum of 100
	        			// gives 0.25; a sum of 0 skips the division.
	        			if (lookupStrings[0].equals(title2) 
	        					&& 0 < sum)
	        			{        				
	        				instance2 = historyDataSet.getValue(index).doubleValue();	        				
	        				instance = instance2 / sum;
	        			}
	        			else if (lookupStrings[2].equals(title2)
	        					&& acceptsZero(historyDataSet, instance2, index))
	        			{        				
	        				instance3 = historyDataSet.getValue(index).doubleValue();
	        				instance = instance3 / (instance3 + instance2);
	        			}
	        			// Points are gathered per group name, so series sharing a group feed one
	        			// DataSeries whose colour and style come from the option that created it.
	        			DataSeries values2 =
	        			    	dataset.getSeries(chartSeries.getGroupName());
	
	                	if(values2 == null) 
	                	{
	
	                		values2 =
	                    		new DataSeries(chartSeries.getGroupName());
	
	                        values2.setColor(chartSeries.getColor());
	                        values2.addPoint(new DataPoint(timestamp, instance));
	                        values2.setStyle(chartSeries.getStyle());
	                        dataset.addSeries(values2);
	                    }	                	
	                	else 
	                	{
	                		values2.addPoint(new DataPoint(timestamp, instance));
	                	}
	        		}
	            	// Updated only for dates found in both models, so each matched date is
	            	// compared with the previous matched one.
	            	lastTimeStamp = historyDay;
	    		}
    		}
    	}    	    	
		return dataset;
    }    
    
    // true when the two values add up to more than zero
    private boolean acceptsZero(PMSeries historyDataSet, double instance,
			int index) {
		// With a stored value of 0 and a series value of 0 this returns false, which keeps the
		// caller from dividing by zero.
		return instance + historyDataSet.getValue(index).doubleValue() > 0.0;
	}

    /**
     * Builds a snapshot dataset for the supplied historical day.
     * @param pmOptions selected series definitions
     * @param pmHistory historical PM time series
     * @param day date used for the snapshot
     * @param title PM metric title
     * @return chart dataset
     */
    public ChartData toChartDataAtDate(
            PMData pmHistory,
            Map<String, ChartSeries> pmOptions,
            Date day, String title)
    {
        /*
         * Without a group name on the first option every series becomes its own
         * entry; otherwise the values are grouped by group name.
         */
        ChartData dataset = new ChartData();

        // Layout depends on the first series' option: all series follow it whether or not their
        // own options are grouped.
        PMSeries[] historyDataSets = pmHistory.getSeriesAt(title, day);

        int subDataSets = historyDataSets.length;
        if (subDataSets > 0)
        {
            ChartSeries option =
            		pmOptions
                        .get(historyDataSets[0].getName());
            
            if ((option.getGroupName() == null)
                    || (0 >= option.getGroupName().length()))
            {

                // Each selected, ungrouped series becomes its own single-point series named after
                // the option, with its category as the x value; the one-element arrays are
                // refilled on each pass.
                String[] categories = new String[1];
                Double[] instances = new Double[1];
                
                int index = -1;
                for (PMSeries dataset2 : historyDataSets)
                {
                    ChartSeries chartSeries =
                        pmOptions.get(dataset2.getName());
                    
                    // indexOf gives -1 when the date is absent; such series and unselected ones
                    // are skipped.
                    index = dataset2.indexOf(day);                   

                    if ((index == -1) || !chartSeries.isSelected())
                    {
                        continue;
                    }

                    instances[0] =
                        dataset2.getValue(index).doubleValue();
                    categories[0] = chartSeries.getCategory();
                        
                    DataSeries values2 =
                            DataSeries.create(chartSeries.getName(),
                                                     Arrays.asList(categories),
                                                     Arrays.asList(instances));
                    values2.setColor(chartSeries.getColor());
                    dataset.addSeries(values2);
                }
            }
            else
            {
                // Each selected series adds one point, at its category, to the series of its
                // group, so a group holds one point per category.
                for (int i = 0; i < subDataSets; i++)
                {
                    ChartSeries chartSeries =
                    		pmOptions
                            .get(historyDataSets[i].getName());

                    int index = historyDataSets[i].indexOf(day);
                    if (!chartSeries.isSelected() || (index == -1))
                    {
                        continue;
                    }

                    String folderName = chartSeries.getCategory();

                    double instance = historyDataSets[i].getValue(index).doubleValue();
                    DataSeries values2 = dataset.getSeries(chartSeries.getGroupName());
                    if (values2 == null)
                    {
                        values2 = new DataSeries(chartSeries.getGroupName());
                        values2.setColor(chartSeries.getColor());
                        values2.addPoint(new DataPoint(folderName,  instance));
                        dataset.addSeries(values2);
                    }
                    else
                    {
                        values2.addPoint(new DataPoint(folderName,  instance));
                    }
                }
            }
        }

        // Applies the same option-order reordering as the time chart.
        return collectChartData(dataset, pmOptions);
    }


    /**
     * Moves series from initialDataSet into a new dataset in the option map's iteration order,
     * removing each from the input. Each option is matched by its non-empty group name, else its
     * name. Example: options A, B in group G and C, with series C and G present, yield G then C.
     */
    private ChartData collectChartData(ChartData initialDataSet, Map<String, ChartSeries> options)
    {
        ChartData dataset = new ChartData();


        // Put series on top in the order of the options.
        for (ChartSeries chartSeries : options.values())
        {
            String series = 
                ((chartSeries.getGroupName() != null && chartSeries.getGroupName().length() > 0) ? chartSeries.getGroupName() : chartSeries.getName());
            DataSeries values2 = initialDataSet.getSeries(series);
            if (values2 != null)
            {
                dataset.addSeries(values2);
                initialDataSet.removeSeries(series);
            }
            // stop once every series has been placed
            if (initialDataSet.getSeriesCount() == 0)
            {
            	// Returning as soon as the input is empty skips the remaining options and the
            	// leftover loop.
            	return dataset;

            }

        }

        // If something left from dataset, add them without changes.
        for (DataSeries subChartSeries : (List<DataSeries>) (List) initialDataSet.getSeriesList())
        {
            // Series matching no option are appended after the ordered ones in their remaining
            // order.
            dataset.addSeries(subChartSeries);
        }

        return dataset;
    }

    // XOR-decodes a string literal
    private static String decode(String encoded)
    {
        // Uses a five-key XOR cycle like the one in NavigationHelper, with its own key values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
