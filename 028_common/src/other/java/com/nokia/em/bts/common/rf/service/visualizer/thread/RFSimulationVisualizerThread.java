/*
 * Draws the predicted signal series for the chosen simulation cells and compares them with
 * measured simulation results. The constructor gets DataService from PoseidonRuntime and derives a
 * class id from the first cell's description. It uses that id to fetch the x and y ranges that
 * size every SimulationChart built later. buildResult draws only the predicted series plus an info
 * component, unless baseChartOnly hands the work to the base class. visualize also reads
 * serialized SimulationItems from a file and, when any are found, adds them with a comparison
 * component. The predicted series is the SeriesAnalyzer base series extended with the points of
 * each selected id's series.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.data.DataService;
import com.nokia.em.bts.common.rf.service.listener.RfSimulationListener;
import com.nokia.em.bts.common.rf.service.util.ObjectFiles;
import com.nokia.em.bts.common.rf.service.util.VisualizerType;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.SeriesAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.SimulationItem;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFSimulationProcess;
import com.nokia.em.bts.common.rf.utils.RfUtils;
import com.nokia.em.bts.common.rf.view.files.visualize.ComponentGroup;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.SimulationChart;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.SimulationCell;
import com.nokia.em.bts.common.rf.view.utils.ViewUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.ChartSeries;
import com.nokia.widgets.chart.data.DataPoint;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFSimulationVisualizerThread
		extends BaseVisualizerThread {

	/**
	 * Log fragments and component labels, used by position; each entry is computed by decrypt when
	 * the class loads.
	 */
	private static final String[] texts;
	private static final String label;

	static {
		label = decrypt("");
		texts = new String[] {
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt(""),
				decrypt("")
		};
	}

	/**
	 * When true, buildResult skips the simulation chart and returns the inherited result.
	 */
	private boolean baseChartOnly;
	private DataService dataProvider;
	private Logger logger;
	private List<String> selectedIds;
	private List<SimulationCell> simulationData;

	/**
	 * Axis limits copied once in the constructor and shared by both chart builders and saveBounds.
	 */
	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;

	/**
	 * Only the public constructor calls this; it sets the logger and dataProvider, which the
	 * public constructor uses right away.
	 */
	private RFSimulationVisualizerThread(Path path, RfSimulationListener simulationListener) {
		super(path, simulationListener);
		dataProvider = (DataService) PoseidonRuntime.getInstance().getService(DataService.class);
		logger = Logger.getLogger(getClass());
	}


	public RFSimulationVisualizerThread(Path path, RfSimulationListener simulationListener, List<SimulationCell> simulationData, List<String> selectedItems, boolean baseChartOnly) {
		this(path, simulationListener);
		this.simulationData = simulationData;
		this.baseChartOnly = baseChartOnly;
		this.selectedIds = selectedItems;

		// simulationData must hold at least one cell, or get(0) throws; only the first cell's
		// description picks the class id.
		int classId = RfUtils.toClassId(this.simulationData.get(0).getDescription());
		double[] scaleX = dataProvider.getXRange(classId);
		double[] scaleY = dataProvider.getYRange(classId);

		// Each range array is read as [min, max].
		xMin = scaleX[0];
		xMax = scaleX[1];

		yMin = scaleY[0];
		yMax = scaleY[1];

		// Message fragments and values are joined by turns, giving one line for the x range and
		// one for the y range.
		logger.debug(texts[7] + xMin + texts[4] + xMax);
		logger.debug(texts[6] + yMin + texts[5] + yMax);
	}

	// Reverses the XOR encoding applied to the embedded string constants.
	private static String decrypt(String encoded) {
		char[] chars = encoded.toCharArray();
		// XOR with a key picked by index mod 5; applying the same function twice gives back the
		// input.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 85;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected ComponentGroup buildResult() throws Exception {
		// Returns before any chart is built, so selectedIds and simulationData are not read in
		// this mode.
		if (baseChartOnly)
			return super.buildResult();
		SimulationChart simulationChart = new SimulationChart(xMin, xMax, yMin, yMax);
		simulationChart.setSeries(buildChart(simulationData, selectedIds));

		ComponentGroup resultGroup = toResult(simulationChart);
		resultGroup.addLabeledComponent(ViewUtils.createInfoComponent(), texts[0]);
		return resultGroup;
	}

	@Override
	public void saveBounds() {
		// Only x is padded, by 5 units each side: xMin 10 and xMax 80 give "5.0" and "85.0". yMin
		// is passed as top and yMax as bottom, unchanged.
		String left = String.valueOf(this.xMin - 5.0D);
		String right = String.valueOf(this.xMax + 5.0D);
		String top = String.valueOf(this.yMin);
		String bottom = String.valueOf(this.yMax);
		this.setBounds(left, right, top, bottom);
	}

	@Override
	public VisualizerType getRfType() {
		return null;
	}

	@Override
	public Class getProcessClass() {
		return RFSimulationProcess.class;
	}

	private ComponentGroup toResult(SimulationChart simulationChart) {
		ComponentGroup componentGroup = new ComponentGroup();
		componentGroup.addLabeledComponent(simulationChart.getChartComponent(), texts[11]);
		return componentGroup;
	}

	@Override
	public ComponentGroup visualize(File dataFile) {
		SimulationChart simulationChart = new SimulationChart(xMin, xMax, yMin, yMax);
		List<SimulationItem> simulationResult = loadItems(dataFile.toString());
		ComponentGroup result = null;
		// The predicted series is rebuilt from the stored cells on every call.
		ChartSeries promizes = buildChart(simulationData, selectedIds);

		// loadItems returns an empty list when the file is empty or unreadable, so that case draws
		// the predicted series alone and logs an error.
		if (!simulationResult.isEmpty()) {
			ChartSeries data = toChartData(simulationResult);
			simulationChart.setSeries(promizes, data);
			result = toResult(simulationChart);
			result.addLabeledComponent(simulationChart.getComparisonComponent(), texts[3]);
		} else {
			simulationChart.setSeries(promizes);
			result = toResult(simulationChart);
			logger.error(texts[2]);
		}
		return result;
	}

	/**
	 * Returns an empty list when the file is empty or when reading fails with
	 * ClassNotFoundException or IOException; other exceptions propagate.
	 */
	private List<SimulationItem> loadItems(String simulationFile) {
		List simulationResult = new ArrayList();
		try {
			if (!ObjectFiles.isFileEmpty(simulationFile.toString())) {
				simulationResult = ObjectFiles.readList(simulationFile.toString(), SimulationItem.class);
			}
		} catch (ClassNotFoundException | IOException e) {
			logger.error(texts[8], e);
		}

		return simulationResult;
	}

	private ChartSeries toChartData(List<SimulationItem> simulationResult) {
		ChartSeries graphSeries = new ChartSeries();
		// Only matching items become points, with the item name as the x label and its value as y.
		simulationResult.stream().filter(this::matches).forEach((item) ->
				graphSeries.addPoint(new DataPoint(item.getName(), item.getValue()))
		);

		return graphSeries;
	}

	private boolean matches(SimulationItem item) {
		// Keeps an item whose name equals texts[1], or whose name minus its first two characters
		// is a selected id; for example a name "ab12" matches a selected id "12".
		return texts[1].equals(item.getName()) || selectedIds.contains(item.getName().substring(2));
	}

	/**
	 * Appends each selected series' points to the analyzer's base series in place and returns that
	 * same series object.
	 */
	private ChartSeries buildChart(List<SimulationCell> input, List<String> selectedIds) {
		SeriesAnalyzer seriesAnalyzer = new SeriesAnalyzer(input);
		ChartSeries baseSeries = seriesAnalyzer.getBaseSeries();
		selectedIds.forEach(selection -> addSeries(seriesAnalyzer, baseSeries, selection));
		return baseSeries;
	}

	private void addSeries(SeriesAnalyzer seriesAnalyzer, ChartSeries baseSeries, String seriesId) {
		try {
			// A non-numeric id is logged and skipped; the rest of the selected ids are still
			// added.
			int id = Integer.parseInt(seriesId);
			baseSeries.addPoints(seriesAnalyzer.getSeries(id).getPoints());
		} catch (NumberFormatException e) {
			logger.error(texts[10] + seriesId + texts[9], e);
		}

	}

	public boolean isStarted() {
		// True only when the inherited getState reports STARTED.
		return AbstractVisualizerThread.ProcessState.STARTED.equals(getState());
	}
}
