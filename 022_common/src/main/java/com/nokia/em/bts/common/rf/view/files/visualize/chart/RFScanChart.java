/*
 * Reads a stored RF scan result object from a file and turns it into three views: a spectrum line
 * chart with average, min-hold and max-hold series placed in a Swing panel, a spectrogram contour
 * chart rendered to a static image label, and a small sparkline of the average series, also
 * rendered to an image. createChartView drives all of this, and the image and sparkline getters
 * return null until it has run on a readable file. The spectrum chart, the spectrogram and the
 * sparkline share one x range, taken from the result's smallest and highest x. Each of them marks
 * every receive channel as a pair of highlight lines, switching to the adjacent colour when the
 * channel spills past that range.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.service.util.RFComputationDataUtils;
import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RFSignalFile;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFRXData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFScanOutputData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSpectrogramData;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFSpectrumData;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartFactory;
import com.nokia.widgets.chart.data.HighlightMarker;
import com.nokia.widgets.chart.data.XYDataSet;
import com.nokia.widgets.chart.data.XYSeries;
import com.nokia.widgets.chart.impl.GraphValueRange;
import com.nokia.widgets.chart.renderers.ColorGradientLegendAreaRenderer;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.NumberFormatter;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Chart that displays Spectrogram, Spectrum and sparkline for RF Scan file.
 * 
 */
public class RFScanChart extends RFChart{

	/**
	 * Shared by every x axis this class sets up, so tick labels look the same on the spectrum and
	 * the spectrogram.
	 */
	protected static NumberFormatter AXIS_FORMATTER = createXAxisFormatter();

	/**
	 * These names are also the legend labels, and createSparkline looks up the average series by
	 * AVERAGE_SERIES, so renaming it stays consistent.
	 */
	private static final String AVERAGE_SERIES = "Average";
	private static final String MAX_SERIES = "Max hold";
	private static final String MIN_SERIES = "Min hold";
	private JComponent myChartSparkLine;
	/**
	 * Resolved through getClass(), so a subclass would look up keys in its own bundle.
	 */
	private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

	/**
	 * Holds the spectrum chart, a padding panel and the spectral resolution side panel, and is
	 * what getChartView returns; it stays empty if createChartView builds nothing.
	 */
	private JPanel myChartView = new JPanel(new MigLayout());
	private JLabel myGraphImageView;
	/**
	 * Used for channel markers whose band crosses the plotted x range, and paired with the
	 * "adjacent channel" description.
	 */
	private static Color ADJACENT_HIGHLIGHT_COLOR = new Color(235, 235, 235);
	private static Color HIGHLIGHT_COLOR = new Color(159, 253, 151);

	/**
	 * The map feeds the spectrogram's gradient legend, while the range list feeds the contour
	 * colouring; the two tables carry the same colours and must be edited together.
	 */
	private static final Map<String, Object> mySpectrumColorMap;
	private static final List<GraphValueRange> mySpectrumColorRange;

