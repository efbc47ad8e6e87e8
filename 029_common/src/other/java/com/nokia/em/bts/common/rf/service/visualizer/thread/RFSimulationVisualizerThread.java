/*
 * Builds chart results for a simulation run, drawing per-cell data and, when available, scan
 * values on axes fitted to a frequency band. The public constructor stores the cell bounds,
 * selectors and raw-mode flag. It then parses the band from the first cell's description and
 * fetches x and y limits from the runtime RfDataCalculator service; those limits feed prepare,
 * createChart and buildResult. createChart either defers to the base class in raw mode or builds a
 * SimulationChart from the bounds analysed per selector. buildResult does the same analysis and
 * overlays scan records read from a file, filtered to the selected names.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.data.RfDataCalculator;
import com.nokia.em.bts.common.rf.service.listener.ServiceListener;
import com.nokia.em.bts.common.rf.service.util.FileInfo;
import com.nokia.em.bts.common.rf.service.util.ObjectFileIo;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.RecordAnalyzer;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanRecord2;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFSimulationProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizeResult;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.SimulationChart;
import com.nokia.em.bts.common.rf.view.simulation.dataobject.CellBounds;
import com.nokia.em.bts.common.rf.view.utils.ViewUtils;
import com.nokia.em.bts.common.rf.utils.ParseUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.chart.data.ChartDataEntry;
import com.nokia.widgets.chart.data.ChartDataSet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RFSimulationVisualizerThread extends AbstractVisualizerThread {

	private static final String label;
	private static final String[] messages;

	/**
	 * Looked up from the runtime service registry as each instance is created; the constructor
	 * body relies on it being available.
	 */
	private RfDataCalculator dataService = (RfDataCalculator) PoseidonRuntime.getInstance()
			.getService(RfDataCalculator.class);
	// view model
	private boolean rawMode;
	/**
	 * Selector strings that are parsed as integers for analysis and also matched against scan
	 * record names.
	 */
	private List<String> selectors;
	private List<CellBounds> records;
	private Logger logger = Logger.getLogger(this.getClass());

	// bounds
	private double xMin;
	/**
	 * Axis limits set once in the constructor; each bounds array is read at index 0 as minimum and
	 * index 1 as maximum.
	 */
	private double xMax;
	private double yMin;
	private double yMax;

	static {
		label = decode("");
		messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	private RFSimulationVisualizerThread(final Path simulationOutDirectory,
			final ServiceListener serviceListener) {
		super(simulationOutDirectory, serviceListener);
	}

	public RFSimulationVisualizerThread(final Path simulationOutDirectory,
			final ServiceListener serviceListener, final List<CellBounds> records, final List<String> selectors, final boolean rawMode) {
		this(simulationOutDirectory, serviceListener);

		this.records = records;
		this.rawMode = rawMode;
		this.selectors = selectors;

		// Only the first record is read, so records must be non-empty; its description decides the
		// band used for every cell.
		int freqBand = ParseUtils.parseFrequencyBand(this.records.get(0).getDescription());

		double[] xBounds = dataService.getXBounds(freqBand);
		double[] yBounds = dataService.getYBounds(freqBand);
		try {
			xMin = xBounds[0];
			xMax = xBounds[1];
			yMin = yBounds[0];
			yMax = yBounds[1];

			logger.debug(messages[5] + xMin + messages[8] + xMax);
			logger.debug(messages[7] + yMin + messages[6] + yMax);

			// With debug enabled, each construction flips the shared static ScfUpdateState.updated
			// flag.
			if(ThreadConstants.DEBUG_ENABLED){
				ScfUpdateState.updated = !ScfUpdateState.updated;
			}
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	@Override
	protected VisualizeResult createChart() throws Exception{//NOSONAR
		VisualizeResult visualizeResult;

		// Raw mode ignores the cell bounds and selectors and uses the base class chart.
		if (rawMode) {
			visualizeResult = super.createChart();
		} else {
			final SimulationChart simulationChart = new SimulationChart(xMin, xMax, yMin, yMax);
			simulationChart.setData(buildSeries(records, selectors));

			visualizeResult = toResult(simulationChart);
			visualizeResult.addChart(ViewUtils.createLegend(), messages[1]);
		}

		return visualizeResult;
	}

	@Override
	public void prepare() {
		// X limits are widened by 5 on each side while y is kept; xMin 10 and xMax 20 give "5.0"
		// and "25.0".
		final String minX = String.valueOf((xMin - 5));
		final String maxX = String.valueOf((xMax + 5));
		final String minY = String.valueOf(yMin);
		final String maxY = String.valueOf(yMax);

		setAxisBounds(minX, maxX, minY, maxY);
	}

	@Override
	public FileInfo getResultInfo() {
		return null;
	}

	@Override
	public Class getProcessClass() {
		return RFSimulationProcess.class;
	}

	private VisualizeResult toResult(final SimulationChart chart) {
		final VisualizeResult result = new VisualizeResult();

		result.addChart(chart.getChart(), messages[11]);

		return result;
	}

	@Override
	public VisualizeResult buildResult(final File file) {
		final SimulationChart chart = new SimulationChart(xMin, xMax, yMin, yMax);
		final List<ScanRecord2> scanRecords = loadRecords(file.toString());
		// The series is built from the constructor's records field, not from the scan records just
		// read.
		final ChartDataSet series = buildSeries(records, selectors);
		VisualizeResult result;

		// With scan data the overlay and its legend are added; an empty list, from an empty or
		// unreadable file, leaves only the simulated series and logs an error.
		if (!scanRecords.isEmpty()) {
			chart.setDataWithScan(series, toChartData(scanRecords));
			result = toResult(chart);
			result.addChart(chart.getLegend(), messages[10]);
		} else {
			chart.setData(series);
			result = toResult(chart);
			logger.error(messages[9]);
		}

		return result;
	}

	private List<ScanRecord2> loadRecords(final String filePath) {
		List<ScanRecord2> records = new ArrayList<>();
		try {
			// An empty file is skipped and a read failure is logged, so callers always get a list,
			// possibly empty.
			if (!ObjectFileIo.isFileEmpty(filePath.toString())) {
				records = ObjectFileIo.readList(filePath.toString(),
						ScanRecord2.class);
			}
		} catch (ClassNotFoundException | IOException e) {
			logger.error(messages[0], e);
		}
		return records;
	}

	private ChartDataSet toChartData(final List<ScanRecord2> records) {
		final ChartDataSet list = new ChartDataSet();
		records.stream().filter(this::isSelected).forEach(r -> list.addEntry(new ChartDataEntry(r.getName(), r.getValue())));
		return list;
	}

	private boolean isSelected(final ScanRecord2 record) {
		// A record passes when its name equals one fixed entry or its name without the first two
		// characters is a selector; name "AB12" matches selector "12". Names need at least two
		// characters for substring.
		return messages[2].equals(record.getName()) || selectors.contains(record.getName().substring(2));
	}

	private ChartDataSet buildSeries(final List<CellBounds> bounds, List<String> selectors) {
		final RecordAnalyzer analyzer = new RecordAnalyzer(bounds);
		// The analyzer's base data set comes first, then each selector's entries are appended in
		// selector order.
		final ChartDataSet series = analyzer.createDataSet();

		selectors.forEach(s -> addSeriesValue(analyzer, series, s));

		return series;
	}

	private void addSeriesValue(final RecordAnalyzer analyzer,
			final ChartDataSet series, String s) {
		try {
			// A non-numeric selector is logged and skipped; selectors "3" and "x" add only the
			// entries for 3.
			series.addAll(analyzer.analyze(Integer.parseInt(s)).getEntries());
		} catch (final NumberFormatException e) {
			logger.error(messages[4] + s + messages[3], e);
		}
	}

	public boolean isStarted() {
		// Compares the state returned by getState with the STARTED constant.
		return ThreadConstants.ThreadState.STARTED.equals(this.getState());
	}

	/**
	 * Restores an obfuscated string constant by XOR-ing each character with a rotating key.
	 */
	private static String decode(final String value) {
		// XOR with keys 85, 7, 29, 68 and 18 chosen by index modulo five; index 6 gives 6 % 5 = 1
		// and key 7.
		final char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
