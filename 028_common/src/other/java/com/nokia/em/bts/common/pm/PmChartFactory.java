package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.core.CoreInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataRecord;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartAxis;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.ChartPoint;
import com.nokia.widgets.chart.data.ChartSeries;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.renderers.AreaRenderer;
import com.nokia.widgets.chart.renderers.ColumnRenderer;
import com.nokia.widgets.labels.StatusLabel;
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
 * Singleton factory which creates the chart panels of the performance management views.
 */
public final class PmChartFactory
{
	private static PmChartFactory instance = null;

	private static final String labelKeyB;
	private static final String labelKeyC;
	private static final String labelKeyD;
	private static final String labelKeyE;
	private static final String labelKeyF;
	private static final String labelKeyG;
	private static final String labelKeyH;
	private static final String labelKeyI;
	private static final String labelKeyJ;
	private static final String labelKeyK;
	private static final String labelKeyL;
	private static final String labelKeyM;
	private static final String labelKeyN;
	private static final String labelKeyO;
	private static Translator i18nBundle;
	private static Chart chartBeingBuilt;
	private Chart secondaryChart;
	private Chart primaryChart;
	private final static String[] strings;

	static
	{
		labelKeyM = decode("");
		labelKeyC = decode("");
		labelKeyE = decode("");
		labelKeyB = decode("");
		labelKeyJ = decode("");
		labelKeyL = decode("");
		labelKeyN = decode("");
		labelKeyH = decode("");
		labelKeyD = decode("");
		labelKeyK = decode("");
		labelKeyO = decode("");
		labelKeyG = decode("");
		labelKeyF = decode("");
		labelKeyI = decode("");
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;
		i18nBundle = TranslatorFactory.getInstance().getTranslator(PmChartFactory.class);
	}

	/**
	 * Decodes a stored string constant (each character is XOR-ed with a repeating five value mask).
	 * @param encoded Encoded string
	 * @return Decoded, interned string
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 30;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private PmChartFactory()
	{
	}

	/**
	 * Get the instance of this factory. Only one instance of the factory exists.
	 * @return Instance of the factory
	 */
	public static PmChartFactory getInstance()
	{
		if (instance == null)
		{
			instance = new PmChartFactory();
		}
		return instance;
	}

	/**
	 * Creates the primary chart, disposing the previously created primary chart.
	 * @param indicator Indicator used for the axis title
	 * @param parameterName Name of the parameter
	 * @param selectedDate Date value for which the values are plotted
	 * @param interfaceTypeId Identifier of the counter to plot, or null
	 * @param dataSourceHolder Data source holder, to get the data out from
	 * @return Chart component, or null if there is nothing to show
	 */
	public JComponent createPrimaryChart(String indicator, String parameterName, Date selectedDate,
			String interfaceTypeId, PMDataSourceHolder dataSourceHolder)
	{
		if (primaryChart != null)
		{
			primaryChart.dispose();
		}
		ChartContext.setBuilding(true);
		JComponent chartContainer = buildChart(indicator, parameterName, selectedDate, interfaceTypeId, dataSourceHolder);
		ChartContext.setBuilding(false);
		primaryChart = chartBeingBuilt;
		return chartContainer;
	}

	/**
	 * Creates the secondary chart, disposing the previously created secondary chart.
	 * @param indicator Indicator used for the axis title
	 * @param parameterName Name of the parameter
	 * @param selectedDate Date value for which the values are plotted
	 * @param interfaceId Identifier of the counter to plot, or null
	 * @param dataSourceHolder Data source holder, to get the data out from
	 * @return Chart component, or null if there is nothing to show
	 */
	public JComponent createSecondaryChart(String indicator, String parameterName, Date selectedDate,
			String interfaceId, PMDataSourceHolder dataSourceHolder)
	{
		if (secondaryChart != null)
		{
			secondaryChart.dispose();
		}
		ChartContext.setBuilding(true);
		JComponent chartContainer = buildChart(indicator, parameterName, selectedDate, interfaceId, dataSourceHolder);
		ChartContext.setBuilding(false);
		secondaryChart = chartBeingBuilt;
		return chartContainer;
	}

