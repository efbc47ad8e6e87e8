/*
 * Turns a stored scan analysis file into a chart result for display. getProcessClass names the
 * process class, getResultInfo gives the file info for the scan kind, and prepare does nothing.
 * buildResult reads the serialized AnalysisOutput from the file and converts its records with
 * DataConverter. It pairs that data with the title, chart and legend of a ScanChart created for
 * the same file path.
 */
package com.nokia.em.bts.common.rf.service.visualizer.thread;

import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.service.listener.ServiceListener;
import com.nokia.em.bts.common.rf.service.util.FileInfo;
import com.nokia.em.bts.common.rf.service.util.ObjectFileIo;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisOutput;
import com.nokia.em.bts.common.rf.service.visualizer.process.RFScanProcess;
import com.nokia.em.bts.common.rf.view.files.visualize.DataConverter;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizeResult;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.ChartFactory;
import com.nokia.em.bts.common.rf.view.files.visualize.chart.ScanChart;

import java.io.File;
import java.nio.file.Path;

import org.apache.log4j.Logger;

public class RFScanVisualizerThread extends AbstractVisualizerThread {
	/**
	 * Message logged when reading the analysis file fails; computed once at class load by decode.
	 */
	private static final String errorMessage = decode("");
	private final Logger logger = Logger.getLogger(this.getClass());

	public RFScanVisualizerThread(final Path path, final ServiceListener serviceListener) {
		super(path, serviceListener);
	}

	@Override
	public FileInfo getResultInfo() {
		return getFileInfo(RfConstants.RFSCAN);
	}

	@Override
	public Class getProcessClass() {

		return RFScanProcess.class;
	}

	@Override
	public void prepare() {
		// no implementation
	}

	@Override
	public VisualizeResult buildResult(final File file) {
		final VisualizeResult visualizeResult = new VisualizeResult();

		// Read before the chart is built; this is null if deserialisation threw, because loadData
		// only logs the exception.
		final AnalysisOutput analysisOutput = loadData(file.toString());
		// ChartFactory gets the scan kind and the same path, and its result is cast, so that kind
		// must produce a ScanChart.
		final ScanChart scanChartFactory = (ScanChart) ChartFactory.create(RfConstants.RFSCAN,
				file.toString());

		visualizeResult.setTitle(scanChartFactory.getTitle());
		visualizeResult.setChart(scanChartFactory.getChart());
		visualizeResult.setData(DataConverter.convert(analysisOutput.getRecords()));
		visualizeResult.setLegend(scanChartFactory.getLegend());

		return visualizeResult;
	}

	private AnalysisOutput loadData(final String filePath) {
		AnalysisOutput analysisOutput = null;
		try {
			analysisOutput = (AnalysisOutput) ObjectFileIo.readObject(filePath);
		} catch (final Exception e) {
			logger.error(errorMessage, e);
		}
		return analysisOutput;
	}

	/**
	 * Restores an obfuscated string constant by XOR-ing each character with a rotating key.
	 */
	private static String decode(final String value) {
		// Each character is XOR-ed with a key picked by its index modulo five; index 7 gives 7 % 5
		// = 2 and key 102. Interning makes equal results share one instance.
		final char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 20;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