	static {
		// LinkedHashMap keeps insertion order, so iteration runs from the "0" entry down to
		// "-140".
		mySpectrumColorMap = new LinkedHashMap<String, Object>();
		mySpectrumColorMap.put("0", new Color(0x4B, 0, 0));
		mySpectrumColorMap.put("-10", new Color(0x9B, 0, 0));
		mySpectrumColorMap.put("-20", new Color(255, 0, 0));
		mySpectrumColorMap.put("-30", new Color(255, 75, 0));
		mySpectrumColorMap.put("-40", new Color(255, 155, 0));

		mySpectrumColorMap.put("-50", new Color(255, 255, 0));
		mySpectrumColorMap.put("-60", new Color(205, 255, 0));
		mySpectrumColorMap.put("-70", new Color(0, 255, 0));
		mySpectrumColorMap.put("-80", new Color(0, 255, 205));
		mySpectrumColorMap.put("-90", new Color(0, 255, 255));

		mySpectrumColorMap.put("-100", new Color(0, 205, 255));
		mySpectrumColorMap.put("-110", new Color(0, 125, 255));
		mySpectrumColorMap.put("-120", new Color(0, 0, 255));
		mySpectrumColorMap.put("-130", new Color(0, 0, 0x9B));
		mySpectrumColorMap.put("-140", new Color(0, 0, 0x4B));

		// Each entry is a 10-unit band whose colour matches the legend entry keyed by the band's
		// upper bound, for example (-40, -30) with the "-30" colour. Integer.MIN_VALUE and
		// Integer.MAX_VALUE leave both outer bands open, so any value, say -35 or -200, falls in
		// some band.
		mySpectrumColorRange = new ArrayList<GraphValueRange>();
		mySpectrumColorRange.add(new GraphValueRange(-10, Integer.MAX_VALUE, new Color(0x4B, 0, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-20, -10, new Color(0x9B, 0, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-30, -20, new Color(255, 0, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-40, -30, new Color(255, 75, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-50, -40, new Color(255, 155, 0)));

		mySpectrumColorRange.add(new GraphValueRange(-60, -50, new Color(255, 255, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-70, -60, new Color(205, 255, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-80, -70, new Color(0, 255, 0)));
		mySpectrumColorRange.add(new GraphValueRange(-90, -80, new Color(0, 255, 205)));
		mySpectrumColorRange.add(new GraphValueRange(-100, -90, new Color(0, 255, 255)));

		mySpectrumColorRange.add(new GraphValueRange(-110, -100, new Color(0, 205, 255)));
		mySpectrumColorRange.add(new GraphValueRange(-120, -110, new Color(0, 125, 255)));
		mySpectrumColorRange.add(new GraphValueRange(-130, -120, new Color(0, 0, 255)));
		mySpectrumColorRange.add(new GraphValueRange(-140, -130, new Color(0, 0, 0x9B)));
		mySpectrumColorRange.add(new GraphValueRange(Integer.MIN_VALUE, -140, new Color(0, 0, 0x4B)));
	}
	
	@SuppressWarnings("unchecked")
	private Chart createSpectrumChart(final XYDataSet spectrum, List<RFRXData> rxData, boolean isComposite,
			Number minValue, Number maxValue) {
		Chart spectrumGraph = ChartFactory.createXYLineChart(null,
				myResourceBundle.getString("RFScanSimulationView_ChartXLabel_Text"),
				myResourceBundle.getString("RFScanVisualizationSpectrumYAxis_Text"), spectrum,
				false,
				false);
		
		spectrumGraph.setProperty("chartbackgroundcolor", UIManager.getColor("Drilldown.background"));
		spectrumGraph.setProperty("ShowHighlightLegend", false);
		spectrumGraph.setProperty("valuemarker", 6d);
		spectrumGraph.setProperty("HighlighType", "Lines");
		spectrumGraph.setProperty("chartMargin", new Insets(0, 0, 0, 0));
		spectrumGraph.setProperty("gridvisibility", 2);
		spectrumGraph.setProperty("showlegend", true);
		spectrumGraph.setProperty("Location", "South");
		spectrumGraph.setProperty("legendboxbackground", null);
		spectrumGraph.setProperty("legendboxcolumncount", 4);
		spectrumGraph.setProperty("valuelinelengthkey", 15.0d);
		spectrumGraph.setProperty("showValueMarkers", false);
		spectrumGraph.setProperty("linewidth", 1.4f);
		spectrumGraph.setProperty("yaxisprototypevalue", -1000);
		// These set the default wording and colour for channel highlights; setupXAxis overrides
		// colour and description only for adjacent channels.
		spectrumGraph.setProperty("ChartHighLightDescription", myResourceBundle.getString("RFScanChannelInUse_Text"));
		spectrumGraph.setProperty("HighLightToolTipKey", myResourceBundle.getString("RFScanAllocatedChannel_Text"));
		spectrumGraph.setProperty("ChartHighLightColor", HIGHLIGHT_COLOR);
		Axis xAxis = spectrumGraph.getAxis(2);
		// The same routine configures the spectrogram, so both charts show identical x bounds,
		// tick format and channel markers.
		setupXAxis(xAxis, rxData, isComposite, minValue, maxValue);
		JPanel view = spectrumGraph.getView();
		view.setMinimumSize(new Dimension(900, 350));
		return spectrumGraph;
	}

	@SuppressWarnings("unchecked")
	private Chart createSpectrogramChart(final XYDataSet spectrogram, List<RFRXData> rxData, boolean isComposite,
			Number minValue, Number maxValue) {
		// The contour chart receives mySpectrumColorRange and colours each z value by the band it
		// falls in.
		Chart spectrogramComponent = ChartFactory.createContourChart(null, myResourceBundle
				.getString("RFScanSimulationView_ChartXLabel_Text"), myResourceBundle
				.getString("RFScanVisualizationSpectrogramYAxis_Text"), spectrogram, false,
				false, mySpectrumColorRange);
		spectrogramComponent.setProperty("spaceonaxisend", true);
		spectrogramComponent.setProperty("spaceamount", 0);
		spectrogramComponent.setProperty("valuelinelengthkey", 15.0d);
		spectrogramComponent.setProperty("chartbackgroundcolor", UIManager
				.getColor("Drilldown.background"));
		spectrogramComponent.setProperty("HighlighType",
				"Lines");
		spectrogramComponent.setProperty("ChartHighLightColor", HIGHLIGHT_COLOR);
		spectrogramComponent.setProperty("yaxisprototypevalue", -1000);
		spectrogramComponent.setProperty("chartMargin", new Insets(0, 0, 0, 0));
		spectrogramComponent.setProperty("gridvisibility", 2);

		// The gradient legend draws mySpectrumColorMap and is titled with the same text as the
		// spectrum chart's y axis.
		spectrogramComponent.setProperty("CustomLegendAreaDataMap", mySpectrumColorMap);
		spectrogramComponent.setProperty("CustomLegendAreaRenderer",
				new ColorGradientLegendAreaRenderer());
		spectrogramComponent.setProperty("CustomLegendAreaName", myResourceBundle
				.getString("RFScanVisualizationSpectrumYAxis_Text"));
		Axis xAxis = spectrogramComponent.getAxis(2);
		setupXAxis(xAxis, rxData, isComposite, minValue, maxValue);
		JPanel view = spectrogramComponent.getView();
		// createImageGraphView replaces this size before the chart is rendered.
		view.setPreferredSize(new Dimension(800, 400));

		return spectrogramComponent;
	}

	/**
	 * Fixes the axis to [minValue, maxValue], applies AXIS_FORMATTER, then adds one start/end
	 * marker pair per channel at center ± bandwidth/2; an empty rxData list leaves the axis
	 * without markers.
	 */
	@SuppressWarnings("unchecked")
	private void setupXAxis(Axis xAxis, List<RFRXData> rxData, boolean isComposite, Number minValue,
			Number maxValue) {
		xAxis.setMinValue(minValue);
		xAxis.setMaxValue(maxValue);
		xAxis.setDataFormatter(AXIS_FORMATTER);

		for (RFRXData rx : rxData) {
			double hiliteMin = rx.getCenterFrequency() - rx.getBandwidth() / 2.0;
			double hiliteMax = rx.getCenterFrequency() + rx.getBandwidth() / 2.0;
			String description = null;
			Color color = HIGHLIGHT_COLOR;
			// && binds tighter than ||, so the upper-edge test applies only to non-composite
			// captures, while a lower edge below minValue always counts. Example: center 2140 and
			// bandwidth 10 give 2135..2145. With range 2130..2150 the channel keeps the normal
			// colour; with a maximum of 2142 and a non-composite capture it turns adjacent.
			if ((!isComposite && hiliteMax > maxValue.doubleValue()) || hiliteMin < minValue.doubleValue()) {
				color = ADJACENT_HIGHLIGHT_COLOR;
				description = myResourceBundle.getString("RFScanAdjacentChannel_Text");
			}
			xAxis.markHighlightedData(new HighlightMarker(hiliteMin, description, color), new HighlightMarker(hiliteMax,
					description, color));
		}
	}

	/**
	 * Uses the default locale with at most one decimal and no grouping, so 2140.0 prints as
	 * "2140", 2142.36 as "2142.4" and 12345 as "12345".
	 */
	private static NumberFormatter createXAxisFormatter() {
		NumberFormat format = NumberFormat.getInstance();
		format.setMinimumFractionDigits(0);
		format.setMaximumFractionDigits(1);
		format.setGroupingUsed(false);
		return new NumberFormatter(format);
	}

	/**
	 * Any exception during the read, or a failed cast, is logged and turned into a null return.
	 */
	private RFScanOutputData getOutputData(String fileName) {
		try {
			return (RFScanOutputData) RFFileStreamUtils.readFileStream(fileName);
		} catch (Exception e) {
			Logger.getLogger(getClass()).error("Failed to read output data for DTP", e);
			return null;
		}
	}

	/**
	 * Repeats the axis range and channel-marking logic of setupXAxis on a sparkline built only
	 * from the average series, without applying AXIS_FORMATTER.
	 */
	@SuppressWarnings("unchecked")
	private void createSparkline(XYDataSet spectrum, List<RFRXData> rxData, boolean isComposite,
			Number minValue, Number maxValue) {
		Chart sparkline = ChartFactory.createXYLineSparkline(spectrum.getSeries(AVERAGE_SERIES));
		Axis xAxis = sparkline.getAxis(2);

		// setup x-axis and mark the rx channels.
		sparkline.setProperty("ChartHighLightColor", HIGHLIGHT_COLOR);
		sparkline.setProperty("HighlighType", "Lines");

		xAxis.setMinValue(minValue);
		xAxis.setMaxValue(maxValue);

		for (RFRXData rx : rxData) {
			double hiliteMin = rx.getCenterFrequency() - rx.getBandwidth() / 2.0;
			double hiliteMax = rx.getCenterFrequency() + rx.getBandwidth() / 2.0;
			String description = null;
			Color color = HIGHLIGHT_COLOR;
			if ((!isComposite && hiliteMax > maxValue.doubleValue()) || hiliteMin < minValue.doubleValue()) {
				color = ADJACENT_HIGHLIGHT_COLOR;
				description = myResourceBundle.getString("RFScanAdjacentChannel_Text");
			}
			xAxis.markHighlightedData(new HighlightMarker(hiliteMin, description, color), new HighlightMarker(hiliteMax,
					description, color));
		}



		// The sparkline is kept as a static image inside a label rather than as a live chart view.
		myChartSparkLine = new JLabel(new ImageIcon(RFVisualizationUtils.createComponentImage(true, sparkline
				.getView())));

	}

	/**
	 * Sizes the spectrogram to myChartView's current preferred size plus 50 in height, then
	 * snapshots it into a label. It must run after myChartView has its children, or the size would
	 * come from an empty panel.
	 */
	private void createImageGraphView(Chart spectogramChart) {
		JComponent view = spectogramChart.getView();
		Dimension prefSize = myChartView.getPreferredSize();
		prefSize.height += 50;
		view.setPreferredSize(prefSize);
		Image timeDomainGraphImage = RFVisualizationUtils.createComponentImage(false, view);
		myGraphImageView = new JLabel(new ImageIcon(timeDomainGraphImage));
	}

	/**
	 * Null until createChartView has produced a spectrogram image.
	 */
	public JLabel getGraphImageView() {
		return myGraphImageView;
	}

	@Override
	public void initializeDataFromMetadata(RFTestMetadata metadata) {
	}

	/**
	 * Reads the result file, builds the spectrogram series and the three spectrum series, fills
	 * myChartView, then produces the spectrogram image and the sparkline. Each step reuses the
	 * same smallestX/highestX bounds and the signal file's channel list.
	 */
	@Override
	public void createChartView(String resultFile) {
		RFScanOutputData outputData = getOutputData(resultFile);
		RFSpectrumData spectrumData = outputData.getSpectrum();
		RFSpectrogramData spectogramData = outputData.getSpectrogram();
		Number smallestX = outputData.getSmallestX();
		Number highestX = outputData.getHighestX();
		RFSignalFile signalFile = outputData.getFile();

		XYDataSet spectrogram = new XYDataSet();
		List<XYSeries> series = RFComputationDataUtils.asXYSeries(spectogramData.getxData(),
				spectogramData.getyData(),
				spectogramData.getzData(),
				smallestX,
				highestX);
		spectrogram.addAll(series);

		// When no series come back, nothing further is built, so the image and sparkline stay null
		// and myChartView stays empty.
		if (series != null) {

			XYDataSet spectrum = new XYDataSet();
			// All three series share the spectrum's x data and the same bounds and step arguments,
			// and differ only in the y array supplied.
			spectrum.add(new XYSeries(AVERAGE_SERIES, RFComputationDataUtils.asXYPairs(spectrumData.getxData(),
					spectrumData.getyData(),
					Double.MIN_VALUE,
					Double.MAX_VALUE,
					0.04)));
			spectrum.add(new XYSeries(MIN_SERIES, RFComputationDataUtils.asXYPairs(spectrumData.getxData(),
					spectrumData.getMinHold(),
					Double.MIN_VALUE,
					Double.MAX_VALUE,
					0.04)));
			spectrum.add(new XYSeries(MAX_SERIES, RFComputationDataUtils.asXYPairs(spectrumData.getxData(),
					spectrumData.getMaxHold(),
					Double.MIN_VALUE,
					Double.MAX_VALUE,
					0.04)));
			Chart spectrumChart = createSpectrumChart(spectrum, 
					signalFile.getRxData(), 
					signalFile.isCompositeCapture(), 
					smallestX, highestX);
			 
			// Side panel with a 44-pixel top inset, holding the spectral resolution caption and
			// its formatted value.
			JPanel panel = new JPanel(new MigLayout("ins 44 0 0 0"));
			panel.setBackground(UIManager.getColor("Drilldown.background"));
			panel.add(PLabel.createLabel(myResourceBundle.getString("RFScanSpectralResolution_Text")), "wrap 0");
			// Sampling frequency divided by 1000 and then by 1024; for example 30,720,000 / 1000 =
			// 30,720, and / 1024 = 30.
			double spectralResolution = signalFile.getSamplingFrequency() / 1000.0 / 1024.0; //CHECKSTYLE:OFF
			PStaticLabel spectralResolutionLabel = new PStaticLabel(String.format(myResourceBundle.getString("RFScanSpectralResolutionValue_Text"),
					spectralResolution));
			panel.add(spectralResolutionLabel, "split 2");
			JPanel paddingPanel = new JPanel(new MigLayout("ins 33 33 0 0"));
			paddingPanel.setBackground(UIManager.getColor("Drilldown.background"));
			// The padding panel is docked north, the spectrum chart takes the remaining centre,
			// and the resolution panel is docked east.
			myChartView.add(paddingPanel, "dock north");
			myChartView.add(spectrumChart.getView());
			myChartView.add(panel, "dock east");
			Chart spectrogramChart = createSpectrogramChart(spectrogram, signalFile.getRxData(), signalFile.isCompositeCapture(), smallestX,
					highestX);
			// Runs after myChartView is filled, because createImageGraphView derives the image
			// size from that panel.
			createImageGraphView(spectrogramChart);
			createSparkline(spectrum, signalFile.getRxData(), signalFile.isCompositeCapture(), smallestX, highestX);
		}

	}

	/**
	 * Returns the same panel instance on every call; it is empty before createChartView has added
	 * anything.
	 */
	@Override
	public JComponent getChartView() {
		return myChartView;
	}

	/**
	 * Null until createChartView has produced a sparkline.
	 */
	@Override
	public JComponent getChartSparkLine() {
		return myChartSparkLine;
	}
}