	/**
	 * Used to build custom chart for PM graph generation.
	 * @param indicator String
	 * @param parameterName String
	 * @param selectedDate Selected date
	 * @param parameterId Parameter ID
	 * @param dataSourceHolder Data source holder
	 * @return Custom chart
	 */
	private JComponent buildChart(String indicator, String parameterName, Date selectedDate,
			String parameterId, PMDataSourceHolder dataSourceHolder)
	{
		Component labelsRow = null;

		// Parameter ID based graph generation
		boolean isParameterIdBasedGraph = (parameterId != null);
		ChartSeries series = null;
		PMChartBuilder pmChartBuilder = PMChartBuilder.getInstance();
		PMDataModel pmDataModel = dataSourceHolder.getDataModel();
		Map dataRecordMap = dataSourceHolder.getRecordMap();
		if (selectedDate != null)
		{
			// Time based graph
			series = pmChartBuilder.createDateSeries(pmDataModel, dataRecordMap,
					selectedDate, parameterName);
			labelsRow = createLabelPanel(series, dataSourceHolder);
		}
		else if (isParameterIdBasedGraph)
		{
			// Parameter ID based graph
			series = pmChartBuilder.createParameterSeries(pmDataModel, parameterName,
					dataRecordMap, parameterId);
		}
		else if (dataSourceHolder.getName().equalsIgnoreCase(strings[18]))
		{
			series = pmChartBuilder.createHolderSeries(dataRecordMap,
					dataSourceHolder, parameterName);
		}
		else
		{
			series = pmChartBuilder.createSeries(pmDataModel, parameterName,
					dataRecordMap);
			labelsRow = createLabelPanel(series, dataSourceHolder);
		}

		if (series.getSeries().isEmpty())
		{
			return null;
		}

		String yAxisTitle = (dataSourceHolder.isAxisTitleHidden() ? null : dataSourceHolder.getAxisTitle(indicator));
		if (isParameterIdBasedGraph)
		{
			CounterNode counterNode = (CounterNode)dataRecordMap.get(parameterId);
			chartBeingBuilt = ChartFactory.createLineChart(composeLabel(counterNode.getName(), counterNode.getUnit()), null,
					dataSourceHolder.getParameterLabel(parameterId), series, false, false);
			if (!ConnInfo.isOffline())
			{
				markIrregularSteps(parameterName, chartBeingBuilt.getAxis(2), dataSourceHolder);
			}
		}
		else
		{
			series = alignSeries(series);
			switch (dataSourceHolder.getChartType())
			{
				case LINE:
					chartBeingBuilt = ChartFactory.createLineChart(yAxisTitle, dataSourceHolder.getXAxisLabel(),
							dataSourceHolder.getValueLabel(), series, dataSourceHolder.isLegendVisible(), false);
					markGaps(parameterName, chartBeingBuilt.getAxis(2), dataSourceHolder, false);
					break;
				case COLUMN:
					ColumnRenderer columnRenderer = new ColumnRenderer();
					chartBeingBuilt = ChartFactory.createChart(yAxisTitle, dataSourceHolder.getXAxisLabel(),
							dataSourceHolder.getValueLabel(), series, columnRenderer, dataSourceHolder.isLegendVisible(), false);
					chartBeingBuilt.getAxis(0).setMaximum(Double.valueOf(maxStackedSum(series)));
					break;
				case CLUSTERED_COLUMN:
					chartBeingBuilt = ChartFactory.createClusteredChart(yAxisTitle, dataSourceHolder.getXAxisLabel(),
							dataSourceHolder.getValueLabel(), series, dataSourceHolder.isLegendVisible(), false);
					chartBeingBuilt.setProperty(strings[19], false);
					break;
				case STACKED_AREA:
					AreaRenderer areaRenderer = new AreaRenderer();
					chartBeingBuilt = ChartFactory.createChart(yAxisTitle, dataSourceHolder.getXAxisLabel(),
							dataSourceHolder.getValueLabel(), series, areaRenderer, dataSourceHolder.isLegendVisible(), false);
					markGaps(parameterName, chartBeingBuilt.getAxis(2), dataSourceHolder, true);
					chartBeingBuilt.getAxis(0).setMaximum(Double.valueOf(maxStackedSum(series)));
					chartBeingBuilt.setProperty(strings[17], false);
					break;
				default:
					// other chart types leave the last built chart in place
					break;
			}
		}

		if (chartBeingBuilt != null)
		{
			configureChart(chartBeingBuilt, series, isParameterIdBasedGraph, dataSourceHolder);
			if (labelsRow == null)
			{
				return chartBeingBuilt.getComponent();
			}
			else
			{
				LayoutPanel layoutPanel = new LayoutPanel(new BorderLayout(0, 0));
				layoutPanel.add(chartBeingBuilt.getComponent(), strings[21]);
				layoutPanel.add(labelsRow, strings[20]);
				return layoutPanel;
			}
		}
		return null;
	}

	/**
	 * Used to compose label for Parameter Identification graph.
	 * @param label String
	 * @param measurementUnit String
	 * @return String
	 */
	private String composeLabel(String label, String measurementUnit)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		sb.append(strings[22]);
		sb.append(measurementUnit);
		sb.append("");
		return sb.toString();
	}

	/**
	 * Used to align series data, so that the same x-values of the different series are located in the same row.
	 * @param series Chart series
	 * @return Aligned series
	 */
	private ChartSeries alignSeries(ChartSeries series)
	{

		ChartSeries alignedSeries = new ChartSeries();
		for (DataPoint dataPoint : (List<DataPoint>) (List) series.getSeries())
		{
			DataPoint tempDataPoint = padSeries(sortedXValues(series), dataPoint);
			alignedSeries.addSeries(tempDataPoint);
		}

		return alignedSeries;
	}

	/**
	 * Used to pad series with empty values for which are missing compared to other parameters.
	 * @param xValues List containing x-values
	 * @param series Chart series
	 * @return Padded series
	 */
	private DataPoint padSeries(List xValues, DataPoint series)
	{
		if (series.getSize() == xValues.size())
		{
			return series;
		}

		List xKeys = series.getXValues();
		List yValues = series.getYValues();
		for (int i = 0; i < xValues.size(); i++)
		{
			if (!xKeys.contains(xValues.get(i)))
			{
				xKeys.add(i, xValues.get(i));
				yValues.add(i, ChartConstants.MISSING_VALUE);
			}
		}

		DataPoint alignedDataPoint = DataPoint.create(series.getName(), series.getGroup(),
				xKeys, yValues);
		alignedDataPoint.setStyle(series.getStyle());
		return alignedDataPoint;
	}

	/**
	 * Used to get sorted list of all x-values appearing in any series.
	 * @param series ChartSeries
	 * @return List containing sorted x-values
	 */
	private List sortedXValues(ChartSeries series)
	{
		List originalCopy = series.getXValues();
		List xValues = new ArrayList(originalCopy.size());
		for (Object obj : series.getXValues())
		{
			if (obj instanceof Date)
			{
				// find and move out the smallest Date in every iteration
				Date smallestDate = ((Date)originalCopy.get(0));
				for (int i = 1; i < originalCopy.size(); i++)
				{
					smallestDate = (smallestDate.after(((Date)originalCopy.get(i))) ? ((Date)originalCopy.get(i)):smallestDate);
				}
				originalCopy.remove(smallestDate);
				xValues.add(smallestDate);
			}
			if (obj instanceof Double)
			{
				// find and move out the smallest Double in every iteration
				Double smallestDate = (Double)originalCopy.get(0);
				for (int i = 1; i < originalCopy.size(); i++)
				{
					smallestDate = (smallestDate.compareTo(((Double)originalCopy.get(i))) > 0 ? ((Double)originalCopy.get(i)):smallestDate);
				}
				originalCopy.remove(smallestDate);
				xValues.add(smallestDate);
			}
		}
		return xValues;
	}

	/**
	 * Configure chart so that it renders properly
	 * @param chart to be configured
	 * @param series containing data
	 * @param parameterIdBasedChart Parameter ID based chart
	 * @param dataSourceHolder Data source holder
	 */
	private void configureChart(Chart chart, ChartSeries series,
			boolean parameterIdBasedChart, PMDataSourceHolder dataSourceHolder)
	{
		DateFormat dateFormat = DateFormats.getDateFormat();

		chart.setProperty(strings[2], Boolean.TRUE);

		ChartAxis axisX = chart.getAxis(2);
		axisX.setValues(series.getXValues());
		if (axisX.getValues().get(0) instanceof Date)
		{
			// X axis values
			SimpleDateFormat tickFormat = new SimpleDateFormat(strings[5]);
			tickFormat.setTimeZone(CoreInfo.getTimeZone());
			axisX.setFormatter(new InternationalFormatter(tickFormat));
			// Label interval comes from the PM service
			axisX.setLabelInterval(((PMService)PoseidonRuntime.getInstance().getService(PMService.class)).getIntervalInX());

			dateFormat.setTimeZone(CoreInfo.getTimeZone());
			axisX.setStartLabel(dateFormat.format(axisX.getValues().get(0)));
			axisX.setEndLabel(dateFormat.format(axisX.getValues().get(axisX.getValues().size() - 1)));
			axisX.setTitle(i18nBundle.getText(strings[6]) +
					strings[9] + CoreInfo.getTimeZoneName(CoreInfo.getTimeZone()) + "");
		}

		// Calculate number of intervals based on data source holder
		int numberOfIntervals = getIntervalCount(series, dataSourceHolder);
		chart.setProperty(strings[14], numberOfIntervals);

		int labelPriority = 1;
		chart.setProperty(strings[3], labelPriority);

		if (dataSourceHolder.getName().equalsIgnoreCase(strings[11]))
		{
			chart.getAxis(0).setMinimum(Double.valueOf(-120.0));
		}

		chartBeingBuilt.getComponent().setPreferredSize(new Dimension(750, 400));
		if (!parameterIdBasedChart)
		{
			if (dataSourceHolder.getColors() != null)
			{
				chart.setProperty(strings[4], dataSourceHolder.getColors());
			}
			if (dataSourceHolder.getThreshold() != null)
			{
				chart.setProperty(strings[7], true);
				chart.setProperty(strings[15], dataSourceHolder.getThreshold());
			}
			if (dataSourceHolder.getChartType() == ChartType.STACKED_AREA)
			{
				chart.setProperty(strings[10], 3);
			}
			if (dataSourceHolder.getName().equalsIgnoreCase(strings[8]) ||
					dataSourceHolder.getName().equalsIgnoreCase(strings[13]) ||
					dataSourceHolder.getName().equalsIgnoreCase(strings[12]))
			{
				axisX.setLabelAngle(45);
			}
		}
	}

	/**
	 * Get count of intervals shown in x-axis.
	 * @param series Chart series
	 * @param dataSourceHolder Data source holder
	 * @return Count of intervals used in x-axis
	 */
	private int getIntervalCount(ChartSeries series, PMDataSourceHolder dataSourceHolder)
	{
		return dataSourceHolder.getIntervalCount();
	}

	/**
	 * Marks the steps whose length differs from the length of the previous step.
	 * @param parameterName indicates which set of data should be chosen
	 * @param xAxis Reference to X-axis
	 * @param dataSourceHolder Data source holder
	 */
	private void markIrregularSteps(String parameterName, ChartAxis xAxis,
			PMDataSourceHolder dataSourceHolder)
	{
		// get values for selected parameter
		Date[] dates = filterDates(xAxis.getValues(), dataSourceHolder.getDataModel().getDates(parameterName));
		// get time difference between first two data items
		long timeDifference = -1;
		for (int i = 1; i < dates.length; i++)
		{
			if (i == 1)
			{
				timeDifference = dates[i].getTime() - dates[i - 1].getTime();
			}
			long nextTimeDifference = dates[i].getTime() - dates[i - 1].getTime();

			// check if difference is different from the previous one
			if (nextTimeDifference != timeDifference)
			{
				// add a marker for irregular step length
				xAxis.addSpanLabel(dates[i - 1], dates[i], i18nBundle.getText(strings[70]));
			}
			timeDifference = nextTimeDifference;
		}
	}

	/**
	 * Filter available dates
	 * @param dateList Dates in X-axis
	 * @param datesWithValidValues dates available in parameter
	 * @return Actually shown dates
	 */
	private static Date[] filterDates(List dateList, Date[] datesWithValidValues)
	{
		// copy array to new one and put only dates which are actually shown
		Date[] dates = new Date[dateList.size()];
		// re-use index and add items only when something is added in actual array
		int j = 0;
		for (int i = 0; i < datesWithValidValues.length; i++)
		{
			if (dateList.contains(datesWithValidValues[i]))
			{
				dates[j++] = datesWithValidValues[i];
			}
		}
		return dates;
	}

	/**
	 * Mark gaps in graph indicating missing values.
	 * @param parameterName indicates which set of data should be chosen
	 * @param xAxis Reference to X-axis
	 * @param dataSourceHolder Data source holder
	 * @param stackedChart Defines whether special stacked chart processing is needed
	 */
	private void markGaps(String parameterName, ChartAxis xAxis,
			PMDataSourceHolder dataSourceHolder, boolean stackedChart)
	{
		Date[] dates = dataSourceHolder.getDataModel().getDates(parameterName);
		List<Date> missingDates = new ArrayList<Date>();
		ArrayList<String> missingDatesLabels = new ArrayList<String>();

		for (int i = 1; i < dates.length; i++)
		{
			if (dates[i].getTime() - dates[i - 1].getTime() > getGapThreshold()
					&& xAxis.getValues().contains(dates[i]))
			{
				// mark the gap only when both of its ends are shown
				if (xAxis.getValues().contains(dates[i - 1]))
				{
					xAxis.markRange(dates[i - 1], dates[i], ChartConstants.Position.TOP);
				}
				continue;
			}
			if (stackedChart && xAxis.getValues().contains(dates[i]))
			{
				if ((Date)xAxis.getValues().get(0) == dates[i - 1] && !missingDates.contains(dates[i - 1]))
				{
					collectMissingValues(parameterName, xAxis, dataSourceHolder, missingDates, missingDatesLabels,
							dates[i - 1], dates[i]);
				}
				if (i < dates.length - 1)
				{
					collectMissingValues(parameterName, xAxis, dataSourceHolder, missingDates, missingDatesLabels,
							dates[i], dates[i + 1]);
				}
				else if (xAxis.getValues().contains(dates[i]))
				{
					collectMissingValues(parameterName, xAxis, dataSourceHolder, missingDates, missingDatesLabels,
							dates[i], null);
				}
			}
		}
		if (stackedChart)
		{
			drawSpanLabels(xAxis, missingDates, missingDatesLabels);
		}
	}

	/**
	 * Checks in which of the available parameters a value exists for the given date, and either records
	 * the date with a label or marks the range when no parameter has a value.
	 * @param parameterName indicates which set of data should be chosen
	 * @param xAxis Reference to X-axis
	 * @param dataSourceHolder Data source holder
	 * @param missingDates dates collected for span labels
	 * @param missingDatesLabels labels corresponding to missingDates
	 * @param date Date to check
	 * @param nextDate Following date, may be null
	 */
	private void collectMissingValues(String parameterName, ChartAxis xAxis, PMDataSourceHolder dataSourceHolder,
			List<Date> missingDates, List<String> missingDatesLabels, Date date, Date nextDate)
	{
		boolean missingEverywhere = true;
		boolean missingSomewhere = false;
		String markerLabel = i18nBundle.getText(strings[0]);

		for (int parameterIndex = 0; parameterIndex < dataSourceHolder.getDataModel().getParameterNames(parameterName).length;
		parameterIndex++)
		{
			String parameterInternalName = dataSourceHolder.getDataModel().getParameterNames(parameterName)[parameterIndex];
			boolean parameterAvailable = dataSourceHolder.getParameter(parameterInternalName).isAvailable();
			PMDataRecord pmDataRecord = dataSourceHolder.getDataModel().getRecord(parameterName, parameterInternalName);
			if (parameterAvailable)
			{
				boolean foundDate = false;
				int dateIndex = 0;
				while (dateIndex < pmDataRecord.size() && !foundDate)
				{
					if (date.equals(pmDataRecord.getDate(dateIndex)))
					{
						missingEverywhere = false;
						foundDate = true;
					}
					else
					{
						dateIndex++;
					}
				}
				if (dateIndex == pmDataRecord.size())
				{
					missingSomewhere = true;
				}
				if (!missingEverywhere && missingSomewhere)
				{
					missingDates.add(date);
					missingDatesLabels.add(markerLabel);
					return;
				}
				if (parameterIndex == dataSourceHolder.getDataModel().getParameterNames(parameterName).length - 1)
				{
					if (missingEverywhere)
					{
						xAxis.markRange(date, nextDate, ChartConstants.Position.TOP);
					}
					else
					{
						missingDates.add(date);
						missingDatesLabels.add("");
					}
				}
			}
		}
	}

	/**
	 * Label spans on charts.
	 * @param xAxis Reference to X-axis
	 * @param missingDates a list containing all dates for which some data is missing
	 * @param missingDatesLabels a list containing all the labels corresponding to missingDates
	 */
	private void drawSpanLabels(ChartAxis xAxis,
			List<Date> missingDates, List<String> missingDatesLabels)
	{
		String dataMissing = i18nBundle.getText(strings[1]);

		for (int i = 0; i < missingDates.size(); i++)
		{
			if (missingDatesLabels.get(i).equals(dataMissing))
			{
				Date start = missingDates.get(i);
				Date firstDate = start;

				int k = findLastMarkerIndex(missingDatesLabels, i);
				if (k != -1)
				{
					firstDate = missingDates.get(k);
				}
				else
				{
					k = i;
				}

				if (i == 0)
				{
					// chart starts with a marker
					Date end = missingDates.get(k + 1);
					if (!isReverseGapWiderThanThreshold(firstDate, end))
					{
						xAxis.addAlignedSpanLabel(firstDate, end, dataMissing, ChartConstants.Position.TOP);
					}
					continue;
				}

				if (i == missingDates.size() - 1)
				{
					// chart ends with a marker
					Date previous = missingDates.get(i - 1);
					if (!isGapWiderThanThreshold(start, previous))
					{
						xAxis.addSpanLabel(previous, start, dataMissing);
					}
					continue;
				}

				int endIndex = k;
				if (k < missingDates.size() - 1)
				{
					// advance if there are more values
					endIndex++;
				}
				Date end = missingDates.get(endIndex);
				Date previous = missingDates.get(i - 1);

				if (!isReverseGapWiderThanThreshold(firstDate, end))
				{
					if (!isGapWiderThanThreshold(start, previous))
					{
						xAxis.addSpanLabel(previous, end, dataMissing);
					}
					else
					{
						xAxis.addSpanLabel(firstDate, end, dataMissing);
					}
				}
				else if (!isGapWiderThanThreshold(start, previous))
				{
					xAxis.addSpanLabel(previous, start, dataMissing);
				}

				// jump over processed data points
				i = k;
			}
		}
	}

	/**
	 * Finds the last index of the run of end markers that directly follows the given index.
	 * @param missingDatesLabels List containing missing labels
	 * @param i Index to start search from
	 * @return last marker index in search sequence or -1
	 */
	private int findLastMarkerIndex(List<String> missingDatesLabels, int i)
	{
		String dataMissingEnd = i18nBundle.getText(strings[16]);
		int k = -1;
		for (int j = i + 1; j < missingDatesLabels.size(); j++)
		{
			if (missingDatesLabels.get(j).equals(dataMissingEnd))
				k = j;
			else
				break;
		}
		return k;
	}

	/**
	 * Checks whether the gap is bigger than the known threshold.
	 * @param start Gap start
	 * @param end Gap end
	 * @return true for a too big gap, false otherwise
	 */
	private boolean isGapWiderThanThreshold(java.util.Date start, java.util.Date end)
	{
		if (start.getTime() - end.getTime() <= getGapThreshold())
		{
			// gap not to wide
			return false;
		}
		// gap is too wide
		return true;
	}

	/**
	 * Checks whether the gap is bigger than the known threshold. This version takes the inputs in reverse order.
	 * @param start Gap start
	 * @param end Gap end
	 * @return true for a too big gap, false otherwise
	 */
	private boolean isReverseGapWiderThanThreshold(java.util.Date start, java.util.Date end)
	{
		if (end.getTime() - start.getTime() <= getGapThreshold())
		{
			// gap not to wide
			return false;
		}
		// gap is too wide
		return true;
	}

	/**
	 * Returns the longest gap in milliseconds between dates to omit marking.
	 * @return time gap limit in milliseconds
	 */
	private long getGapThreshold()
	{
		return Long.parseLong(i18nBundle.getText(strings[71]));
	}

	/**
	 * Used to create label panel containing additional data for each of the parameter.
	 * @param series Chart data series
	 * @param dataSourceHolder Data source holder
	 * @return Custom chart
	 */
	private Component createLabelPanel(ChartSeries series, PMDataSourceHolder dataSourceHolder)
	{
		if (series != null)
		{
			JPanel labelPanel = new JPanel(new BorderLayout(0, 0));
			labelPanel.setBorder(BorderFactory.createEmptyBorder(0, 65, 18, 0)); // top-left-bottom-right
			labelPanel.setOpaque(false);

			if (dataSourceHolder.getName().equalsIgnoreCase(strings[51]))
			{
				StatusLabel statusLabel = new StatusLabel();
				DecimalFormat df = new DecimalFormat(strings[40]);
				double sum = 0.0;
				int namedTotal = 0;
				if (series.findSeries(strings[25]) != null)
				{
					namedTotal = (int)series.findSeries(strings[43]).getTotal();
				}
				for (DataPoint dataPoint : (List<DataPoint>) (List) series.getSeries())
				{
					sum += dataPoint.getTotal();
				}

				statusLabel.setText(strings[49] + i18nBundle.getText(strings[36]) +
						strings[66] +
						strings[56] + namedTotal + strings[29]
						                              + strings[50] + strings[31]
						                                                      + strings[33] + i18nBundle.getText(strings[45])
						                                                      + strings[48]
						                                                                + strings[46] + df.format(
								(sum - namedTotal) == 0 ? 0
										: ((double)namedTotal / (double)(sum - namedTotal)))
										+ strings[38] + strings[42]);
				labelPanel.add(statusLabel, strings[52]);
				series.removeSeries(strings[41]);
				return labelPanel;
			}

			if (dataSourceHolder.getName().equalsIgnoreCase(strings[54]))
			{
				StatusLabel statusLabel = new StatusLabel();
				DecimalFormat df = new DecimalFormat("");
				double sum = 0.0;
				if (series.findSeries(strings[26]) != null)
				{
					sum = series.findSeries(strings[68]).getTotal();
				}
				statusLabel.setText(strings[63] + i18nBundle.getText(strings[69]) + strings[24] + strings[28]
						+ strings[65] + df.format(sum) + " " + i18nBundle.getText(strings[30]) + strings[34]);
				labelPanel.add(statusLabel, strings[62]);
				series.removeSeries(strings[27]);
				return labelPanel;
			}

			if (dataSourceHolder.getName().equalsIgnoreCase(strings[59]))
			{
				List modifiedValuesList = new ArrayList();
				List<DataPoint> denominatorList = new ArrayList<DataPoint>();
				boolean addNewValues = true;
				for (DataPoint dataPoint : (List<DataPoint>) (List) series.getSeries())
				{
					int numberOfElements = dataPoint.getSize();
					if (addNewValues)
					{
						addNewValues = false;
						modifiedValuesList = new ArrayList();
					}
					// pad with zeros up to the size of the series
					modifiedValuesList.addAll(zeroList(dataPoint.getSize() - modifiedValuesList.size()));
					if (dataPoint.getGroup() == null)
					{
						for (int i = 0; i < numberOfElements; i++)
						{
							ChartPoint chartData = (ChartPoint)dataPoint.getPoints().get(i);
							modifiedValuesList.set(i, (Double)modifiedValuesList.get(i) + chartData.getValue());
						}
					}
					else
					{
						for (int i = 0; i < numberOfElements; i++)
						{
							ChartPoint chartData = (ChartPoint)dataPoint.getPoints().get(i);
							if (Double.doubleToLongBits(chartData.getValue())
									== Double.doubleToLongBits(ChartConstants.MISSING_VALUE.doubleValue()))
							{
								modifiedValuesList.set(i, ChartConstants.MISSING_VALUE);
								continue;
							}
							if (chartData.getValue() != 0)
							{
								modifiedValuesList.set(i,
										(Double)modifiedValuesList.get(i) / chartData.getValue());
							}
						}
						addNewValues = true;
					}

					DataPoint tempDataPoint = DataPoint.create(dataPoint.getName(),
							dataPoint.getGroup(), dataPoint.getXValues(), modifiedValuesList);
					tempDataPoint.setStyle(dataPoint.getStyle());
					denominatorList.add(tempDataPoint);
				}
				series.clear();
				for (DataPoint dataPoint : denominatorList)
				{
					series.addSeries(dataPoint);
				}
				return labelPanel;
			}

			if (dataSourceHolder.getName().equalsIgnoreCase(strings[61]))
			{
				if (series.findSeries(strings[39]) == null)
				{
					return labelPanel;
				}
				series.findSeries(strings[60]).getPoints().add(0, new ChartPoint("", new Double(0.0)));
				return labelPanel;
			}

			if (dataSourceHolder.getName().equalsIgnoreCase(strings[37]))
			{
				StatusLabel statusLabel = new StatusLabel();
				int namedTotal = 0;
				if (series.findSeries(strings[57]) != null)
				{
					namedTotal = (int)series.findSeries(strings[53]).getTotal();
				}
				statusLabel.setText(strings[55] + i18nBundle.getText(strings[67]) + strings[58] + strings[47] +
						strings[44] + namedTotal + strings[64] + strings[35]);
				labelPanel.add(statusLabel, strings[23]);
				series.removeSeries(strings[32]);
			}
			return labelPanel;
		}
		return null;
	}

	/**
	 * Generate a list of Double values (zeros).
	 * @param capacity Number of values to generate
	 * @return List containing zeros with the given size
	 */
	private List<Double> zeroList(int capacity)
	{
		List<Double> list = new ArrayList<Double>();
		for (int i = 0; i < capacity; i++)
		{
			list.add(Double.valueOf(0));
		}
		return list;
	}

	/**
	 * Get maximum sum of data values in series (stacked).
	 * @param series Series containing data points
	 * @return Maximum value
	 */
	private double maxStackedSum(ChartSeries series)
	{
		double max = 0;
		int length = 0;
		for (DataPoint dataPoint : (List<DataPoint>) (List) series.getSeries())
		{
			if (length < dataPoint.getYValues().size())
			{
				length = dataPoint.getYValues().size();
			}
		}
		double[] sums = new double[length];
		for (DataPoint dataPoint : (List<DataPoint>) (List) series.getSeries())
		{
			for (int i = 0; i < dataPoint.getYValues().size(); i++)
			{
				Object yData = dataPoint.getYValues().get(i);
				if (yData instanceof Number)
				{
					sums[i] += ((Number)yData).doubleValue();
					if (sums[i] > max)
					{
						max = sums[i];
					}
				}
			}
		}
		return max;
	}
}
